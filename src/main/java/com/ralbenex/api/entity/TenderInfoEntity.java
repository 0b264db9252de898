/*
 * Summarises one tender, with amounts as Strings and times as Longs, and is Serializable so Java
 * serialization can write it.
 */
package com.ralbenex.api.entity;

import java.io.Serializable;

public class TenderInfoEntity implements Serializable {

    /**
     * The fixed serialVersionUID keeps serialized streams compatible; changing it makes previously
     * serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 8653878236657565832L;

    public String tender_id;
    public String borrow_name;
    public String borrow_title;
    public Long addtime;
    public String tender_money;
    public String reward;
    /**
     * Can be mapped with TenderStatusEnum.fromCode, which returns null for any code other than 0,
     * 1 and 2.
     */
    public Integer tender_status;
    public Long closing_time;
    public String coupon;
    public String order_no;
    public Long complete_time;

}
