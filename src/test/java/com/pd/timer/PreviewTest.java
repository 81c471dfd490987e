/*
 * Checks ActivityPreview, the start screen. It covers a clock logged about once a second, today's
 * date written in Chinese form, and the row for the chosen active date with its days left. It also
 * covers buttons that open the date form and MainActivity, a double back press to exit, and the
 * first-launch agreement dialog with its two link spans. Dates are inserted straight into the
 * DateDaoPresent DAO, and setting sp_first_launch to 1 keeps the agreement dialog away. One last
 * test checks FetchADActivity's root layout.
 */
package com.pd.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pd.timer.activity.ActivityDateOperate;
import com.pd.timer.activity.ActivityPreview;
import com.pd.timer.activity.FetchADActivity;
import com.pd.timer.bean.DateBean;
import com.pd.timer.db.DateDaoPresent;
import com.pd.timer.util.SharedPreferenceUtil;
import com.pd.timer.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    private static final long DAY = 86_400_000L;

    /**
     * The date lies left milliseconds from now (negative means past); created and status are
     * stored exactly as given.
     */
    private static void addDate(String id, String name, long left, long created, int status) {
        DateDaoPresent.getInstance().getDao().insert(new DateBean(id, name, System.currentTimeMillis() + left, created, status));
    }

    private static String text(ActivityPreview a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void previewShowsClockDateAndFirstActiveDateAndOpensScreens() {
        // Marks the app as already launched, so no agreement dialog appears (checked on the next
        // lines).
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_first_launch, 1);
        ActivityController<ActivityPreview> c = Robolectric.buildActivity(ActivityPreview.class).setup();
        ActivityPreview a = c.get();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // 2100 ms gives at least two one-second ticks under the tag APP_TAG + "PREVIEW_TIME", and
        // the last tick must read as HH:mm:ss.
        Host.idle(2100);
        List<ShadowLog.LogItem> ticks = ShadowLog.getLogsForTag(AppConfig.APP_TAG + "PREVIEW_TIME");
        assertTrue(ticks.size() >= 2);
        assertTrue(ticks.get(ticks.size() - 1).msg.matches("\\d\\d:\\d\\d:\\d\\d"));

        Calendar now = Calendar.getInstance();
        String[] months = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
        String[] week = {"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // Calendar.MONTH is 0-based, which fits the months array. DAY_OF_WEEK is 1 for Sunday,
        // hence the -1 into a week array that starts with Sunday. The day is zero-padded to two
        // digits.
        assertEquals(String.format("%d年%s月%02d日 %s", now.get(Calendar.YEAR), months[now.get(Calendar.MONTH)],
                now.get(Calendar.DAY_OF_MONTH), week[now.get(Calendar.DAY_OF_WEEK) - 1]), text(a, R.id.tvDate));
        // With no dates stored, the date row is hidden.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.llDate).getVisibility());

        a.findViewById(R.id.tvBtn2).performClick();
        // tvBtn2 starts ActivityDateOperate for a result.
        Intent form = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ActivityDateOperate.class.getName(), form.getComponent().getClassName());
        // The rows are inserted while the activity is stopped and are expected to appear after
        // restart and resume.
        c.pause().stop();
        addDate("old", "旧的", 9 * DAY, 1, 1);
        // Of the three rows, "new" is due soonest (3.5 days) and has the highest created value,
        // and it is the one shown.
        addDate("new", "生日", 3 * DAY + DAY / 2, 3, 1);
        addDate("off", "停用", 5 * DAY, 5, 0);
        c.restart().start().resume();
        Host.idle(10);
        assertEquals(View.VISIBLE, a.findViewById(R.id.llDate).getVisibility());
        assertEquals("生日", text(a, R.id.tvDateName));
        // 3.5 days left shows 3, so the fraction of a day is dropped.
        assertEquals("还剩 3 天", text(a, R.id.tvDateLast));

        a.findViewById(R.id.tvBtn).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The first back press only shows the exit toast; the second one finishes the activity.
        a.onBackPressed();
        assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** Days left: up to one day shows 1, a past date or one already due shows expired. */
    @Test
    public void dateRowCountsDaysLeftAndExpiry() {
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_first_launch, 1);
        // Half a day ahead still counts as 1 day left.
        addDate("a", "今天", DAY / 2, 1, 1);
        ActivityController<ActivityPreview> c = Robolectric.buildActivity(ActivityPreview.class).setup();
        assertEquals("还剩 1 天", text(c.get(), R.id.tvDateLast));
        // A date one day in the past, with a higher created value, is shown after pause and resume
        // and labelled expired.
        addDate("b", "过去", -DAY, 2, 1);
        c.pause().resume();
        assertEquals("过去", text(c.get(), R.id.tvDateName));
        assertEquals("已到期", text(c.get(), R.id.tvDateLast));
    }

    @Test
    public void firstStartAsksForTheAgreement() {
        // No first-launch flag is set, so the agreement dialog shows.
        ActivityPreview a = Robolectric.buildActivity(ActivityPreview.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Back does not dismiss the dialog.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        TextView msg = dialog.findViewById(R.id.dia_msg);
        Spanned spanned = (Spanned) msg.getText();
        // Exactly two NoUnderLineSpan links exist. In span order, they cover the service and
        // privacy labels and open ACTION_VIEW on their URLs.
        StringUtil.NoUnderLineSpan[] links = spanned.getSpans(0, spanned.length(), StringUtil.NoUnderLineSpan.class);
        assertEquals(2, links.length);
        String[] labels = {"《服务协议》", "《隐私政策》"};
        String[] urls = {Constant.AGREEMENT_SERVICE, Constant.AGREEMENT_PRIVACY1};
        for (int i = 0; i < 2; i++) {
            assertEquals(labels[i], spanned.subSequence(spanned.getSpanStart(links[i]), spanned.getSpanEnd(links[i])).toString());
            links[i].onClick(msg);
            Intent web = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, web.getAction());
            assertEquals(urls[i], web.getDataString());
        }
        // Confirming dismisses the dialog and stores sp_first_launch as 1. A second launch then
        // adds no dialog, so the shown count stays 1.
        dialog.findViewById(R.id.dia_sure).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_first_launch, 0));
        Robolectric.buildActivity(ActivityPreview.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void fetchAdScreenOpensWithItsLayout() {
        FetchADActivity a = Robolectric.buildActivity(FetchADActivity.class).setup().get();
        ViewGroup content = a.findViewById(android.R.id.content);
        // The content root's first child must be exactly FrameLayout, not a subclass.
        assertEquals(android.widget.FrameLayout.class, content.getChildAt(0).getClass());
    }
}
