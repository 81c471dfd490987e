/*
 * Mutable holder describing a timer type: an id, a name, a background given both as an int id and
 * as a string resource, a direction, a length and a creation time. It can be built whole through
 * the constructor or filled field by field through setters.
 */
package com.pd.timer.bean;

public class TypeBean {
    private String id;
    private String typeName;
    private int backgroundId;
    private int direction;
    private int longTime;
    private String backgroundRes;
    /**
     * Unlike the int fields, a long, which can hold a millisecond timestamp.
     */
    private long cTime;

    /**
     * The parameter order puts backgroundRes before direction, unlike the field order, so
     * positional callers must follow this signature.
     */
    public TypeBean(String id, String typeName, int backgroundId,
                    String backgroundRes, int direction, int longTime, long cTime) {
        this.id = id;
        this.typeName = typeName;
        this.backgroundId = backgroundId;
        this.backgroundRes = backgroundRes;
        this.direction = direction;
        this.longTime = longTime;
        this.cTime = cTime;
    }

    /**
     * Leaves the strings null and the numbers 0 until setters fill them.
     */
    public TypeBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
    }

    public String getBackgroundRes() {
        return backgroundRes;
    }

    public void setBackgroundRes(String backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getLongTime() {
        return longTime;
    }

    public void setLongTime(int longTime) {
        this.longTime = longTime;
    }

    public long getCTime() {
        return cTime;
    }

    public void setCTime(long cTime) {
        this.cTime = cTime;
    }
}
