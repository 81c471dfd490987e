/*
 * Checks TimeUtil.change's count-up format and that ToastUtil.autoMatchFont leaves an empty
 * TextView's text size unchanged after layout.
 */
package com.pd.timer;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.pd.timer.util.TimeUtil;
import com.pd.timer.util.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /** The count-up clock, [hours:]minutes:seconds:hundredths, past its first second and hour. */
    @Test
    public void countUpClockShowsHoursMinutesSecondsAndHundredths() {
        // 1000 ms is under an hour, so no hours field appears. 3_630_500 ms is 1 h 0 min 30.5 s,
        // giving "01:00:30:50".
        assertEquals("00:01:00", TimeUtil.change(1000L));
        assertEquals("01:00:00:00", TimeUtil.change(3_600_000L));
        assertEquals("01:00:30:50", TimeUtil.change(3_630_500L));
        assertEquals("01:01:05:25", TimeUtil.change(3_665_250L));
        assertEquals("02:02:00:00", TimeUtil.change(7_320_000L));
    }

    @Test
    public void fontMatchingLeavesEmptyTextItsSize() {
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        float size = text.getTextSize();
        // The font is matched before a 200x50 layout, and the empty text keeps its original size.
        ToastUtil.autoMatchFont(text);
        text.layout(0, 0, 200, 50);
        assertEquals(size, text.getTextSize(), 0f);
    }
}
