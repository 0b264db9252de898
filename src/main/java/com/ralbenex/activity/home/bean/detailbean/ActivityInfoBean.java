/*
 * Holds one activity's title, content, status and start and end times, and checks whether a given
 * day falls inside that period.
 */
package com.ralbenex.activity.home.bean.detailbean;

import com.ralbenex.utils.NumberUtil;
import com.ralbenex.utils.TimeUtil;

import java.io.Serializable;

public class ActivityInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Both bounds stay 0 until set, so they must be filled before isWithinPeriod gives a
     * meaningful answer.
     */
    private long startTime = 0;
    private long endTime = 0;

    private int status = 0;
    private String title = "";
    private String content = "";

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 判断给出的时间是否在活动周期内
     */
    public boolean isWithinPeriod(int y, int m, int d) {

        // The day is converted to milliseconds and divided by 1000 before comparing, so startTime
        // and endTime must be stored in seconds for the check to line up.
        long currentTime = TimeUtil.toMillis(y, m, d) / 1000;
        return NumberUtil.isBetween(currentTime, startTime, endTime);
    }

}
