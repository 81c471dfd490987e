package com.pd.timer.util;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pd.timer.MyApplication;

/**
 * Toast管理类
 */
public class ToastUtil {

    private static int yOffset;

    private static Context context;

    /**
     * A single Toast is reused, so a new message replaces the text on screen instead of queueing
     * behind it.
     */
    private static Toast mToast;

    /**
     * Toast初始化方式
     *
     * @param context
     * @throws IllegalArgumentException context为空时抛出异常
     */
    public static void init(Context context) {

        if (context == null) {
            throw new IllegalArgumentException("Context should not be null");
        }

        //如果未创建过Toast，则实例化
        if (mToast == null) {
            mToast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
            // The default vertical offset is captured once, so later setGravity calls keep the
            // standard distance from the edge.
            yOffset = mToast.getYOffset();
        }

        ToastUtil.context = context;
    }

    /**
     * Toast显示————资源文件
     *
     * @param strResId
     */
    public static void showToast(int strResId) {
        //获取资源文件
        String msg = MyApplication.getContext().getResources().getString(strResId);
        showToast(msg);
    }

    /**
     * Toast显示————字符串
     *
     * @param msg
     */
    public static void showToast(String msg) {
        // String-only calls default to bottom gravity and LENGTH_LONG.
        showToast(msg, Gravity.BOTTOM);
    }

    /**
     * Toast显示
     *
     * @param context
     * @param msg
     */
    public static void showToast(Context context, String msg) {
        //如果Toast为空，去初始化；
        if (mToast == null) {
            init(MyApplication.getContext());
        }

        // This overload builds a fresh Toast with the caller's application context and stores it.
        // Later shared-toast calls then reuse this instance.
        mToast = Toast.makeText(context.getApplicationContext(),
                msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Toast显示
     *
     * @param msg
     * @param gravity toast位置
     */
    public static void showToast(final String msg, final int gravity) {

        showToast(msg, gravity, Toast.LENGTH_LONG);

    }

    /**
     * Toast显示
     *
     * @param msg      显示的消息
     * @param gravity  toast位置
     * @param duration Toast显示的时长
     */
    public static void showToast(final String msg, final int gravity, final int duration) {

        //如果Toast为空，去初始化；
        if (mToast == null) {
            init(MyApplication.getContext());
        }

        mToast.setText(msg);
        mToast.setDuration(duration);
        mToast.setGravity(gravity, 0, yOffset);
        mToast.show();


    }


    /**
     * 自动匹配字体
     *
     * @param view
     */
    public static void autoMatchFont(TextView view) {
        final TextView tv = view;
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                final float viewWidth = view.getWidth();
                Paint paint = tv.getPaint();
                String content = tv.getText().toString();
                final float textWidth = paint.measureText(content);
                final float textSize = tv.getTextSize();
                if (textWidth != 0 && textWidth != viewWidth) {
                    // Scales the text size so the measured text width matches the view width. For
                    // example, a 200 px view with text measuring 250 px at 40 px gives 32 px. This
                    // runs on every layout change; empty text has no width to scale and is left.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewWidth * textSize / textWidth);
                }
            }
        });
    }
}
