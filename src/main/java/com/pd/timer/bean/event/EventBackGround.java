package com.pd.timer.bean.event;

/**
 * Posted when the app goes to or comes back from the background; type 1 means it came back.
 */
public class EventBackGround {
    private int type;

    public EventBackGround(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
