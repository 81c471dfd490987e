package com.pd.timer.view.wheel;

/**
 * Listener for changes of a wheel's current item. TimeChooseView reads the new position back from
 * the wheel, not from newValue.
 */
public interface OnWheelChangedListener {
    
    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
