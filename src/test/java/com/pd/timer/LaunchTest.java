/*
 * Drives the launch screen under Robolectric: the first-start agreement dialog, the timed hand-off
 * to MainActivity, the splash-ad callback reached by reflection, and the timer types the
 * application seeds in the database. The first-launch preference is 0 until the agreement is
 * accepted, so tests that should skip the dialog set it to 1 first. ActivityLaunch posts its
 * hand-off to the main looper, so the tests move the looper's clock with Host.idle and then read
 * the next started activity. Host.bindServices is called only where a real MainActivity is built
 * from the resulting intent.
 */
package com.pd.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dotools.switchmodel.splash.SMSplashCallBack;
import com.pd.timer.activity.ActivityLaunch;
import com.pd.timer.bean.TypeBean;
import com.pd.timer.db.GreenDaoManager;
import com.pd.timer.gen.TypeBeanDao;
import com.pd.timer.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static ActivityLaunch launch() {
        // setup() runs create, start and resume, so the launch screen's delayed work is queued on
        // the main looper but none of it has run yet.
        return Robolectric.buildActivity(ActivityLaunch.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    private static void tap(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the string, ignoring case, so the
        // loop below clicks only a view whose whole text is equal to it.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                view.performClick();
                return;
            }
        }
        // Failing here makes a renamed or missing button break the test instead of silently
        // tapping nothing.
        throw new AssertionError("no " + text);
    }

    /** The launch screen's splash ad callback, as the ad SDK would call it (the stand-in never does). */
    private static SMSplashCallBack ad(ActivityLaunch launch) throws Exception {
        // The anonymous class ActivityLaunch$1 is taken as the splash callback; its constructor
        // takes the enclosing activity, so the instance made here acts on the given launch. If the
        // inner class order changes, this lookup or the cast fails.
        Constructor<?> callBack = Class.forName(ActivityLaunch.class.getName() + "$1").getDeclaredConstructor(ActivityLaunch.class);
        callBack.setAccessible(true);
        return (SMSplashCallBack) callBack.newInstance(launch);
    }

    private static int firstLaunch() {
        // Reads 0 when the flag was never stored; the cast assumes an Integer was saved.
        return (int) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_first_launch, 0);
    }

    /** The README's start command: launcher intent, into MainActivity, printing the screen. */
    @Test
    public void startsFromTheLauncher() {
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_first_launch, 1);
        Host.bindServices();
        ActivityLaunch launch = launch();
        assertNull(ShadowDialog.getLatestDialog());
        // The hand-off falls after 1000 ms and no later than 1600 ms of looper time: nothing is
        // started after the first idle, and the MainActivity intent is there after 600 ms more.
        Host.idle(1000);
        assertNull(shadowOf(launch).getNextStartedActivity());
        Host.idle(600);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
        // The intent the launch screen started is used to build a real MainActivity, whose binds
        // connect because the services were bound above.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Host.idle(200);
        // The visible texts are only printed for the test output; nothing is asserted on them.
        System.out.println(Host.screenText(main.getWindow().getDecorView()));
    }

    @Test
    public void firstStartAsksForAgreement() throws Exception {
        // No flag is set, so this is a first start and the agreement dialog is the latest one
        // shown.
        ActivityLaunch launch = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The ad ending while the agreement is open doesn't pass it.
        ad(launch).onSuccess();
        ad(launch).onFailed();
        ad(launch).onClick();
        // getNextStartedActivity removes the intent it returns, so each later check sees only what
        // was started since the previous one.
        assertNull(shadowOf(launch).getNextStartedActivity());
        assertTrue(dialog.isShowing());
        tap(dialog, "《用户协议》");
        // Tapping a link starts an activity with that document's address as data, and the dialog
        // stays open for the next tap.
        assertEquals("https://docs.example/agreement", shadowOf(launch).getNextStartedActivity().getDataString());
        tap(dialog, "《隐私政策》");
        assertEquals("https://docs.example/privacy", shadowOf(launch).getNextStartedActivity().getDataString());
        // With the dialog still open, three seconds of looper time start nothing: the launch delay
        // does not pass the agreement.
        Host.idle(3000);
        assertNull(shadowOf(launch).getNextStartedActivity());
        // Accepting stores 1 as the first-launch flag, then the hand-off to MainActivity comes
        // within 1600 ms.
        tap(dialog, "同意");
        assertEquals(1, firstLaunch());
        Host.idle(1600);
        assertEquals(MainActivity.class.getName(),
                shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    /** An ad that ends before the launch timer opens the main screen once; the timer then stays quiet. */
    @Test
    public void adEndingFirstOpensTheMainScreenOnce() throws Exception {
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_first_launch, 1);
        // Built without the launcher intent; only the ad callback and the timer matter here.
        ActivityController<ActivityLaunch> screen = Robolectric.buildActivity(ActivityLaunch.class).setup();
        // The ad succeeding hands off at once, before any looper time has passed.
        ad(screen.get()).onSuccess();
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        screen.pause().stop().destroy();
        // Idling 3000 ms after destroy, well past the 1600 ms hand-off, shows that the launch
        // timer starts no second MainActivity.
        Host.idle(3000);
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void declineClosesTheLaunchScreen() {
        ActivityLaunch launch = launch();
        // Declining finishes the screen, starts nothing even after the launch delay, and leaves
        // the flag at 0.
        tap(ShadowDialog.getLatestDialog(), "不同意");
        Host.idle(3000);
        assertTrue(launch.isFinishing());
        assertNull(shadowOf(launch).getNextStartedActivity());
        assertEquals(0, firstLaunch());
    }

    @Test
    public void typesAreSeededThenKeptWithTheirBackgrounds() throws Exception {
        TypeBeanDao dao = GreenDaoManager.getInstance().getmDaoSession().getTypeBeanDao();
        // Sorted by id, the two seeded rows are direction 2 with the default count-down length and
        // bg_index1, then direction 1 with length 0 and bg_index2.
        List<TypeBean> seeded = dao.queryBuilder().orderAsc(TypeBeanDao.Properties.Id).list();
        assertEquals(2, seeded.size());
        assertEquals(2, seeded.get(0).getDirection());
        assertEquals(Constant.DEFAULT_COUNT_DOWN_TIME, seeded.get(0).getLongTime());
        assertEquals("bg_index1", seeded.get(0).getBackgroundRes());
        assertEquals(1, seeded.get(1).getDirection());
        assertEquals(0, seeded.get(1).getLongTime());
        assertEquals("bg_index2", seeded.get(1).getBackgroundRes());

        // Three rows test how a background is resolved: a stored resource name with a non-drawable
        // id, a drawable id with no name, and neither.
        dao.insert(new TypeBean("named", "阅读", 1, "bg_index3", 2, 600, 5L));
        dao.insert(new TypeBean("listed", "跑步", R.drawable.bg_index2, null, 1, 0, 6L));
        dao.insert(new TypeBean("unknown", "写作", 1, null, 2, 900, 7L));
        // initData is private, so reflection calls it on the running application; run with rows
        // present it adds no duplicates, leaving 2 seeded plus 3 inserted, 5 in all.
        Method initData = MyApplication.class.getDeclaredMethod("initData");
        initData.setAccessible(true);
        initData.invoke(RuntimeEnvironment.getApplication());

        assertEquals(5, dao.count());
        TypeBean named = dao.load("named");
        assertEquals("阅读", named.getTypeName());
        assertEquals(600, named.getLongTime());
        assertEquals(5L, named.getCTime());
        // The stored name wins over the id 1 it was inserted with; a valid drawable id with no
        // name is kept; with neither, and on the seeded row 0, bg_index1 is used.
        assertEquals(R.drawable.bg_index3, named.getBackgroundId());
        assertEquals(R.drawable.bg_index2, dao.load("listed").getBackgroundId());
        assertEquals(R.drawable.bg_index1, dao.load("unknown").getBackgroundId());
        assertEquals(R.drawable.bg_index1, dao.load("0").getBackgroundId());
    }
}
