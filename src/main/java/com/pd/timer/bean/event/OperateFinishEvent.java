/*
 * Event carrying a movePosition flag and a showRate integer, set through the constructor or the
 * setters.
 */
package com.pd.timer.bean.event;

public class OperateFinishEvent {
    /**
     * 是否移动位置
     */
    private boolean movePosition;
    private int showRate;

    /**
     * Leaves movePosition false and showRate 0.
     */
    public OperateFinishEvent() {
    }

    public OperateFinishEvent(boolean movePosition, int showRate) {
        this.movePosition = movePosition;
        this.showRate = showRate;
    }

    public boolean isMovePosition() {
        return movePosition;
    }

    public void setMovePosition(boolean movePosition) {
        this.movePosition = movePosition;
    }

    public int getShowRate() {
        return showRate;
    }

    public void setShowRate(int showRate) {
        this.showRate = showRate;
    }
}
