/*
 * Groups the repayments that fall on one day, holding that day's year, month and day numbers and
 * the key RepayScheduleBean uses to find and order the group.
 */
package com.ralbenex.activity.home.bean.detailbean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RepayScheduleAdapterBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<RepaymentInfoBean> repayments = null;

    private int year = 0;

    private int month = 0;

    private int day = 0;

    /**
     * Expected to be the year followed by a two-digit month and day. findOrCreateAdapter parses it
     * with Integer.valueOf, so this empty default would throw if such a group were in the list.
     */
    private String dateKey = "";

    public List<RepaymentInfoBean> getRepayments() {

        if (repayments == null)
            repayments = new ArrayList<RepaymentInfoBean>();

        return repayments;
    }

    public void setRepayments(List<RepaymentInfoBean> repayments) {
        this.repayments = repayments;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getDateKey() {
        return dateKey;
    }

    public void setDateKey(String dateKey) {
        this.dateKey = dateKey;
    }
}
