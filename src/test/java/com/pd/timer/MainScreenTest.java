/*
 * Runs MainActivity end to end with its services bound: drawer entries and what they start, saving
 * a running timer on leaving and restoring it with the time spent away, date reminders checked on
 * the hour, and a new timer type rebuilding the pager with a rate prompt shown once. start()
 * registers the lifecycle provider, binds the services, builds the activity and idles 500 ms
 * before a test reads the screen. Timer ticks come from real threads, so Host.pass waits in real
 * time while Host.idle moves only the looper clock. MyApplication.getCurrentSchedule and the
 * snapshot in AppConfig are the shared state the tests read back.
 */
package com.pd.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.viewpager.widget.ViewPager;

import com.dotools.dtcommon.privacy.ICPActivity;
import com.pd.timer.activity.ActivityDate;
import com.pd.timer.activity.ActivityHistory;
import com.pd.timer.activity.ActivityNoticeVoice;
import com.pd.timer.activity.ActivityVoice;
import com.pd.timer.bean.DateBean;
import com.pd.timer.bean.StorageBean;
import com.pd.timer.bean.TypeBean;
import com.pd.timer.bean.event.OperateFinishEvent;
import com.pd.timer.db.DateDaoPresent;
import com.pd.timer.db.GreenDaoManager;
import com.pd.timer.gen.DateBeanDao;
import com.pd.timer.util.SharedPreferenceUtil;
import com.pd.timer.util.TimeUtil;
import com.pd.timer.view.dialog.DialogCommonNotice;
import com.pd.timer.view.dialog.DialogCommonNoticeSingle;
import com.pd.timer.view.dialog.DialogDateNotice;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final long DAY = 24 * 3600 * 1000L;

    private static ActivityController<MainActivity> start() {
        // On a device the process creates the manifest's lifecycle-process provider, which
        // attaches ProcessLifecycleOwner to the app; Robolectric creates no providers itself.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // Binding before the activity is built lets its binds connect during setup.
        Host.bindServices();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the work the activity posted during setup, such as the service connections, before
        // tests look at the screen.
        Host.idle(500);
        return main;
    }

    /** The page the pager shows: the one fragment it resumes. */
    private static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isResumed()) {
                // A second resumed fragment fails here; null comes back when none is resumed.
                assertNull("one page resumed", shown);
                shown = f;
            }
        }
        return shown;
    }

    private static String time(Fragment page) {
        // requireView throws if the page has no view yet.
        return ((TextView) page.requireView().findViewById(R.id.tvTime)).getText().toString();
    }

    @Test
    public void drawerOpensEachScreen() {
        MainActivity main = start().get();
        // The click order fixes each started intent's index in the list; each
        // getNextStartedActivity call takes the intent from its own click.
        int[] views = {R.id.menu1, R.id.menu2, R.id.menu3, R.id.menu4, R.id.menu6, R.id.menu7, R.id.menu8, R.id.tvicp};
        List<Intent> started = new ArrayList<>();
        for (int id : views) {
            main.findViewById(id).performClick();
            started.add(shadowOf(main).getNextStartedActivity());
        }
        assertEquals(ActivityHistory.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(ActivityVoice.class.getName(), started.get(1).getComponent().getClassName());
        assertEquals(ActivityNoticeVoice.class.getName(), started.get(2).getComponent().getClassName());
        assertEquals(ActivityDate.class.getName(), started.get(3).getComponent().getClassName());
        // Two entries open web pages with ACTION_VIEW and one composes mail with ACTION_SENDTO;
        // the others start activities of the app or library.
        assertEquals(Intent.ACTION_VIEW, started.get(4).getAction());
        assertEquals("https://help.example/jpqua", started.get(4).getDataString());
        assertEquals(Intent.ACTION_VIEW, started.get(5).getAction());
        assertEquals("https://help.example/clocktimer", started.get(5).getDataString());
        assertEquals(Intent.ACTION_SENDTO, started.get(6).getAction());
        assertEquals("mailto:feedback@contact.example", started.get(6).getDataString());
        assertEquals(ICPActivity.class.getName(), started.get(7).getComponent().getClassName());
    }

    @Test
    public void leavingDuringARunSavesItAndComingBackAddsTheTimeAway() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        TextView button = main.findViewById(R.id.tvBtn);
        // The default count-down starts at 1800 s; after 1300 ms of real time the value must lie
        // between 1796 and 1799, which allows for tick timing.
        button.performClick();
        Host.pass(1300);
        int before = MyApplication.getCurrentSchedule();
        assertTrue("count-down ticks: " + before, before < 1800 && before > 1795);

        // Lower bound for the saved back time, which must fall between this instant and the check.
        long left = System.currentTimeMillis();
        controller.pause().stop();
        // Stopping the activity saves the snapshot; 1000 ms of looper time lets delayed stop
        // handling run before it is read.
        Host.idle(1000);
        StorageBean saved = AppConfig.getStorage();
        assertNotNull("snapshot saved on leaving", saved);
        // The snapshot holds page 0, status 1, type id 0, the seconds left to within one tick, and
        // the moment the app was left.
        assertEquals(0, saved.getPosition());
        assertEquals(1, saved.getTimerStatus());
        assertEquals("0", saved.getTypeBean().getId());
        assertTrue(Math.abs(saved.getExeDuration() - before) <= 1);
        assertTrue(saved.getBackTime() >= left && saved.getBackTime() <= System.currentTimeMillis());

        // System.currentTimeMillis() is the real clock here; 65 s away is put into the snapshot.
        saved.setBackTime(saved.getBackTime() - 65_000);
        // The edited snapshot makes the resume see 65 s away plus the real time waited.
        AppConfig.setStorage(saved);
        controller.start().resume();
        Host.pass(300);
        // Resuming consumes the snapshot, so it cannot be applied twice.
        assertNull("snapshot used once", AppConfig.getStorage());
        int now = MyApplication.getCurrentSchedule();
        long away = (System.currentTimeMillis() - saved.getBackTime()) / 1000;
        // With 1797 s saved and 65.3 s since the back time, away is 65 and the count must lie from
        // 1731 to 1732; the upper bound always holds, the lower one allows one extra tick.
        assertTrue("65 s away taken off " + saved.getExeDuration() + " -> " + now,
                now <= saved.getExeDuration() - 65 && now >= saved.getExeDuration() - away - 1);
        // The page shows the same count; the button shows its in-run text, not the idle one, and
        // the pager stays on page 0.
        assertEquals(TimeUtil.change(now), time(shown(main)));
        assertEquals("结束", button.getText().toString());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vpBase)).getCurrentItem());
    }

    @Test
    public void aFreshStartRestoresTheSnapshotWhenTheTimerServiceConnects() throws Exception {
        // A running snapshot for type id 1 on page 1 with 12 000 already counted and a back time
        // 65 s ago, stored before the activity exists.
        StorageBean saved = new StorageBean();
        saved.setTypeBean(GreenDaoManager.getInstance().getmDaoSession().getTypeBeanDao().load("1"));
        saved.setPosition(1);
        saved.setTimerStatus(1);
        saved.setExeDuration(12_000);
        saved.setBackTime(System.currentTimeMillis() - 65_000);
        AppConfig.setStorage(saved);
        MainActivity main = start().get();
        Host.pass(200);
        // The snapshot is consumed once the restore has happened.
        assertNull(AppConfig.getStorage());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vpBase)).getCurrentItem());
        int now = MyApplication.getCurrentSchedule();
        long away = System.currentTimeMillis() - saved.getBackTime();
        // Count-up adds the time away: 12 000 + 65 000 gives at least 77 000, and at most 12 000
        // plus the real time since the back time, as ticks go on during the 200 ms.
        assertTrue("count-up goes on from 12 s + time away: " + now, now >= 77_000 && now <= 12_000 + away);
        // The cast to long selects which TimeUtil.change overload formats the value, matching the
        // count-up page.
        assertEquals(TimeUtil.change((long) now), time(shown(main)));
        assertEquals("结束", ((TextView) main.findViewById(R.id.tvBtn)).getText().toString());
    }

    /** Sets a default zone in which the clock now reads 1 s past the given minute of an hour. */
    private static void clockAt(int minute) {
        long now = System.currentTimeMillis();
        // Local time is now plus the raw offset, so the offset puts the minute of the hour at
        // minute:01; with now % 3 600 000 = 1 234 567 and minute 5 the offset is 300 000 + 1 000 −
        // 1 234 567 = −933 567 and local time reads 05:01 past the hour.
        TimeZone.setDefault(new SimpleTimeZone((int) (minute * 60_000 + 1_000 - now % 3_600_000), "T" + minute));
    }

    private static long today() {
        // Formatting only year, month and day and parsing back with the same pattern drops the
        // time of day, in the zone clockAt set.
        return TimeUtil.stringToLong(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), "yyyy年MM月dd日");
    }

    private static String notified(NotificationManager manager) {
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Fails unless exactly one notification is posted, then returns its text.
        assertEquals(1, shown.size());
        return shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void datesThatHaveComeAreNotifiedOnceAndOnTheHour() {
        TimeZone zone = TimeZone.getDefault();
        try {
            clockAt(0);
            // The clock reads just past the hour and the last launch date is yesterday, the state
            // in which start-up is expected to check the dates.
            SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_last_launch_date,
                    TimeUtil.formatLong2yyyyMMdd(System.currentTimeMillis() - DAY));
            DateBeanDao dates = DateDaoPresent.getInstance().getDao();
            // a falls today, b in ten days, c in five; c is the only one created with 0 as its
            // last argument, and it is the one the dialog leaves out.
            dates.insert(new DateBean("a", "生日", today(), 1, 1));
            dates.insert(new DateBean("b", "旅行", today() + 10 * DAY, 2, 1));
            dates.insert(new DateBean("c", "考试", today() + 5 * DAY, 3, 0));

            MainActivity main = start().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof DialogDateNotice);
            String listed = Host.screenText(dialog.getWindow().getDecorView());
            assertTrue(listed, listed.contains("旅行"));
            assertFalse(listed, listed.contains("考试"));
            NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
            // a, which has come, is notified and its status drops to 0; b keeps 1.
            assertTrue(notified(manager).contains("生日"));
            assertEquals(0, dates.load("a").getStatus());
            assertEquals(1, dates.load("b").getStatus());

            // Five minutes past the hour, a time tick with the new date d already due starts no
            // check: no new dialog appears and d keeps status 1.
            clockAt(5);
            DateBean come = new DateBean("d", "纪念日", today(), 4, 1);
            dates.insert(come);
            main.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            Host.idle(100);
            assertSame("no check off the hour", dialog, ShadowDialog.getLatestDialog());
            assertEquals(1, dates.load("d").getStatus());

            // Back at just past the hour; today() is computed again because the new zone can shift
            // the date, so d is updated before the tick.
            clockAt(0);
            come.setDateLong(today());
            dates.update(come);
            main.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            Host.idle(100);
            // On the hour the tick's check shows a single-notice dialog naming d, sets its status
            // to 0 and posts its notification.
            Dialog notice = ShadowDialog.getLatestDialog();
            assertTrue(notice instanceof DialogCommonNoticeSingle);
            assertTrue(notice.isShowing());
            String text = Host.screenText(notice.getWindow().getDecorView());
            assertTrue(text, text.contains("您设定的日期：纪念日\n时间已经到了"));
            assertEquals(0, dates.load("d").getStatus());
            assertTrue(notified(manager).contains("纪念日"));
        } finally {
            // Restores the zone so later tests don't run on the shifted clock.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void anAddedTypeRunsOnItsRebuiltPageAndTheRatePromptShowsOnce() throws Exception {
        MainActivity main = start().get();
        // The fragments before the change, to show afterwards that the rebuilt pager holds none of
        // them.
        List<Fragment> old = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        GreenDaoManager.getInstance().getmDaoSession().getTypeBeanDao().insert(new TypeBean("2", "阅读",
                R.drawable.bg_index1, "bg_index1", 1, 0, System.currentTimeMillis()));
        // The event after inserting type id 2 makes the pager grow from 3 pages to 4 and show the
        // last one, index 3.
        EventBus.getDefault().post(new OperateFinishEvent(true, 1));
        Host.idle(1000);
        ViewPager pager = main.findViewById(R.id.vpBase);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(3, pager.getCurrentItem());

        // The same event brings up the rate prompt; dismissing it stores 1 under the rate
        // preference.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof DialogCommonNotice);
        String text = Host.screenText(rate.getWindow().getDecorView());
        assertTrue(text, text.contains(main.getString(R.string.str_rate)));
        rate.dismiss();
        Host.idle(100);
        assertEquals(1, SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_rate_app, 0));

        // Back from index 3 reaches the new type at index 2, titled with its name.
        main.findViewById(R.id.ivBack).performClick();
        Host.idle(1500);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("阅读", ((TextView) main.findViewById(R.id.tvTitle)).getText().toString());
        // Every fragment now held is new, so the old pages were removed, not kept beside the
        // rebuilt ones.
        assertTrue("only rebuilt pages shown", Collections.disjoint(old, main.getSupportFragmentManager().getFragments()));
        Fragment page = shown(main);
        String idle = time(page);
        main.findViewById(R.id.tvBtn).performClick();
        Host.pass(300);
        // The shown page's time must change within 300 ms of starting, so the timer drives the
        // rebuilt page.
        assertFalse("the shown page counts: " + idle, idle.equals(time(page)));

        EventBus.getDefault().post(new OperateFinishEvent(false, 1));
        Host.idle(500);
        // After another event the latest dialog is still the dismissed prompt, since the rate
        // preference is now 1.
        assertSame("no prompt once rated", rate, ShadowDialog.getLatestDialog());
    }
}
