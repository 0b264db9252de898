/*
 * Serializable holder for one tender list entry, with eleven string fields that the constructor
 * sets and that getters and setters expose. toString prints every field in declaration order.
 */
package com.alnofen.youdai.bean;

import java.io.Serializable;

public class tenderListBean implements Serializable {

    /**
     * Fixing the id means Java serialization does not derive one from the class shape, so adding
     * or removing fields without changing it keeps old streams loadable with mismatched fields
     * left at defaults.
     */
    private static final long serialVersionUID = 1L;

    private String coupon;

    private String first_reward;

    private String interest;

    /**
     * Amounts, rewards and times are held as the strings passed in; nothing here parses or checks
     * them.
     */
    private String invest_amount;

    private String invest_time;

    private String last_reward;

    private String max_reward;

    private String reward;

    private String tender_resource;

    private String user;

    /**
     * Kept separately from user; the class does not check that the two agree.
     */
    private String user_id;

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getFirst_reward() {
        return first_reward;
    }

    public void setFirst_reward(String first_reward) {
        this.first_reward = first_reward;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getInvest_amount() {
        return invest_amount;
    }

    public void setInvest_amount(String invest_amount) {
        this.invest_amount = invest_amount;
    }

    public String getInvest_time() {
        return invest_time;
    }

    public void setInvest_time(String invest_time) {
        this.invest_time = invest_time;
    }

    public String getLast_reward() {
        return last_reward;
    }

    public void setLast_reward(String last_reward) {
        this.last_reward = last_reward;
    }

    public String getMax_reward() {
        return max_reward;
    }

    public void setMax_reward(String max_reward) {
        this.max_reward = max_reward;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getTender_resource() {
        return tender_resource;
    }

    public void setTender_resource(String tender_resource) {
        this.tender_resource = tender_resource;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * Like every setter here, it stores the value without checks, and null is accepted.
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        // A null field prints as "null"; the field order matches the declarations.
        return "tenderListBean [coupon=" + coupon + ", first_reward="
                + first_reward + ", interest=" + interest + ", invest_amount="
                + invest_amount + ", invest_time=" + invest_time
                + ", last_reward=" + last_reward + ", max_reward=" + max_reward
                + ", reward=" + reward + ", tender_resource=" + tender_resource
                + ", user=" + user + ", user_id=" + user_id;
    }

    /**
     * Parameter order follows the field order, and since all eleven are Strings, swapped arguments
     * compile without error and land in the wrong fields.
     */
    public tenderListBean(String coupon, String first_reward,
                          String interest, String invest_amount, String invest_time,
                          String last_reward, String max_reward, String reward,
                          String tender_resource, String user, String user_id) {
        // This calls only Object's constructor; the fields below are the whole initialisation.
        super();
        this.coupon = coupon;
        this.first_reward = first_reward;
        this.interest = interest;
        this.invest_amount = invest_amount;
        this.invest_time = invest_time;
        this.last_reward = last_reward;
        this.max_reward = max_reward;
        this.reward = reward;
        this.tender_resource = tender_resource;
        this.user = user;
        this.user_id = user_id;

    }

}
