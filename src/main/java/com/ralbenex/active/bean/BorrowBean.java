/*
 * Holds one loan listing parsed from JSON and derives from it a status code and a countdown to the
 * publish time. Only aprAdd and elapsed have setters; everything else is filled by parseJson. The
 * countdown compares publishTime with elapsed plus the seconds since this bean was constructed.
 * publishTime and elapsed must therefore hold numeric strings before hasCountdown or
 * startCountdown run, and startCountdown starts at most one timer per bean.
 */
package com.ralbenex.active.bean;

import android.widget.TextView;

import com.ralbenex.base.autils.QtydTimeCount;
import com.ralbenex.base.autils.inf.QtydTimeCountInf;
import com.ralbenex.utils.JsonUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class BorrowBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * operate is compared to these two labels, ignoring case, to pick status codes "1" and "2".
     */
    private static final String OPERATE_SOLD_OUT = "已满标";
    private static final String OPERATE_REPAID = "已还款";

    /**
     * Stays null until startCountdown creates a timer, and once set it blocks a second one from
     * being made.
     */
    private QtydTimeCount countDown = null;

    private String id = "";
    private String borrowName = "";
    private String borrowType = "";
    private String apr = "";
    private String loanAmount = "";
    private String inventPercent = "";
    private String investBalance = "";
    private String investMinimum = "";
    private String loanNum = "";
    private String loanUnit = "";
    private String newHand = "";
    private String operate = "";
    private String publishTime = "";
    private String repayTime = "";
    private String thumbnails = "";
    private String userId = "";

    /**
     * Parsed with Long.valueOf and added to a count of seconds, so it must hold a whole number in
     * the same unit as publishTime; the default "" makes the parse throw NumberFormatException.
     */
    private String elapsed = "";
    /**
     * Milliseconds from System.currentTimeMillis at construction; the countdown subtracts it from
     * the current time to find how long the bean has existed.
     */
    private long createTime = 0;
    private String aprAdd = "";

    public BorrowBean() {
        createTime = System.currentTimeMillis();
    }

    public String getAprAdd() {
        return aprAdd;
    }

    public void setAprAdd(String aprAdd) {
        this.aprAdd = aprAdd;
    }

    public String getId() {
        return id;
    }

    public String getBorrowName() {
        return borrowName;
    }

    public String getBorrowType() {
        return borrowType;
    }

    public String getApr() {
        return apr;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public String getInventPercent() {
        return inventPercent;
    }

    public String getInvestBalance() {
        return investBalance;
    }

    public String getInvestMinimum() {
        return investMinimum;
    }

    public String getLoanNum() {
        return loanNum;
    }

    public String getLoanUnit() {
        return loanUnit;
    }

    public String getNewHand() {
        return newHand;
    }

    public String getOperate() {
        return operate;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getRepayTime() {
        return repayTime;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public String getUserId() {
        return userId;
    }

    public String getElapsed() {
        return elapsed;
    }

    public void setElapsed(String elapsed) {
        this.elapsed = elapsed;
    }

    /**
     * loan_period is fetched with getJSONObject twice, once for unit and once for num. Any
     * exception, such as a missing loan_period, is swallowed. The failing field and all later ones
     * then keep their previous values, while aprAdd and the fields before it are already set.
     */
    public void parseJson(JSONObject jsonObject) {
        JsonUtil ju = new JsonUtil();
        try {
            this.id = ju.getString(jsonObject, "id");
            this.borrowName = ju.getString(jsonObject, "borrow_name");
            this.userId = ju.getString(jsonObject, "user_id");
            this.investBalance = ju.getString(jsonObject, "invest_balance");
            this.apr = ju.getString(jsonObject, "apr");
            this.aprAdd = ju.getString(jsonObject, "apr_add");
            this.loanUnit = ju.getString(jsonObject.getJSONObject("loan_period"), "unit");
            this.loanNum = ju.getString(jsonObject.getJSONObject("loan_period"), "num");
            this.loanAmount = ju.getString(jsonObject, "loan_amount");
            this.repayTime = ju.getString(jsonObject, "repay_time");
            this.thumbnails = ju.getString(jsonObject, "thumbnails");
            this.newHand = ju.getString(jsonObject, "new_hand");
            this.borrowType = ju.getString(jsonObject, "borrow_type");
            this.publishTime = ju.getString(jsonObject, "publish_time");
            this.investMinimum = ju.getString(jsonObject, "invest_minimum");
            this.inventPercent = ju.getString(jsonObject, "invent_percent");
            this.operate = ju.getString(jsonObject, "operate");
        } catch (Exception e) {
        }
    }

    /**
     * Rules are checked in order and the first match wins. Example: operate equal to the sold-out
     * label returns "1" whatever apr is; newHand "1" with apr "18" returns "4"; apr "12" with no
     * countdown left returns "6".
     */
    public String computeStatus() {
        if (operate.equalsIgnoreCase(OPERATE_SOLD_OUT)) {
            return "1";
        } else if (operate.equalsIgnoreCase(OPERATE_REPAID)) {
            return "2";
        } else if (newHand.equalsIgnoreCase("2")) {
            return "3";
        } else if (Float.valueOf(apr) >= 16.0F) {
            return "4";
        } else if (this.hasCountdown()) {
            return "5";
        } else {
            return "6";
        }
    }

    /**
     * Seconds left equals publishTime minus (elapsed plus seconds since construction), and a
     * countdown exists only when at least two seconds remain. Example: publishTime 1000, elapsed
     * 900 and a bean 40 seconds old give 60, and (60 - 1) * 1000 > 0 is true; a result of 1 gives
     * 0 and returns false.
     */
    public boolean hasCountdown() {
        long longPublishTime = Long.parseLong(publishTime);
        long lElapsed = Long.valueOf(elapsed);
        long current = (System.currentTimeMillis() - createTime) / 1000;
        long diffTime = longPublishTime - (lElapsed + current);
        return (diffTime - 1) * 1000 > 0;
    }

    public void startCountdown(QtydTimeCountInf qtydTimeCountInf, TextView textView) {
        if (countDown == null && this.hasCountdown()) {

            long longPublishTime = Long.parseLong(publishTime);
            long lElapsed = Long.valueOf(elapsed);
            long current = (System.currentTimeMillis() - createTime) / 1000;
            long diffTime = longPublishTime - (lElapsed + current);
            // Repeats the hasCountdown arithmetic with a fresh clock reading and starts one second
            // short: with 60 seconds left, the timer runs 59000 ms in 1000 ms ticks.
            long counting = (diffTime - 1) * 1000;
            countDown = new QtydTimeCount(counting, 1000, qtydTimeCountInf, textView);
            countDown.startCount();
        }
    }
}
