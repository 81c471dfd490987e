package com.pd.timer.view.wheel;

/**
 * Listener for taps on one wheel item, which is identified by its index.
 */
public interface OnWheelClickedListener {
    
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
