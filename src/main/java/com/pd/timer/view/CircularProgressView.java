/*
 * setProgress either sets mProgress at once or animates it from its present value, and each change
 * ends in invalidate so onDraw repaints. onDraw fits a square ring in the padded box, then clamps
 * progress divided by max to 0..1 before turning it into a sweep angle.
 */
package com.pd.timer.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress: a grey track with a coloured arc from the top, clockwise, for progress out of max.
 */
public class CircularProgressView extends View {
    private Paint mBackPaint;
    private Paint mProgPaint;
    private RectF mRectF = new RectF();
    private float mProgress;
    private int mMaxProgress;
    /**
     * Kept so the next setProgress can cancel a running animation; null before the first animated
     * call.
     */
    private ValueAnimator mAnimator;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp in pixels, shared by both paints; at density 2 the stroke is 12 px.
        float strokeWidth = 6 * getResources().getDisplayMetrics().density;

        mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(strokeWidth);
        mBackPaint.setColor(Color.parseColor("#DDDDDD"));

        mProgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgPaint.setStyle(Paint.Style.STROKE);
        mProgPaint.setStrokeWidth(strokeWidth);
        mProgPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgPaint.setColor(Color.parseColor("#FF8A3D"));
    }

    /**
     * Moves the arc to progress, animated over animTime milliseconds.
     */
    public void setProgress(int progress, long animTime) {
        // Cancelling first stops an older animation from overwriting mProgress after this call.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (animTime <= 0) {
            mProgress = progress;
            invalidate();
            return;
        }
        // Starts from the current mProgress, possibly a value left by a cancelled animation, so
        // the arc continues without a jump.
        mAnimator = ValueAnimator.ofFloat(mProgress, progress);
        mAnimator.setDuration(animTime);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void setMaxProgress(int maxProgress) {
        this.mMaxProgress = maxProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mBackPaint.getStrokeWidth();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Subtracting the stroke keeps the whole stroke, centred on the oval's edge, inside the
        // box: 200 x 150 content with a 12 px stroke gives diameter 138.
        float diameter = Math.min(width, height) - stroke;
        if (diameter <= 0)
            return;
        // Centres the square on the longer side: with width 200 and diameter 138, left is
        // paddingLeft + 31.
        float left = getPaddingLeft() + (width - diameter) / 2f;
        float top = getPaddingTop() + (height - diameter) / 2f;
        mRectF.set(left, top, left + diameter, top + diameter);

        canvas.drawOval(mRectF, mBackPaint);
        // No max yet (or 0) means nothing to show against, so only the track is drawn.
        if (mMaxProgress <= 0)
            return;
        // Progress 45 of max 60 gives 0.75 and a 270 degree sweep; progress above max draws a full
        // circle, below 0 nothing.
        float sweep = 360f * Math.max(0f, Math.min(mProgress / mMaxProgress, 1f));
        if (sweep > 0f) {
            // -90 degrees is 12 o'clock, since Canvas angles start at 3 o'clock and grow
            // clockwise.
            canvas.drawArc(mRectF, -90f, sweep, false, mProgPaint);
        }
    }
}
