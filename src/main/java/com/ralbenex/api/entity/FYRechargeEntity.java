/*
 * Carries four strings, merchant code, back_url, merchant key and order number, all kept as text.
 */
package com.ralbenex.api.entity;

public class FYRechargeEntity {
    /*富友绑卡等接口的充值 添加信息*/
    public String mchnt_cd;
    public String back_url;
    public String mchnt_key;
    public String oredernumber;

}
