/*
 * Splits reward totals into unused, expiring, expired and used groups. Unused and expiring amounts
 * are Strings while expired and used amounts are Integers, so combining them needs parsing.
 */
package com.ralbenex.api.entity;

public class UserRewardInfoEntity {

    public Integer server_time;
    public String reward_money;
    public String non_use_reward_money;
    public Integer non_use_reward_count;
    public Integer non_use_reward_tickets_count;
    public String expiring_money;
    public Integer expiring_reward_count;
    public Integer expired_reward_money;
    public Integer expired_reward_count;
    public Integer used_reward_money;
    public Integer used_reward_count;
    public Integer timeout;

}
