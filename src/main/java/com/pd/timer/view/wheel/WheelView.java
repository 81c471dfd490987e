package com.pd.timer.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.pd.timer.view.wheel.adapters.CalendarTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing visibleItems rows of a CalendarTextAdapter, centred on the current item.
 * A finger drags or flings it, scroll moves it by whole items, and every scroll ends justified on
 * an item. The rows are the adapter's own TextViews, measured, laid out and drawn by the wheel.
 */
public class WheelView extends View {

    /** Duration of scroll(items, 0), in ms. */
    private static final int DEFAULT_DURATION = 400;
    /** Duration of the final move that centres an item, in ms. */
    private static final int JUSTIFY_DURATION = 200;
    private static final int FRAME_DELAY = 16;
    private static final int MSG_STEP = 1;

    private CalendarTextAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;
    /** Pixels the rows are moved up from where the current item stands centred, at most half a row. */
    private int offset;
    /** True from the start of a scroll until it is justified and reported finished. */
    private boolean scrolling;

    private final Scroller scroller;
    /** Scroller position already applied by the last animation step. */
    private int lastScrollY;
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final Paint linePaint = new Paint();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    /** Runs the animation steps, so even a scroll of zero pixels finishes through the main looper. */
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        step();
        return true;
    });

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        linePaint.setColor(0x40808080);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        updateShown();
        requestLayout();
        invalidate();
    }

    public void setViewAdapter(CalendarTextAdapter adapter) {
        this.adapter = adapter;
        adapter.setWheel(this);
        offset = 0;
        onItemsChanged();
    }

    /**
     * Called by the adapter when its list was replaced: clamps the current item (reporting it if it
     * moved) and redraws.
     */
    public void onItemsChanged() {
        int index = clamp(currentItem);
        if (index != currentItem) {
            changeCurrent(index);
        }
        updateShown();
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Makes index (clamped to the list) the centred item at once; a change reaches the changing listeners. */
    public void setCurrentItem(int index) {
        index = clamp(index);
        offset = 0;
        if (index != currentItem) {
            changeCurrent(index);
        }
        invalidate();
    }

    /**
     * Scrolls by itemsToScroll rows over time ms (0: a default duration), then justifies. The
     * scrolling listeners hear the start now and the finish from the main looper.
     */
    public void scroll(int itemsToScroll, int time) {
        scroller.startScroll(0, 0, 0, itemsToScroll * getItemHeight(), time == 0 ? DEFAULT_DURATION : time);
        startScrolling();
        animateSteps();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** Row height: the wheel's height shared by the visible items, 0 before the first layout. */
    private int getItemHeight() {
        return getHeight() / visibleItems;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(index, count() - 1));
    }

    /** First and last row that can be seen, counting a partly shown row on each side. */
    private int firstShown() {
        return Math.max(0, currentItem - visibleItems / 2 - 1);
    }

    private int lastShown() {
        return Math.min(count() - 1, currentItem + visibleItems / 2 + 1);
    }

    /** Tells the adapter which rows are shown, so its getTextViews gives their TextViews. */
    private void updateShown() {
        if (adapter != null) {
            adapter.setShownItems(firstShown(), lastShown());
        }
    }

    private void changeCurrent(int index) {
        int old = currentItem;
        currentItem = index;
        updateShown();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /** Starts stepping the scroller, whose positions all start at 0. */
    private void animateSteps() {
        lastScrollY = 0;
        handler.removeMessages(MSG_STEP);
        handler.sendEmptyMessage(MSG_STEP);
    }

    /** One animation step: applies the scroller's move; once it stops, justifies or finishes. */
    private void step() {
        boolean running = scroller.computeScrollOffset();
        int y = scroller.getCurrY();
        doScroll(y - lastScrollY);
        lastScrollY = y;
        if (running && y != scroller.getFinalY()) {
            handler.sendEmptyMessageDelayed(MSG_STEP, FRAME_DELAY);
        } else if (offset != 0) {
            justify();
        } else {
            scrolling = false;
            invalidate();
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    /** Moves the rows so that the current item stands exactly centred. */
    private void justify() {
        scroller.startScroll(0, 0, 0, -offset, JUSTIFY_DURATION);
        animateSteps();
    }

    /** Moves the rows up by delta pixels, making the row nearest the centre the current one. */
    private void doScroll(int delta) {
        int h = getItemHeight();
        if (h == 0) {
            offset = 0;
            return;
        }
        offset += delta;
        int index = clamp(currentItem + Math.round(offset / (float) h));
        offset -= (index - currentItem) * h;
        if ((index == 0 && offset < 0) || (index == count() - 1 && offset > 0)) {
            offset = 0;
        }
        if (index != currentItem) {
            changeCurrent(index);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                handler.removeMessages(MSG_STEP);
                getParent().requestDisallowInterceptTouchEvent(true);
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                startScrolling();
                int delta = (int) (lastTouchY - y);
                lastTouchY -= delta;
                doScroll(delta);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        int h = getItemHeight();
                        int minY = -(currentItem * h + offset);
                        int maxY = (count() - 1 - currentItem) * h - offset;
                        scroller.fling(0, 0, 0, -velocity, 0, 0, minY, maxY);
                        animateSteps();
                    } else {
                        justify();
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rowWidth = 0;
        int rowHeight = 0;
        if (count() > 0) {
            View row = adapter.getItemView(currentItem);
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            row.measure(unspecified, unspecified);
            rowWidth = row.getMeasuredWidth();
            rowHeight = row.getMeasuredHeight();
        }
        setMeasuredDimension(
                resolveSize(Math.max(rowWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(rowHeight * visibleItems, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getItemHeight();
        if (h == 0 || count() == 0) {
            return;
        }
        int w = getWidth();
        int centreTop = (getHeight() - h) / 2;
        int widthSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        for (int i = firstShown(); i <= lastShown(); i++) {
            View row = adapter.getItemView(i);
            row.measure(widthSpec, heightSpec);
            row.layout(0, 0, w, h);
            canvas.save();
            canvas.translate(0, centreTop + (i - currentItem) * h - offset);
            row.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, centreTop, w, centreTop, linePaint);
        canvas.drawLine(0, centreTop + h, w, centreTop + h, linePaint);
    }
}
