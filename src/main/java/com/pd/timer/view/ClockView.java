/*
 * mTicker reports the formatted time, invalidates and reposts itself for the next whole second,
 * while onAttachedToWindow starts it and onDetachedFromWindow removes it. onDraw reads the clock
 * again itself, so the hands follow the system time rather than counting ticks. The geometry comes
 * from the padded centre and a radius inset by the rim stroke, and drawHand turns
 * clockwise-from-12 angles into screen points.
 */
package com.pd.timer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Analogue clock face showing the current time; while attached it moves every second and reports
 * the time as "HH:mm:ss" to the listener.
 */
public class ClockView extends View {
    private Paint mCirclePaint;
    private Paint mScalePaint;
    private Paint mHourPaint;
    private Paint mMinutePaint;
    private Paint mSecondPaint;
    /**
     * Pixels per dp, read once and used for every stroke width and length.
     */
    private float mDensity;
    /**
     * May stay null; mTicker checks before calling it.
     */
    private OnCurrentTimeListener onCurrentTimeListener;
    /**
     * One formatter per view, used only by mTicker, which runs on the UI thread through post.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    private Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            Calendar calendar = Calendar.getInstance();
            if (onCurrentTimeListener != null) {
                onCurrentTimeListener.currentTime(mFormat.format(calendar.getTime()));
            }
            // Repaint now; the following post then waits out the rest of this second, e.g. 750 ms
            // when the tick ran 250 ms into it.
            invalidate();
            // The next tick lands on the start of the next second.
            postDelayed(this, 1000 - calendar.get(Calendar.MILLISECOND));
        }
    };

    public interface OnCurrentTimeListener {
        void currentTime(String time);
    }

    public ClockView(Context context) {
        this(context, null);
    }

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;

        // Widths are in dp. Only the rim is set to stroke style; the other paints keep the default
        // fill, which drawLine ignores but which makes the hub drawn with mSecondPaint a solid
        // dot.
        mCirclePaint = linePaint(3, "#333333");
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mScalePaint = linePaint(1.5f, "#333333");
        mHourPaint = linePaint(5, "#333333");
        mMinutePaint = linePaint(3, "#555555");
        mSecondPaint = linePaint(1.5f, "#FF5A5A");
    }

    /**
     * Multiplies by mDensity, so mDensity must be set before any call, as the constructor does.
     */
    private Paint linePaint(float widthDp, String color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(widthDp * mDensity);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor(color));
        return paint;
    }

    public void setOnCurrentTimeListener(OnCurrentTimeListener onCurrentTimeListener) {
        this.onCurrentTimeListener = onCurrentTimeListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a repeated attach from running two tickers at once.
        removeCallbacks(mTicker);
        post(mTicker);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting ticker so a detached view is neither repainted nor reporting.
        removeCallbacks(mTicker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // Inset by the rim's stroke width: 300 x 400 content at density 2 gives 150 - 6 = 144 px.
        float radius = Math.min(width, height) / 2f - mCirclePaint.getStrokeWidth();
        if (radius <= 0)
            return;

        canvas.drawCircle(cx, cy, radius, mCirclePaint);

        // Twelve hour marks, longer and thicker at 12, 3, 6 and 9.
        for (int i = 0; i < 12; i++) {
            boolean quarter = i % 3 == 0;
            // Set on each pass because one paint serves both kinds of mark.
            mScalePaint.setStrokeWidth((quarter ? 3 : 1.5f) * mDensity);
            float outer = radius - 4 * mDensity;
            float inner = outer - (quarter ? 12 : 7) * mDensity;
            // i * 30 degrees clockwise from 12; sin gives x and minus cos gives y because screen y
            // grows downward.
            double angle = Math.toRadians(i * 30);
            canvas.drawLine(cx + (float) (inner * Math.sin(angle)), cy - (float) (inner * Math.cos(angle)),
                    cx + (float) (outer * Math.sin(angle)), cy - (float) (outer * Math.cos(angle)), mScalePaint);
        }

        Calendar calendar = Calendar.getInstance();
        // HOUR runs 0 to 11, the 12-hour value the dial needs.
        int hour = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // Angles in degrees clockwise from 12 o'clock.
        float hourAngle = (hour + minute / 60f) * 30f;
        float minuteAngle = (minute + second / 60f) * 6f;
        // Seconds move in whole 6 degree steps, matching the one-second tick; at 3:30:15 the three
        // angles are 105, 181.5 and 90.
        float secondAngle = second * 6f;

        drawHand(canvas, cx, cy, hourAngle, radius * 0.5f, mHourPaint);
        drawHand(canvas, cx, cy, minuteAngle, radius * 0.7f, mMinutePaint);
        drawHand(canvas, cx, cy, secondAngle, radius * 0.8f, mSecondPaint);
        // Drawn last so it covers the point where the hands meet.
        canvas.drawCircle(cx, cy, 4 * mDensity, mSecondPaint);
    }

    private void drawHand(Canvas canvas, float cx, float cy, float degree, float length, Paint paint) {
        double angle = Math.toRadians(degree);
        // Each hand also runs backwards past the centre by 15% of its length, so the start point
        // uses the opposite signs.
        float tail = length * 0.15f;
        canvas.drawLine(cx - (float) (tail * Math.sin(angle)), cy + (float) (tail * Math.cos(angle)),
                cx + (float) (length * Math.sin(angle)), cy - (float) (length * Math.cos(angle)), paint);
    }
}
