/*
 * Holds just a PageInfoEntity; each element of SinaRechargeListEntity.recharge_list is one of
 * these.
 */
package com.ralbenex.api.entity;

public class SinaRechargeEntity {

    public PageInfoEntity page_info;

}
