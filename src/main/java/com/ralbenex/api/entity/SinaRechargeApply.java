/*
 * Holds only the visit_url string returned for a recharge application.
 */
package com.ralbenex.api.entity;

public class SinaRechargeApply {

    public String visit_url;

}
