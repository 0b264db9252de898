/*
 * Describes one reward with its limits, timestamps and usage flags.
 */
package com.ralbenex.api.entity;

public class RewardInfoEntity {

    public Integer id;
    /**
     * Primitive int fields read 0 when unset, while the boxed id and frist_invest_limit read null.
     */
    public int borrow_days;
    public String borrow_limit;
    public Long addtime;
    public String money;
    public String money_limit;
    public String reward_name;
    public String sort;
    public int usetime;
    public Long timeout;
    public int is_freeze;
    public int is_use;
    public String reward_no;
    public String special_borrow_id;
    public int newhand_limit;
    public String special_remark;
    public Integer frist_invest_limit;

    public boolean selected = false; // 选中状态

}
