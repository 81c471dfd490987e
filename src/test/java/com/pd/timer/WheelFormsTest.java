/*
 * Checks the wheel-based forms: the count-down length chooser on FragmentMain, the new-timer form
 * ActivityTimerOperate opened from FragmentAdd, and the date form ActivityDateOperate opened from
 * ActivityDate. It also checks WheelView's own scrolling and listener reports. Saved records are
 * read back through the GreenDao session. main() binds services and builds MainActivity, and
 * fragment() picks the resumed fragment of a type. openForm follows the add button's intent into
 * the form, and drag() sends a slow finger drag.
 */
package com.pd.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pd.timer.activity.ActivityDate;
import com.pd.timer.activity.ActivityDateOperate;
import com.pd.timer.activity.ActivityPreview;
import com.pd.timer.activity.ActivityTimerOperate;
import com.pd.timer.bean.DateBean;
import com.pd.timer.bean.TypeBean;
import com.pd.timer.db.GreenDaoManager;
import com.pd.timer.fragment.FragmentAdd;
import com.pd.timer.fragment.FragmentMain;
import com.pd.timer.fragment.FragmentMain2;
import com.pd.timer.gen.TypeBeanDao;
import com.pd.timer.util.TimeUtil;
import com.pd.timer.view.ScrollControlViewPager;
import com.pd.timer.view.wheel.OnWheelScrollListener;
import com.pd.timer.view.wheel.TimeChooseView;
import com.pd.timer.view.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelFormsTest {

    @Test
    public void countDownLengthIsSetWithTheWheels() {
        MainActivity main = main();
        View page = fragment(main, FragmentMain.class).getView();
        ScrollControlViewPager pager = main.findViewById(R.id.vpBase);
        View wheels = page.findViewById(R.id.llOperate);
        TextView time = page.findViewById(R.id.tvTime);
        TimeChooseView chooser = page.findViewById(R.id.vTime);
        WheelView minutes = chooser.findViewById(R.id.wheel5);
        // Tapping the time shows the wheels and sets the pager's scroll flag. The minutes wheel
        // starts at item 30.
        time.performClick();
        assertEquals(View.VISIBLE, wheels.getVisibility());
        assertTrue(pager.getScroll());
        assertEquals(30, minutes.getCurrentItem());
        // 0 min 30 s is under a minute, so submit shows the toast and the wheels stay open.
        chooser.setMinuteId(0);
        chooser.setSecondId(30);
        Host.idle(1000);
        page.findViewById(R.id.ivSubmit).performClick();
        assertEquals("请选择1分钟以上计时时间", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, wheels.getVisibility());

        // A fling may carry the wheel past two rows, so only >= 2 is asserted and the length is
        // read back from the wheel: e.g. item 2 gives 2*60+30 = 150 seconds.
        drag(minutes, 2);
        assertTrue(minutes.getCurrentItem() >= 2);
        int length = minutes.getCurrentItem() * 60 + 30;
        page.findViewById(R.id.ivSubmit).performClick();
        // Submit hides the wheels and clears the scroll flag. The length then appears in three
        // places: as text, as the progress circle's mMaxProgress, and as the long time of the
        // TypeBean with key "0".
        assertEquals(View.GONE, wheels.getVisibility());
        assertFalse(pager.getScroll());
        assertEquals(TimeUtil.change(length), time.getText().toString());
        assertEquals(length, (int) ReflectionHelpers.getField(page.findViewById(R.id.pCircle), "mMaxProgress"));
        assertEquals(length, types().load("0").getLongTime());

        // Cancel also hides the wheels and clears the flag.
        time.performClick();
        page.findViewById(R.id.ivCancel).performClick();
        assertEquals(View.GONE, wheels.getVisibility());
        assertFalse(pager.getScroll());
        TextView start = main.findViewById(R.id.tvBtn);
        // While the count runs, tapping the time opens no wheels. The last click ends the count.
        start.performClick();
        time.performClick();
        assertEquals(View.GONE, wheels.getVisibility());
        start.performClick();
    }

    @Test
    public void newTimerIsSavedAndRunsOnItsPage() throws Exception {
        MainActivity main = main();
        ViewPager pager = main.findViewById(R.id.vpBase);
        // Page 2 must be resumed so that fragment() finds FragmentAdd in openForm.
        pager.setCurrentItem(2);
        Host.idle(500);
        ActivityTimerOperate form = openForm(main);
        form.findViewById(R.id.ivSubmit).performClick();
        // An empty title is rejected with a toast.
        assertEquals("请输入项目名称", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edTitle)).setText("读书");
        form.findViewById(R.id.ivSubmit).performClick();
        assertTrue(form.isFinishing());
        // Without wheel changes, the timer saves 1800 seconds and direction 2.
        assertEquals(1800, saved("读书").getLongTime());
        assertEquals(2, saved("读书").getDirection());
        Host.idle(500);
        // After saving, the pager moves on to page 3.
        assertEquals(3, pager.getCurrentItem());

        form = openForm(main);
        ((EditText) form.findViewById(R.id.edTitle)).setText("跑步");
        ((TimeChooseView) form.findViewById(R.id.vTime)).setMinuteId(0);
        Host.idle(1000);
        form.findViewById(R.id.ivSubmit).performClick();
        assertEquals("请选择1分钟以上计时时间", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // After choosing llType2 the same zero length is accepted. The saved timer has direction 1
        // and the second style's background, stored both as a resource id and as the name
        // "bg_index2".
        form.findViewById(R.id.llType2).performClick();
        form.findViewById(R.id.ivStyle2).performClick();
        form.findViewById(R.id.ivSubmit).performClick();
        TypeBean run = saved("跑步");
        assertEquals(1, run.getDirection());
        assertEquals(R.drawable.bg_index2, run.getBackgroundId());
        assertEquals("bg_index2", run.getBackgroundRes());

        Host.idle(500);
        // The second timer's page is 4; ivBack returns to page 3, whose title reads 跑步.
        assertEquals(4, pager.getCurrentItem());
        main.findViewById(R.id.ivBack).performClick();
        Host.idle(1000);
        assertEquals(3, pager.getCurrentItem());
        assertEquals("跑步", ((TextView) main.findViewById(R.id.tvTitle)).getText().toString());
        TextView start = main.findViewById(R.id.tvBtn);
        start.performClick();
        Host.pass(300);
        // Once started, the button reads "结束", and the FragmentMain2 clock text changes within 1.2
        // s.
        assertEquals("结束", start.getText().toString());
        TextView clock = fragment(main, FragmentMain2.class).getView().findViewById(R.id.tvTime);
        String shown = clock.getText().toString();
        Host.pass(1200);
        assertFalse(shown.equals(clock.getText().toString()));
        start.performClick();
    }

    @Test
    public void laterDateIsSavedAndListed() {
        ActivityPreview preview = Robolectric.buildActivity(ActivityPreview.class).setup().get();
        // The preview's tvBtn2 leads to the same form class that ActivityDate's ivAdd opens below.
        preview.findViewById(R.id.tvBtn2).performClick();
        assertEquals(ActivityDateOperate.class.getName(),
                shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        ActivityDate list = Robolectric.buildActivity(ActivityDate.class).setup().get();
        list.findViewById(R.id.ivAdd).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        ActivityDateOperate form = Robolectric.buildActivity(ActivityDateOperate.class, next).setup().get();
        Host.idle(1000);
        View submit = form.findViewById(R.id.ivSubmit);
        submit.performClick();
        assertEquals("请输入项目名称", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edTitle)).setText("生日");
        submit.performClick();
        // With a name but the wheels on today, the date is rejected as not later than today:
        // nothing is saved and the form stays open.
        assertEquals("请选择大于今天的日期", ShadowToast.getTextOfLatestToast());
        assertEquals(0, dates().size());
        assertFalse(form.isFinishing());

        // The day wheel follows month and year: 31 January, then February, in a leap year and not.
        TimeChooseView chooser = form.findViewById(R.id.vTime);
        // Keeps the form's own callback and wraps it, so saving still works while every reported
        // month+day string (e.g. "2月28日") is recorded.
        TimeChooseView.DateChooseInterface saving = ReflectionHelpers.getField(chooser, "dateChooseInterface");
        List<String> reports = new ArrayList<>();
        chooser.setDateChooseInterface((y, m, d, h, min, sec) -> {
            reports.add(m + d);
            saving.getDateTime(y, m, d, h, min, sec);
        });
        WheelView years = form.findViewById(R.id.wheel1);
        WheelView months = form.findViewById(R.id.wheel2);
        WheelView days = form.findViewById(R.id.wheel3);
        Calendar today = Calendar.getInstance();
        // Scrolls back by the current month index to reach January, then selects day item 30 (the
        // 31st).
        months.scroll(-today.get(Calendar.MONTH), 0);
        Host.idle(1000);
        days.setCurrentItem(30);
        // Moving to February must never report 31 February, so the day has been pulled back.
        months.scroll(1, 0);
        Host.idle(1000);
        assertFalse(reports.toString(), reports.contains("2月31日"));
        int leap = 0;
        // Counts years ahead until a leap year; leap is 0 if this year is already a leap year.
        while (!new GregorianCalendar().isLeapYear(today.get(Calendar.YEAR) + leap)) {
            leap++;
        }
        years.scroll(leap, 0);
        Host.idle(1000);
        // setCurrentItem(99) clamps to the last day. In a leap February that is item 28 (the
        // 29th), and in the following year item 27 (the 28th).
        days.setCurrentItem(99);
        assertEquals(28, days.getCurrentItem());
        years.scroll(1, 0);
        Host.idle(1000);
        days.setCurrentItem(99);
        assertEquals(27, days.getCurrentItem());

        // Moves from year offset leap+1 back to offset 1, one year after today.
        years.scroll(1 - (leap + 1), 0);
        Host.idle(1000);
        // Chooses January, or March if today is in January, and scrolls from February (index 1).
        // Both months have 31 days, so today's day number always exists.
        int month = today.get(Calendar.MONTH) == 0 ? 2 : 0;
        months.scroll(month - 1, 0);
        Host.idle(1000);
        int day = today.get(Calendar.DAY_OF_MONTH);
        // The day wheel shows today's day of month.
        assertEquals(day - 1, days.getCurrentItem());
        submit.performClick();
        assertTrue(form.isFinishing());
        // The form returns result 1. The stored time is midnight of that date a year ahead,
        // because clear() zeroes every field before the year, month and day are set.
        assertEquals(1, shadowOf(form).getResultCode());
        DateBean date = dates().get(0);
        assertEquals("生日", date.getDateName());
        assertEquals(1, date.getStatus());
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        chosen.set(today.get(Calendar.YEAR) + 1, month, day);
        assertEquals(chosen.getTimeInMillis(), date.getDateLong());
        // Handing result 1 to the list makes it show the new date.
        shadowOf(list).receiveResult(next, 1, null);
        Host.idle(500);
        assertTrue(Host.screenText(list.findViewById(R.id.rvDate)).contains("生日"));
    }

    /** The wheels' first stand, and the reports of changes and scrolls. */
    @Test
    public void wheelsStartAtNowAndReportChangesAndScrolls() {
        ActivityTimerOperate form = Robolectric.buildActivity(ActivityTimerOperate.class).setup().get();
        Calendar now = Calendar.getInstance();
        // Starting positions: the first year item, the current month, today's day (0-based), hour
        // 0, minute 30 and second 0.
        int[] stand = {0, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH) - 1, 0, 30, 0};
        int[] ids = {R.id.wheel1, R.id.wheel2, R.id.wheel3, R.id.wheel4, R.id.wheel5, R.id.wheel6};
        for (int i = 0; i < 6; i++) {
            assertEquals(stand[i], ((WheelView) form.findViewById(ids[i])).getCurrentItem());
        }
        WheelView seconds = form.findViewById(R.id.wheel6);
        List<String> heard = new ArrayList<>();
        seconds.addChangingListener((wheel, from, to) -> heard.add(from + ">" + to));
        seconds.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                heard.add("start");
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                heard.add("end " + wheel.getCurrentItem());
            }
        });
        // scroll reports only "start" at once. The two one-step changes and "end 2" come after the
        // scroll settles.
        seconds.scroll(2, 0);
        assertEquals("[start]", heard.toString());
        Host.idle(1000);
        assertEquals("[start, 0>1, 1>2, end 2]", heard.toString());
        // 99 clamps to 59 and fires a single change, 2>59, as the fifth entry.
        seconds.setCurrentItem(99);
        assertEquals(59, seconds.getCurrentItem());
        assertEquals("2>59", heard.get(4));

        // Made in code, as well as from a layout.
        WheelView years = new TimeChooseView(form).findViewById(R.id.wheel1);
        assertEquals(0, years.getCurrentItem());
    }

    private static MainActivity main() {
        // Services are bound before MainActivity is built, and 300 ms of idling follows setup.
        Host.bindServices();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle(300);
        return main;
    }

    private static ActivityTimerOperate openForm(MainActivity main) {
        fragment(main, FragmentAdd.class).getView().findViewById(R.id.ivAdd).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityTimerOperate.class.getName(), next.getComponent().getClassName());
        ActivityTimerOperate form = Robolectric.buildActivity(ActivityTimerOperate.class, next).setup().get();
        Host.idle(1000);
        return form;
    }

    private static Fragment fragment(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only a resumed instance counts, because the pager can hold several fragments. If
            // none matches, the test fails with the type's name.
            if (type.isInstance(f) && f.isResumed()) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A slow finger drag lifting the wheel by rows, then the settling. */
    private static void drag(View wheel, int rows) {
        // Each row is a fifth of the wheel's height. Ten moves 30 ms apart raise the finger by dy,
        // it lifts at 330 ms, and 2000 ms of idling lets the wheel settle.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, dy = rows * wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x, y - dy * i / 10, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x, y - dy, 0));
        Host.idle(2000);
    }

    private static TypeBeanDao types() {
        return GreenDaoManager.getInstance().getmDaoSession().getTypeBeanDao();
    }

    private static TypeBean saved(String name) {
        // Looks up the type saved under the given name and returns that single row.
        return types().queryBuilder().where(TypeBeanDao.Properties.TypeName.eq(name)).unique();
    }

    private static List<DateBean> dates() {
        return GreenDaoManager.getInstance().getmDaoSession().getDateBeanDao().loadAll();
    }
}
