package com.pd.timer.view.wheel;

/**
 * Text-only item source for a wheel: the item count, the text at each index, and the longest item
 * length.
 */
public interface WheelAdapter {
    
    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();
    
    /**
     * Gets a wheel item by index.
     * @param index the item index
     * @return the wheel item text
     */
    String getItem(int index);
    
    /**
     * Gets maximum item length.
     * @return the maximum item length
     */
    int getMaximumLength();
}
