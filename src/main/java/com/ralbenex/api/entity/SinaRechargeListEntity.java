/*
 * Holds a paged list: a page_info header plus recharge entries, each of which carries its own
 * page_info.
 */
package com.ralbenex.api.entity;

import java.util.List;

public class SinaRechargeListEntity {

    public PageInfoEntity page_info;

    public List<SinaRechargeEntity> recharge_list;

}
