/*
 * Robolectric tests that write records, types and dates straight into the GreenDao session, build
 * the history, history detail and date activities, and compare the text of their RecyclerView rows
 * with expected lists. Helpers insert rows, collect each laid-out row's text, and delete by
 * long-pressing a row and clicking dia_sure in the latest dialog. Each test then checks that the
 * list reloads after a deletion or an activity result, and checks stored counts or ids as well.
 */
package com.pd.timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pd.timer.activity.ActivityDate;
import com.pd.timer.activity.ActivityDateOperate;
import com.pd.timer.activity.ActivityHistory;
import com.pd.timer.activity.ActivityHistoryDetail;
import com.pd.timer.bean.DateBean;
import com.pd.timer.bean.RecordBean;
import com.pd.timer.bean.TypeBean;
import com.pd.timer.db.GreenDaoManager;
import com.pd.timer.gen.DaoSession;
import com.pd.timer.gen.RecordBeanDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryAndDatesTest {
    /**
     * Milliseconds in a day, used to space record times.
     */
    private static final long DAY = 86400000L;

    private static DaoSession db() {
        return GreenDaoManager.getInstance().getmDaoSession();
    }

    /**
     * createTime is stored as its decimal string.
     */
    private static void record(String id, String type, int duration, long createTime) {
        db().getRecordBeanDao().insert(new RecordBean(id, type, duration, "" + createTime, 0));
    }

    private static void type(String id, String name, long cTime) {
        db().getTypeBeanDao().insert(new TypeBean(id, name, R.drawable.bg_index1, "bg_index1", 1, 0, cTime));
    }

    /** The rows' texts, one row a string ("name\ncount"). */
    private static List<String> rows(Activity activity, int rvId) {
        // Idles before reading, and reads only laid-out children, not the adapter's item count.
        Host.idle(100);
        RecyclerView rv = activity.findViewById(rvId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // trim drops leading and trailing whitespace so each row compares as the expected
            // "name\ncount" text.
            rows.add(Host.screenText(rv.getChildAt(i)).trim());
        }
        return rows;
    }

    /**
     * The index counts laid-out children, matching the positions in the list from rows.
     */
    private static View row(Activity activity, int rvId, int index) {
        return ((RecyclerView) activity.findViewById(rvId)).getChildAt(index);
    }

    private static void longPressAndConfirm(View row) {
        row.performLongClick();
        // The long press must have shown a dialog; the latest one is taken and its dia_sure button
        // confirms.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dia_sure).performClick();
        Host.idle(100);
    }

    /**
     * Midnight today moved by daysFromToday days; adding to DAY_OF_MONTH rolls over month ends.
     */
    private static long dayStart(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return c.getTimeInMillis();
    }

    @Test
    public void historyCountsPerTypeOpensDetailAndDeletes() {
        // Creation time of the preset type with id 1; the new types get now + 1000 and later, and
        // the expected list puts them after the preset rows in that order.
        long now = db().getTypeBeanDao().load("1").getCTime();
        type("u-read", "读书", now + 1000);
        for (int i = 0; i < 3; i++) {
            type("u-" + i, "项目" + i, now + 2000 + i);
        }
        // Two records of type 0 and one of u-read, which the expected rows count as 2 and 1.
        record("r1", "0", 60, now);
        record("r2", "0", 90, now + 1);
        record("r3", "u-read", 30, now + 2);
        ActivityHistory history = Robolectric.buildActivity(ActivityHistory.class).setup().get();
        assertEquals(List.of("倒计时\n2 次", "正计时\n0 次", "读书\n1 次", "项目0\n0 次", "项目1\n0 次", "项目2\n0 次"),
                rows(history, R.id.rvHistory));
        assertEquals(View.GONE, history.findViewById(R.id.tvNotice).getVisibility());

        // Row 2 is the u-read type; its detail should list only its one 30-second record.
        row(history, R.id.rvHistory, 2).performClick();
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(ActivityHistoryDetail.class.getName(), next.getComponent().getClassName());
        ActivityHistoryDetail detail = Robolectric.buildActivity(ActivityHistoryDetail.class, next).setup().get();
        // Keeps the text after the first newline, dropping the row's first line.
        assertEquals(List.of("30秒"), rows(detail, R.id.rvHistory).stream()
                .map(r -> r.substring(r.indexOf('\n') + 1)).toList());

        // A default type keeps its row; another type goes with its records.
        longPressAndConfirm(row(history, R.id.rvHistory, 0));
        // Row 0 stays in place, so row 2 is still the u-read row; afterwards no records are left,
        // though the row of type 0 remains with count 0.
        longPressAndConfirm(row(history, R.id.rvHistory, 2));
        assertEquals(List.of("倒计时\n0 次", "正计时\n0 次", "项目0\n0 次", "项目1\n0 次", "项目2\n0 次"),
                rows(history, R.id.rvHistory));
        assertEquals(0, db().getRecordBeanDao().count());
        // Row 4 is the last added type; deleting it leaves four rows and tvNotice is then expected
        // to be visible.
        longPressAndConfirm(row(history, R.id.rvHistory, 4));
        assertEquals(4, rows(history, R.id.rvHistory).size());
        assertEquals(View.VISIBLE, history.findViewById(R.id.tvNotice).getVisibility());
    }

    @Test
    public void historyDetailListsNewestFirstAndDeletesOne() {
        // older is three days back and newer 25 hours later, so the detail must list newer first.
        long older = System.currentTimeMillis() - 3 * DAY;
        long newer = older + DAY + 3600000L;
        record("old", "1", 125, older);
        record("new", "1", 45, newer);
        // A type 0 record that must not appear in the type 1 detail.
        record("other", "0", 10, newer + 1);
        Bundle bundle = new Bundle();
        bundle.putString(Constant.IntentKeys.RECORD_ID, "1");
        bundle.putString(Constant.IntentKeys.RECORD_NAME, "正计时");
        // The detail reads the type id and name from a Bundle stored under the BUNDLE key.
        Intent intent = new Intent().putExtra(Constant.IntentKeys.BUNDLE, bundle);
        ActivityHistoryDetail detail = Robolectric.buildActivity(ActivityHistoryDetail.class, intent).setup().get();
        // Uses the default locale and time zone so the expected strings match the screen; 125
        // seconds is expected as 2 minutes 5 seconds.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        assertEquals(List.of(format.format(new Date(newer)) + "\n45秒", format.format(new Date(older)) + "\n2分钟5秒"),
                rows(detail, R.id.rvHistory));

        // Deletes the newest row; the database must then hold only "old" for type 1.
        longPressAndConfirm(row(detail, R.id.rvHistory, 0));
        assertEquals(List.of(format.format(new Date(older)) + "\n2分钟5秒"), rows(detail, R.id.rvHistory));
        assertEquals(List.of("old"), db().getRecordBeanDao().queryBuilder()
                .where(RecordBeanDao.Properties.Type.eq("1")).list().stream().map(RecordBean::getId).toList());
    }

    @Test
    public void dateCountdownsReloadAfterAddingAndDelete() {
        ActivityDate dates = Robolectric.buildActivity(ActivityDate.class).setup().get();
        assertEquals(List.of(), rows(dates, R.id.rvDate));
        assertEquals(View.VISIBLE, dates.findViewById(R.id.tvEmpty).getVisibility());

        // The add button must start ActivityDateOperate for a result; the test writes the dates
        // itself instead of driving that screen.
        dates.findViewById(R.id.ivAdd).performClick();
        Intent add = shadowOf(dates).getNextStartedActivityForResult().intent;
        assertEquals(ActivityDateOperate.class.getName(), add.getComponent().getClassName());
        // Midnights 11, 1 and 0 days ahead; the expected list orders them by date, not insertion,
        // and shows 10 for the date 11 days ahead.
        db().getDateBeanDao().insert(new DateBean("d1", "考试", dayStart(11), 1000, 1));
        db().getDateBeanDao().insert(new DateBean("d2", "明天", dayStart(1), 2000, 1));
        db().getDateBeanDao().insert(new DateBean("d3", "今天", dayStart(0), 3000, 1));
        // Delivering result code 1 for the add request is what makes the list reload with the
        // three dates.
        shadowOf(dates).receiveResult(add, 1, null);
        assertEquals(List.of("今天\n已到期", "明天\n还剩 1 天", "考试\n还剩 10 天"), rows(dates, R.id.rvDate));
        assertEquals(View.GONE, dates.findViewById(R.id.tvEmpty).getVisibility());

        // Row 1 is tomorrow's entry; deleting it must also leave two stored dates.
        longPressAndConfirm(row(dates, R.id.rvDate, 1));
        assertEquals(List.of("今天\n已到期", "考试\n还剩 10 天"), rows(dates, R.id.rvDate));
        assertEquals(2, db().getDateBeanDao().count());
    }
}
