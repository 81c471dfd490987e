package com.pd.timer.bean;

/**
 * One finished timing. type holds the id of the TypeBean it belongs to, duration is in seconds
 * and createTime is the epoch milliseconds as a string. typeName is not stored, and count is a
 * column that the history query fills, as it fills typeName.
 */
public class RecordBean {
    private String id;
    private String type;
    private int duration;
    private String createTime;
    private int count;
    private String typeName;

    public RecordBean(String id, String type, int duration, String createTime, int count) {
        this.id = id;
        this.type = type;
        this.duration = duration;
        this.createTime = createTime;
        this.count = count;
    }

    public RecordBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
