/*
 * Home screen payload: icon and banner picture lists, featured loan products, platform totals,
 * server time and a URL prefix. The nested classes describe the list items, and each public field
 * is filled by its own name.
 */
package com.ralbenex.api.entity;

import java.util.List;

public class AppHomeInfoEntity
{
    public List<IconPicListEntity> icon_pic_list;

    /**
     * Home-specific product shape, separate from the package's top-level BorrowInfoEntity: operate
     * is an object and invent_percent an Integer, and there is no equals override. Its loan_period
     * names the top-level LoanPeriodEntity by full path, because inside this class the simple name
     * BorrowInfoEntity means this nested class.
     */
    public static class BorrowInfoEntity{
        public String id;
        /*产品类型*/
        public Integer borrow_type;
        /*产品编号*/
        public String borrow_name;
        public String borrow_account;
        public String invest_minimum;
        /*期望年华收益*/
        public String apr;
        /*期望年华收益加息*/
        public String apr_add;
        /*新手*/
        public String new_hand;
        /*投资期限*/
        public com.ralbenex.api.entity.BorrowInfoEntity.LoanPeriodEntity loan_period;
        /*借款时间*/
        public String borrow_rest_time;
        /*认证信息*/
        public String real_state;
        /*是否可投*/
        public OperateEntity operate;
        /*借款金额*/
        public String loan_amount;
        /*投资余额*/
        public String invest_balance;
        /*还款方式*/
        public String repay_time;
        /*发布时间*/
        public Long publish_time;
        /*投标进度*/
        public Integer invent_percent;
        public String thumbnails;
    }

    public static class OperateEntity{
        /*编码*/
        public String code;
        /*名称*/
        public String name;
    }

    public List<BorrowInfoEntity> borrows_list;

    public List<PicEntity> pic_list;

    public static class PicEntity{
        public String url;
        public String href;
        public String remind_name;
        public String show_time_begin;
        public String show_time_end;
    }

    /**
     * Unlike PicEntity, this is a non-static inner class and has no show-time window fields.
     */
    public class IconPicListEntity {
        public String url;
        public String href;
        public String remind_name;
    }

    /**
     * Totals and server_time are strings here, while other payloads use a numeric server_time.
     */
    public String register_total;
    public String tender_total;
    public String server_time;
    public String url_prefix;
}
