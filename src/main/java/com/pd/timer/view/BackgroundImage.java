package com.pd.timer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Full-size background that shows the current page's drawable and cross-fades to the next one by
 * the pager's scroll offset.
 */
public class BackgroundImage extends View {
    private List<Drawable> mDrawableLists;
    private int mPosition = 0;
    private float mDegree = 0f;

    public BackgroundImage(Context context) {
        super(context);
    }

    public BackgroundImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmDrawableLists(List<Drawable> mDrawableLists) {
        this.mDrawableLists = mDrawableLists;
        invalidate();
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
        invalidate();
    }

    /**
     * @param mDegree how far the next page has come in, 0..1
     */
    public void setmDegree(float mDegree) {
        this.mDegree = mDegree;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawableLists == null || mDrawableLists.isEmpty())
            return;
        int position = Math.max(0, Math.min(mPosition, mDrawableLists.size() - 1));
        float degree = Math.max(0f, Math.min(mDegree, 1f));
        drawItem(canvas, mDrawableLists.get(position), 255);
        // The next page's drawable is laid over the current one with growing opacity.
        if (degree > 0f && position + 1 < mDrawableLists.size()) {
            drawItem(canvas, mDrawableLists.get(position + 1), (int) (255 * degree));
        }
    }

    /**
     * Draws the drawable scaled to cover the whole view (centre crop), at the given alpha.
     */
    private void drawItem(Canvas canvas, Drawable drawable, int alpha) {
        if (drawable == null)
            return;
        int width = getWidth();
        int height = getHeight();
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            drawable.setBounds(0, 0, width, height);
        } else {
            float scale = Math.max((float) width / dw, (float) height / dh);
            int sw = Math.round(dw * scale);
            int sh = Math.round(dh * scale);
            int left = (width - sw) / 2;
            int top = (height - sh) / 2;
            drawable.setBounds(left, top, left + sw, top + sh);
        }
        canvas.save();
        canvas.clipRect(0, 0, width, height);
        // Drawables from the same resource share their state, so the alpha is put back after use.
        drawable.setAlpha(alpha);
        drawable.draw(canvas);
        drawable.setAlpha(255);
        canvas.restore();
    }
}
