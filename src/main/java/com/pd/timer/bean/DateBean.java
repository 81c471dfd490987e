/*
 * Plain data holder for one countdown row, which DateBeanDao reads and writes column by column;
 * every field has a getter and setter, and no method checks the values.
 */
package com.pd.timer.bean;

/**
 * A countdown to a chosen day. dateLong is the epoch milliseconds of that day's start and
 * status is 1 while active, 0 once done.
 */
public class DateBean {
    private String id;
    private String dateName;
    private long dateLong;
    private long createTime;
    private int status;

    /**
     * The argument order matches the DATE_BEAN columns, ID to STATUS, which is the order
     * DateBeanDao.readEntity passes cursor values in.
     */
    public DateBean(String id, String dateName, long dateLong, long createTime, int status) {
        this.id = id;
        this.dateName = dateName;
        this.dateLong = dateLong;
        this.createTime = createTime;
        this.status = status;
    }

    /**
     * The empty constructor lets an instance be built first and then filled by its setters.
     */
    public DateBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDateName() {
        return dateName;
    }

    public void setDateName(String dateName) {
        this.dateName = dateName;
    }

    public long getDateLong() {
        return dateLong;
    }

    public void setDateLong(long dateLong) {
        this.dateLong = dateLong;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
