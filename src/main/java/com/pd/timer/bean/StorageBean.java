/*
 * Holds a timer's saved state: the running TypeBean, a backTime value, the elapsed duration, the
 * index being run and a status code, all read and written through getters and setters.
 */
package com.pd.timer.bean;

public class StorageBean {
    private TypeBean typeBean;
    private long backTime;
    private int exeDuration;//已经执行时间
    private int position;//执行中的下标
    /**
     * The status is a raw int with no codes defined here; like the other numeric fields, it starts
     * at 0.
     */
    private int timerStatus;

    public long getBackTime() {
        return backTime;
    }

    public void setBackTime(long backTime) {
        this.backTime = backTime;
    }

    public TypeBean getTypeBean() {
        return typeBean;
    }

    public void setTypeBean(TypeBean typeBean) {
        this.typeBean = typeBean;
    }

    public int getExeDuration() {
        return exeDuration;
    }

    public void setExeDuration(int exeDuration) {
        this.exeDuration = exeDuration;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTimerStatus() {
        return timerStatus;
    }

    public void setTimerStatus(int timerStatus) {
        this.timerStatus = timerStatus;
    }
}
