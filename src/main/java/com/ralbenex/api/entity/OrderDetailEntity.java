package com.ralbenex.api.entity;

public class OrderDetailEntity {
    /*订单编号*/
    public String tender_id;
    /*借款标题*/
    public String borrow_title;
    /*收益*/
    public String reward;
    /*补贴*/
    public String coupon;
    /*投资时间*/
    public String addtime;
    /*项目名称*/
    public String borrow_name;
    /*投资金额*/
    public String tender_money;
    /*投资状态*/
    public String tender_status;
    /*回款时间*/
    public String complete_time;
    /*债权转让时间*/
    public String closing_time;

}
