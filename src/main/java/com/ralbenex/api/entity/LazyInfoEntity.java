/*
 * Auto-invest settings and state; the three borrow states are primitive ints that read 0 when
 * absent, while server_time stays null.
 */
package com.ralbenex.api.entity;

public class LazyInfoEntity {

    public String borrow_limit_money;
    public String retain_money;
    public Integer server_time;

    public int short_borrow_state;//短期标的状态

    public int medium_borrow_state;//中期标的状态

    public int long_borrow_state;//长期标的状态
}
