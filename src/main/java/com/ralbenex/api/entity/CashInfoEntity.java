package com.ralbenex.api.entity;

public class CashInfoEntity {
    /*提现id*/
    public String withdraw_no;
    /*提现总额*/
    public String total;
    /*打款金额*/
    public String credited;
    /*手续费*/
    public String fee;
    public String addtime;
    /*银行名称*/
    public String bank;
    /*提现时间*/
    public String sina_time;
    /*提现状态*/
    public String status;
    /*审核备注*/
    public String verify_remark;
}
