/*
 * Styles the text views of a wheel adapter so that the item whose text matches the selection is
 * drawn larger in the primary wheel colour. Every other item is drawn smaller in the secondary
 * colour. Both sizes are read once, when the class loads, through MyApplication.getContext(), so
 * that context must exist before the class is first used.
 */
package com.pd.timer.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.pd.timer.MyApplication;
import com.pd.timer.R;
import com.pd.timer.view.wheel.adapters.CalendarTextAdapter;

import java.util.ArrayList;

public class WheelUtil {

    public static String yearUnit = "年";
    public static String monthUnit = "月";
    public static String dayUnit = "日";
    public static String hourUnit = "时";
    public static String minUnit = "分";
    public static String secUnit = "秒";
    /**
     * getDimension returns pixels, which is why these sizes are applied below with
     * COMPLEX_UNIT_PX.
     */
    public static float MAX_TEXT_SIZE = MyApplication.getContext().getResources().getDimension(R.dimen.y30);
    public static float MIN_TEXT_SIZE = MyApplication.getContext().getResources().getDimension(R.dimen.y24);

    /**
     * 设置滚轮的TextView的样式
     *
     * @param currentItem
     * @param adapter
     */
    public static void setTextViewStyle(Context context, String currentItem, CalendarTextAdapter adapter) {
        // Uses colour type 1, the light palette.
        setTextViewStyle(context, currentItem, adapter, 1);
    }

    /**
     * 设置滚轮的TextView的样式
     *
     * @param currentItem
     * @param adapter
     */
    public static void setTextViewStyle(Context context, String currentItem, CalendarTextAdapter adapter, int colorType) {
        ArrayList<View> arrayList = adapter.getTextViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            // Each view the adapter returns is cast to TextView, so the adapter must hold only
            // TextViews.
            TextView textView = (TextView) arrayList.get(i);
            currentText = textView.getText().toString();
            // Matching is exact string equality against the displayed text, so every view whose
            // text equals currentItem is highlighted.
            if (currentItem.equals(currentText)) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MAX_TEXT_SIZE);
                // colorType 1 selects the light colours and 2 the dark ones. Any other value
                // changes only the size and leaves the current colour.
                if (colorType == 1) {
                    textView.setTextColor(context.getResources().getColor(R.color.wheel_light));
                } else if (colorType == 2) {
                    textView.setTextColor(context.getResources().getColor(R.color.wheel_dark));
                }
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MIN_TEXT_SIZE);
                if (colorType == 1) {
                    textView.setTextColor(context.getResources().getColor(R.color.wheel_light2));
                } else if (colorType == 2) {
                    textView.setTextColor(context.getResources().getColor(R.color.wheel_dark2));
                }
            }
        }
    }
}
