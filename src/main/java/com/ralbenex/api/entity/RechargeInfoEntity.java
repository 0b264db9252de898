package com.ralbenex.api.entity;

public class RechargeInfoEntity {
    /*充值时间*/
    public String addtime;
    /*交易号*/
    public String trade_no;
    /*充值金额*/
    public String money;
    /*充值状态*/
    public String status;
    /*充值途径*/
    public String pay_type;
    /*银行编码*/
    public String bank_code;
    /*完成时间*/
    public String complete_time;
    /*失败原因*/
    public String verify_remark;
    /*关闭时间*/
    public String closing_time;

}
