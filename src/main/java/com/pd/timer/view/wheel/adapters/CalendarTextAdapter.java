package com.pd.timer.view.wheel.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pd.timer.view.wheel.WheelAdapter;
import com.pd.timer.view.wheel.WheelView;

import java.util.ArrayList;

/**
 * Text adapter for a WheelView. Each label gets one centred TextView, kept per index, so a style set
 * on it (see WheelUtil.setTextViewStyle) stays while the wheel shows it. Views start with the max
 * text size for the currentItem given here and the min size for the others.
 */
public class CalendarTextAdapter implements WheelAdapter {

    private final Context context;
    private ArrayList<String> list;
    private final int currentItem;
    private final float maxTextSize;
    private final float minTextSize;
    /** Colour of the item texts; 0 keeps the TextView default. */
    private int textColor;
    /** Item views by index, made when first needed and dropped by setList. */
    private final SparseArray<TextView> views = new SparseArray<TextView>();
    /** Views of the rows the wheel currently shows. */
    private final ArrayList<View> shownViews = new ArrayList<View>();
    private WheelView wheel;

    public CalendarTextAdapter(Context context, ArrayList<String> list, int currentItem,
                               float maxTextSize, float minTextSize) {
        this.context = context;
        this.list = list;
        this.currentItem = currentItem;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }

    @Override
    public String getItem(int index) {
        return list.get(index);
    }

    @Override
    public int getMaximumLength() {
        int max = 0;
        for (String item : list) {
            max = Math.max(max, item.length());
        }
        return max;
    }

    /** Label at index; always a String. */
    public CharSequence getItemText(int index) {
        return list.get(index);
    }

    /** The TextView of the item at index, made on first use. */
    public TextView getItemView(int index) {
        TextView view = views.get(index);
        if (view == null) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setText(list.get(index));
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, index == currentItem ? maxTextSize : minTextSize);
            if (textColor != 0) {
                view.setTextColor(textColor);
            }
            views.put(index, view);
        }
        return view;
    }

    /** TextViews of the rows the wheel currently shows. */
    public ArrayList<View> getTextViews() {
        return shownViews;
    }

    /** Called by the wheel: rows first to last are the ones it now shows. */
    public void setShownItems(int first, int last) {
        shownViews.clear();
        for (int i = first; i <= last; i++) {
            shownViews.add(getItemView(i));
        }
    }

    /** Called by the wheel this adapter is given to, so that setList can tell it. */
    public void setWheel(WheelView wheel) {
        this.wheel = wheel;
    }

    /** Replaces the labels; the wheel redraws and clamps its current item. */
    public void setList(ArrayList<String> list) {
        this.list = list;
        views.clear();
        shownViews.clear();
        if (wheel != null) {
            wheel.onItemsChanged();
        }
    }

    public void setTextColor(int color) {
        textColor = color;
        for (int i = 0; i < views.size(); i++) {
            views.valueAt(i).setTextColor(color);
        }
    }
}
