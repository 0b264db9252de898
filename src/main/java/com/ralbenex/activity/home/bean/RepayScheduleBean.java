/*
 * Parses repayment responses into a schedule list and a history list, then regroups all entries by
 * repayment day for display. resolver fills the list that matches the request name. It then
 * rebuilds allRepayments as schedule entries followed by history entries and calls
 * buildAdapterList. buildAdapterList walks allRepayments and uses findOrCreateAdapter to place
 * each entry in a per-day group, with the groups kept in descending key order. The four lists are
 * state shared by these steps, so adapterList reflects only what allRepayments held when it was
 * last built.
 */
package com.ralbenex.activity.home.bean;

import com.ralbenex.activity.home.bean.detailbean.RepayScheduleAdapterBean;
import com.ralbenex.activity.home.bean.detailbean.RepaymentInfoBean;
import com.ralbenex.base.qbc.QtydBean;
import com.ralbenex.utils.DateCalendarUtil;
import com.ralbenex.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RepayScheduleBean extends QtydBean {

    private static final long serialVersionUID = 1L;

    /**
     * Each list getter creates an empty list on first use, so callers never see null; a setter may
     * install null, which the next get replaces with a fresh list.
     */
    private List<RepaymentInfoBean> scheduleList = null;
    private List<RepaymentInfoBean> historyList = null;
    private List<RepaymentInfoBean> allRepayments = null;

    private List<RepayScheduleAdapterBean> adapterList = null;

    /**
     * When false, a history response appends to the entries already held, so successive history
     * pages pile up; when true, the history list is cleared before parsing.
     */
    public boolean refreshHistory = false;

    public List<RepaymentInfoBean> getScheduleList() {

        if (scheduleList == null)
            scheduleList = new ArrayList<RepaymentInfoBean>();

        return scheduleList;
    }

    public void setScheduleList(List<RepaymentInfoBean> scheduleList) {
        this.scheduleList = scheduleList;
    }

    public List<RepayScheduleAdapterBean> getAdapterList() {

        if (adapterList == null)
            adapterList = new ArrayList<RepayScheduleAdapterBean>();

        return adapterList;
    }

    public void setAdapterList(List<RepayScheduleAdapterBean> adapterList) {
        this.adapterList = adapterList;
    }

    public List<RepaymentInfoBean> getHistoryList() {

        if (historyList == null)
            historyList = new ArrayList<RepaymentInfoBean>();

        return historyList;
    }

    public void setHistoryList(List<RepaymentInfoBean> historyList) {
        this.historyList = historyList;
    }

    public List<RepaymentInfoBean> getAllRepayments() {

        if (allRepayments == null)
            allRepayments = new ArrayList<RepaymentInfoBean>();

        return allRepayments;
    }

    public void setAllRepayments(List<RepaymentInfoBean> allRepayments) {
        this.allRepayments = allRepayments;
    }

    @Override
    public void resolver(Object data, String fid) throws Exception {

        try {

            JSONObject jsonObject = (JSONObject) data;

            JsonUtil jsonUtil = JsonUtil.getInstance();

            JSONArray jsonArray = jsonObject.getJSONArray("repayment_list");

            // Schedule responses always replace the schedule list, and history responses replace
            // the history list only if refreshHistory is set. Any other request name clears
            // nothing and, further down, adds the parsed entries to neither list.
            if (fid.equalsIgnoreCase("repayment_schedulehistory")) {

                if (refreshHistory) {
                    getHistoryList().clear();
                }

            } else if (fid.equalsIgnoreCase("repayment_schedule")) {

                getScheduleList().clear();
            }

            for (int i = 0; i < jsonArray.length(); i++) {

                // Each array element must wrap its fields in a repayment_info object, and org.json
                // throws if it is absent; a field missing inside it takes the fallback passed as
                // the third argument.
                JSONObject currentObj = jsonArray.getJSONObject(i)
                        .getJSONObject("repayment_info");

                RepaymentInfoBean bean = new RepaymentInfoBean();
                bean.setBorrowId(jsonUtil.getInt(currentObj, "borrow_id", 0));
                bean.setTenderId(jsonUtil.getInt(currentObj, "tender_id", 0));
                bean.setBorrowName(jsonUtil.getString(currentObj, "borrow_name", ""));
                bean.setCapital(jsonUtil.getFloat(currentObj, "capital", 0f));
                bean.setInterest(jsonUtil.getFloat(currentObj, "interest", 0f));
                bean.setPayStatus(jsonUtil.getString(currentObj, "pay_status", "0"));
                bean.setRepayTime(jsonUtil.getLong(currentObj, "repay_time", 0L));
                bean.setCurrentStage(jsonUtil.getInt(currentObj, "current_stage", 0));
                bean.setTotalStage(jsonUtil.getInt(currentObj, "total_stage", 0));

                if (fid.equalsIgnoreCase("repayment_schedulehistory")) {
                    getHistoryList().add(bean);

                } else if (fid.equalsIgnoreCase("repayment_schedule")) {
                    getScheduleList().add(bean);
                }

            }

            // allRepayments is rebuilt from scratch on every response, schedule first and then
            // history, so buildAdapterList sees both lists whichever one just changed.
            getAllRepayments().clear();
            getAllRepayments().addAll(getScheduleList());
            getAllRepayments().addAll(getHistoryList());

            buildAdapterList();

        } catch (Exception e) {
            // A parsing failure is printed and thrown again; the lists keep whatever was
            // added before it.
            e.printStackTrace();
            throw e;
        }

    }

    public void buildAdapterList() {

        getAdapterList().clear();

        for (RepaymentInfoBean bean : getAllRepayments()) {

            // Month and day are zero-padded so every key has fixed-width parts: month 1, day 12
            // gives the year plus "0112" and month 11, day 2 gives the year plus "1102", whereas
            // unpadded both would be the year plus "112" and share one group.
            String year = String.valueOf(DateCalendarUtil
                    .getYear(bean.getRepayTime()));
            String month = String.valueOf(DateCalendarUtil
                    .getMonth(bean.getRepayTime()));
            String day = String
                    .valueOf(DateCalendarUtil.getDay(bean.getRepayTime()));

            if (month.length() == 1)
                month = "0" + month;

            if (day.length() == 1)
                day = "0" + day;

            String dateKey = year + month + day;

            RepayScheduleAdapterBean adapter = findOrCreateAdapter(dateKey);
            // These setters run for every entry, including entries that join an existing group;
            // the values agree because the key was built from them, and Integer.valueOf turns "03"
            // back into 3.
            adapter.setYear(Integer.valueOf(year));
            adapter.setMonth(Integer.valueOf(month));
            adapter.setDay(Integer.valueOf(day));

            adapter.getRepayments().add(bean);
        }

    }

    /**
     * Returns the group whose key equals dateKey, found by a linear scan. Otherwise it creates a
     * group and inserts it before the first group with a numerically smaller key, or appends it if
     * none is smaller. With keys 30 and 10 held, a new key 20 stops at index 1, giving 30, 20, 10.
     */
    public RepayScheduleAdapterBean findOrCreateAdapter(String dateKey) {

        for (RepayScheduleAdapterBean existingBean : getAdapterList()) {
            if (existingBean.getDateKey().equals(dateKey))
                return existingBean;
        }

        RepayScheduleAdapterBean newBean = new RepayScheduleAdapterBean();
        newBean.setDateKey(dateKey);

        int index = -1;

        // keep the list sorted by date key, newest first
        for (int i = 0; i < getAdapterList().size(); i++) {

            RepayScheduleAdapterBean existingBean = getAdapterList().get(i);
            int scheduleKey = Integer.valueOf(existingBean.getDateKey());
            int keyToInsert = Integer.valueOf(newBean.getDateKey());

            if (scheduleKey < keyToInsert) {
                index = i;
                break;
            }
        }

        if (index == -1)
            getAdapterList().add(newBean);
        else
            getAdapterList().add(index, newBean);

        return newBean;
    }

}
