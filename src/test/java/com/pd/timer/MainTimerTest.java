/*
 * Drives MainActivity's timer pages with bound services and real timer threads: paging across
 * count-down, count-up and add pages, running, pausing, resuming and saving both kinds of timer,
 * the background music switch, screens closing before their services connect, the timer services'
 * binders, and the double back press. start() shortens the count-down type in the database before
 * the activity reads it, binds the services, pauses frames and records every MediaPlayer created.
 * pass and await let real time go by while stepping the looper clock with it, so posted UI work
 * keeps pace with the threads. Tests read back saved records, the shown texts and the players
 * list; stop() destroys the activity so no timer runs into the next test.
 */
package com.pd.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pd.timer.activity.ActivityVoice;
import com.pd.timer.bean.RecordBean;
import com.pd.timer.bean.TypeBean;
import com.pd.timer.db.GreenDaoManager;
import com.pd.timer.fragment.FragmentAdd;
import com.pd.timer.fragment.FragmentMain;
import com.pd.timer.fragment.FragmentMain2;
import com.pd.timer.gen.TypeBeanDao;
import com.pd.timer.service.MyTimerService;
import com.pd.timer.service.TimerReceiver;
import com.pd.timer.service.TimerService;
import com.pd.timer.util.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainTimerTest {
    /**
     * playing() holds this list's lock while iterating, as a synchronized list requires.
     */
    private final List<MediaPlayer> players = Collections.synchronizedList(new ArrayList<>());
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** Starts the main screen as the host does, with the count-down type lasting seconds. */
    private void start(int countDownSeconds) {
        TypeBeanDao types = GreenDaoManager.getInstance().getmDaoSession().getTypeBeanDao();
        // Type id 0 is the count-down type; its length in seconds is rewritten before the activity
        // is built, so 3 shows 00:03 and 1800 shows 30:00.
        TypeBean countDown = types.queryBuilder().where(TypeBeanDao.Properties.Id.eq("0")).unique();
        countDown.setLongTime(countDownSeconds);
        types.update(countDown);
        Host.bindServices();
        // Frames come only as Host.idle moves the clock, so the count-up indicator's endless
        // animator doesn't keep the looper busy while real time passes.
        ShadowChoreographer.setPaused(true);
        // Records each player created after this point, notice sounds and looping tracks alike.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        Host.idle(500);
        assertEquals(View.VISIBLE, view(R.id.tvBtn).getVisibility());
    }

    @After
    public void stop() {
        // controller stays null when a test fails before building the activity, and the
        // early-close test sets it null after destroying the screen itself.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    private void click(int id) {
        // performClick returns true only when a click listener ran, so a view without one fails
        // here; the idle then runs what the click posted.
        assertTrue(view(id).performClick());
        Host.idle(1000);
    }

    /** The page fragment the pager shows (the only resumed one). */
    private Fragment shown() {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isResumed()) {
                // A second resumed fragment fails here.
                assertEquals(null, shown);
                shown = f;
            }
        }
        return shown;
    }

    private <T extends View> T page(int id) {
        return shown().requireView().findViewById(id);
    }

    private String time() {
        return ((TextView) page(R.id.tvTime)).getText().toString();
    }

    private String title() {
        return ((TextView) view(R.id.tvTitle)).getText().toString();
    }

    private List<RecordBean> records() {
        return GreenDaoManager.getInstance().getmDaoSession().getRecordBeanDao().loadAll();
    }

    /**
     * Lets real time pass for the timer and player threads, moving the looper's clock along so
     * that frames (and the layouts that hold back messages till then) come as on a device.
     */
    private static void pass(long millis) throws InterruptedException {
        // Unlike Host.pass, which runs only work already due, each 10 ms slept also moves the
        // looper clock 10 ms.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(10);
            Host.idle(10);
        }
    }

    /** Lets real time pass until the condition holds, failing after millis. */
    private static void await(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before each 20 ms step, so this returns at once if it already
        // holds, and fails the first time it is found false after the deadline.
        while (!condition.getAsBoolean()) {
            assertTrue("not within " + millis + " ms", System.currentTimeMillis() < end);
            pass(20);
        }
    }

    /** Looping players playing now, or one-off players started (they may have played out). */
    private int playing(boolean looping) {
        int n = 0;
        synchronized (players) {
            for (MediaPlayer p : players) {
                ShadowMediaPlayer.State state = shadowOf(p).getState();
                // Looping mode counts only STARTED looping players; one-off mode also counts
                // PLAYBACK_COMPLETED, since a one-second asset may have ended before the check.
                if ((state == ShadowMediaPlayer.State.STARTED
                        || !looping && state == ShadowMediaPlayer.State.PLAYBACK_COMPLETED) && p.isLooping() == looping) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void pagesFollowTheTypesAndTheArrows() {
        start(1800);
        ViewPager pager = view(R.id.vpBase);
        // Three pages with the two seeded types: count-down, count-up, then the add page.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("倒计时", title());
        assertTrue(shown() instanceof FragmentMain);
        assertEquals("30:00", time());
        // The back arrow is hidden on the first page.
        assertEquals(View.GONE, view(R.id.ivBack).getVisibility());

        click(R.id.ivNext);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("正计时", title());
        assertTrue(shown() instanceof FragmentMain2);
        assertEquals(View.VISIBLE, view(R.id.ivBack).getVisibility());

        click(R.id.ivNext);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("添加项目", title());
        assertTrue(shown() instanceof FragmentAdd);
        // On the add page the run button, the music switch and the next arrow hide.
        assertEquals(View.GONE, view(R.id.tvBtn).getVisibility());
        assertEquals(View.GONE, view(R.id.ivMusic).getVisibility());
        assertEquals(View.GONE, view(R.id.ivNext).getVisibility());

        click(R.id.ivBack);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("正计时", title());
        assertEquals(View.VISIBLE, view(R.id.tvBtn).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ivMusic).getVisibility());
    }

    @Test
    public void countDownFallsPausesResumesAndSavesAtZero() throws InterruptedException {
        start(3);
        assertEquals("00:03", time());
        // The tap starts the count-down and selects the button; the next arrow hides during the
        // run.
        assertTrue(view(R.id.tvBtn).performClick());
        assertTrue(view(R.id.tvBtn).isSelected());
        assertEquals(View.GONE, view(R.id.ivNext).getVisibility());
        await(() -> time().equals("00:02"), 1500);
        long shown = System.currentTimeMillis();
        await(() -> time().equals("00:01"), 1500);
        // Consecutive seconds must show more than 800 ms apart, so the display follows the clock
        // rather than jumping.
        assertTrue(System.currentTimeMillis() - shown > 800);

        // ivTime2 pauses and reveals ivTime3; 1200 ms later the display still reads 00:01 and
        // nothing is saved.
        assertTrue(page(R.id.ivTime2).performClick());
        assertEquals(View.VISIBLE, page(R.id.ivTime3).getVisibility());
        pass(1200);
        assertEquals("00:01", time());
        assertTrue(records().isEmpty());

        // Resuming runs to zero: one record of type 0 with the full 3 s is saved, the page resets
        // to 00:03, and the button shows its idle text, deselected.
        assertTrue(page(R.id.ivTime3).performClick());
        await(() -> !records().isEmpty(), 1500);
        assertEquals("0", records().get(0).getType());
        assertEquals(3, records().get(0).getDuration());
        assertEquals("00:03", time());
        assertEquals(View.VISIBLE, page(R.id.ivTime).getVisibility());
        assertEquals("开始", ((TextView) view(R.id.tvBtn)).getText().toString());
        assertFalse(view(R.id.tvBtn).isSelected());
        assertEquals("成功保存一条记录", ShadowToast.getTextOfLatestToast());
        // Reaching zero plays one non-looping notice sound.
        await(() -> playing(false) == 1, 3000);

        // The button during a run ends it, saves the seconds run and plays no notice.
        assertTrue(view(R.id.tvBtn).performClick());
        // From 00:03 to 00:01 is two seconds run.
        await(() -> time().equals("00:01"), 2500);
        assertTrue(view(R.id.tvBtn).performClick());
        pass(300);
        List<RecordBean> saved = records();
        assertEquals(2, saved.size());
        // 3 s from the finished run plus the 2 s run here; the sum avoids depending on the order
        // loadAll returns.
        assertEquals(5, saved.get(0).getDuration() + saved.get(1).getDuration());
        // Still one player: a run ended by the button plays no notice.
        assertEquals(1, players.size());
        assertEquals("00:03", time());
        assertFalse(view(R.id.tvBtn).isSelected());
    }

    @Test
    public void countUpTicksTurnsPausesResumesAndSaves() throws InterruptedException {
        start(1800);
        click(R.id.ivNext);
        assertEquals("00:00:00", time());
        View indicator = page(R.id.ivIndicator);
        assertTrue(view(R.id.tvBtn).performClick());
        // Waits for the display to pass its first whole second.
        await(() -> ms() >= 1000, 3000);
        int before = ms();
        pass(200);
        int after = ms();
        // Across 200 ms the display must move forward by less than a second.
        assertTrue(before + " " + after, after > before && after - before < 1000);
        // The indicator turns 360 degrees per 60 000 ms: at 1500 ms that is 9 degrees; the integer
        // division truncates, within the 1 degree allowed.
        assertEquals(after * 360 / 60000, indicator.getRotation(), 1f);
        assertTrue(indicator.getRotation() >= 5);

        assertTrue(page(R.id.ivTime2).performClick());
        pass(50); // a tick already sent still arrives
        // Both the time and the angle must stay exactly the same over 300 ms while paused.
        int paused = ms();
        float angle = indicator.getRotation();
        pass(300);
        assertEquals(paused, ms());
        assertEquals(angle, indicator.getRotation(), 0f);
        assertTrue(page(R.id.ivTime3).performClick());
        await(() -> ms() > paused + 200, 1500);
        assertEquals(ms() * 360 / 60000, indicator.getRotation(), 1f);

        // Seconds shown just before stopping, which the saved record must equal.
        int seconds = ms() / 1000;
        assertTrue(view(R.id.tvBtn).performClick());
        pass(100);
        List<RecordBean> saved = records();
        assertEquals(1, saved.size());
        // Type 1 is the count-up type.
        assertEquals("1", saved.get(0).getType());
        assertEquals(seconds, saved.get(0).getDuration());
        assertEquals("00:00:00", time());
        // Stopping resets the time and the angle; a count-up makes no player at all.
        assertEquals(0f, indicator.getRotation(), 0f);
        assertTrue(players.isEmpty());
    }

    /** The shown count-up time (minutes:seconds:hundredths) in milliseconds. */
    private int ms() {
        // Fields are minutes, seconds, hundredths: 00:01:25 gives 0 + 1000 + 250 = 1250.
        String[] f = time().split(":");
        return Integer.parseInt(f[0]) * 60000 + Integer.parseInt(f[1]) * 1000 + Integer.parseInt(f[2]) * 10;
    }

    @Test
    public void musicSwitchPlaysStopsAndARunEndedByTheButtonTurnsItOff() throws InterruptedException {
        start(1800);
        // Switching music on stores the flag, shows a toast and starts two looping players.
        click(R.id.ivMusic);
        assertTrue(view(R.id.ivMusic).isSelected());
        assertTrue(AppConfig.isMusicOpen());
        assertEquals("正在播放背景音", ShadowToast.getTextOfLatestToast());
        await(() -> playing(true) == 2, 3000);

        // Switching off stops every looping player.
        click(R.id.ivMusic);
        assertFalse(view(R.id.ivMusic).isSelected());
        assertFalse(AppConfig.isMusicOpen());
        assertEquals(0, playing(true));

        // The short-track position at the end of the "b" list chooses no short track.
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_music_check_position2, 2);
        // With the short-track choice at the end of its list, starting a run and switching music
        // on plays one looping track.
        assertTrue(view(R.id.tvBtn).performClick());
        click(R.id.ivMusic);
        await(() -> playing(true) == 1, 3000);
        // Ending the run by the button turns the music off too; 3 players in all, 2 from the first
        // switch-on and 1 from this one.
        assertTrue(view(R.id.tvBtn).performClick());
        pass(300);
        assertFalse(view(R.id.ivMusic).isSelected());
        assertFalse(AppConfig.isMusicOpen());
        assertEquals(0, playing(true));
        assertEquals(3, players.size());
    }

    /** Before the services connect (the binds got no binder) the screens page, pick and close. */
    @Test
    public void screensWorkAndCloseBeforeTheirServicesConnect() throws InterruptedException {
        // The field is set so stop() still destroys the screen if an assert fails before the
        // explicit teardown.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        Host.idle(500);
        click(R.id.ivNext);
        assertEquals(1, ((ViewPager) view(R.id.vpBase)).getCurrentItem());
        click(R.id.ivBack);
        assertEquals(0, ((ViewPager) view(R.id.vpBase)).getCurrentItem());
        // The music switch still stores its flag without a connected service.
        click(R.id.ivMusic);
        assertTrue(AppConfig.isMusicOpen());

        ActivityController<ActivityVoice> voice = Robolectric.buildActivity(ActivityVoice.class).setup();
        ViewGroup music = voice.get().findViewById(R.id.rvVoice1);
        // Picking the second row of the first voice list stores position 1 without a connected
        // service.
        music.getChildAt(1).findViewById(R.id.rlAll).performClick();
        assertEquals(1, SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_music_check_position, 0));
        voice.pause().stop().destroy();
        controller.pause().stop().destroy();
        controller = null;
        Application app = RuntimeEnvironment.getApplication();
        // Once both screens are destroyed no receiver stays registered and three bound connections
        // are recorded as unbound.
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
        assertEquals(3, shadowOf(app).getUnboundServiceConnections().size());
    }

    /**
     * The timer services as the main screen drives them: a count-down stays at 0, a resume after a
     * pause ticks on, and a stop, pause or new start right after a start fails no timer thread.
     */
    @Test
    public void timerServicesStopAtZeroResumeAndTakeQuickStops() throws InterruptedException {
        List<Throwable> failed = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on timer threads would not fail the test by themselves, so they are
        // collected here; finally restores the previous handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failed.add(e));
        try {
            List<Integer> counts = Collections.synchronizedList(new ArrayList<>());
            TimerReceiver receiver = new TimerReceiver();
            receiver.setTimeSchedule(counts::add);
            // The receiver collects each count broadcast on the timer action.
            RuntimeEnvironment.getApplication().registerReceiver(receiver, new IntentFilter(Constant.ServiceKeys.TIMER_COUNT));
            Host.bindServices();
            MyTimerService.TimerBinder timer = (MyTimerService.TimerBinder) Host.timerService.onBind(null);
            // A second timer service class, built here and driven through its own binder.
            TimerService.TimerBinder other = (TimerService.TimerBinder) Robolectric.buildService(TimerService.class).create().get().onBind(null);
            // Twenty rounds of a start followed at once by stop, pause or another start, on both
            // binders, race the timer threads; none may throw.
            for (int i = 0; i < 20; i++) {
                timer.startTimer(5, Constant.TIMER_COUNT_DOWN, 10);
                timer.stopTimer();
                timer.startTimer(5, Constant.TIMER_COUNT_DOWN, 10);
                timer.pauseTimer();
                other.startTimer(5, Constant.TIMER_COUNT_DOWN, 10);
                other.stopTimer();
                other.startTimer(5, Constant.TIMER_COUNT_DOWN, 10);
            }
            other.stopTimer();
            Host.pass(100);
            assertEquals(0, failed.size());

            counts.clear();
            // A 3 count-down over 300 ms must end on 0 and never go below it.
            timer.startTimer(3, Constant.TIMER_COUNT_DOWN, 10);
            Host.pass(300);
            timer.stopTimer();
            assertEquals(0, (int) counts.get(counts.size() - 1));
            assertEquals(0, (int) Collections.min(counts));

            // Resuming TimerService after a pause counts from the resume value down to 0 and stays
            // there.
            other.startTimer(30, Constant.TIMER_COUNT_DOWN, 10);
            Host.pass(100);
            other.pauseTimer();
            counts.clear();
            other.resumeTimer(5, Constant.TIMER_COUNT_DOWN, 10);
            Host.pass(300);
            other.stopTimer();
            assertFalse(counts.isEmpty());
            assertEquals(0, (int) counts.get(counts.size() - 1));
            assertEquals(0, (int) Collections.min(counts));
            assertEquals(0, failed.size());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void backTwiceLeaves() {
        start(1800);
        // The first press only shows a toast and keeps the screen; the second press finishes it.
        main.onBackPressed();
        assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
