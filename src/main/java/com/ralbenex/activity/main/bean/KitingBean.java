package com.ralbenex.activity.main.bean;

/**
 * One withdrawal record row.
 */
public class KitingBean {

    private String amount = "";
    /** "1" and "2" are money flows, shown with the ¥ sign. */
    private String flowType = "";
    private String tradeType = "";

    public String getAmount() {
        return amount;
    }

    public String getFlowType() {
        return flowType;
    }

    public String getTradeType() {
        return tradeType;
    }
}
