/*
 * Investment record list held in private fields behind getters and setters: the outer list holds
 * TenderListBean wrappers, each holding one TenderInfoBean. Gson fills private fields directly, so
 * the setters play no part in parsing, and renaming a field changes the JSON key it reads. Most
 * numeric values are primitives, so a missing key reads as zero rather than null.
 */
package com.ralbenex.api.entity;

import java.util.List;

public class HsdInvestRecordEntity {
    /**
     * Null when the payload has no tender_list key; callers must check before iterating.
     */
    private List<TenderListBean> tender_list;

    public List<TenderListBean> getTender_list() {
        return tender_list;
    }

    public void setTender_list(List<TenderListBean> tender_list) {
        this.tender_list = tender_list;
    }

    /**
     * Static nested wrapper matching the JSON shape, where each list item holds a tender_info
     * object.
     */
    public static class TenderListBean {
        private TenderInfoBean tender_info;

        public TenderInfoBean getTender_info() {
            return tender_info;
        }

        public void setTender_info(TenderInfoBean tender_info) {
            this.tender_info = tender_info;
        }

        public static class TenderInfoBean {
            /**
             * Amounts are float, which keeps about seven significant digits: 12345678.9 is stored
             * as 12345679.0, so values in that range lose their fractional part.
             */
            private float invest_amount;
            private float coupon;
            private int user_id;
            /**
             * Status, is_lazy_tender and tender_resource are floats as well, so code matching them
             * compares against float values such as 1.0f.
             */
            private float tender_status;
            /**
             * long, unlike the float fields, so a large time value is kept exactly.
             */
            private long invest_time;
            /**
             * The only double field, so interest keeps about 15 to 16 significant digits.
             */
            private double interest;
            private float apr_add;
            private float is_lazy_tender;
            private float tender_resource;
            private String user;
            /**
             * reward is numeric while the first, second, last and max reward fields below are
             * strings, so combining them needs parsing.
             */
            private float reward;
            private String first_reward;
            private String second_reward;
            private String last_reward;
            private String max_reward;

            public float getInvest_amount() {
                return invest_amount;
            }

            public void setInvest_amount(float invest_amount) {
                this.invest_amount = invest_amount;
            }

            public float getCoupon() {
                return coupon;
            }

            public void setCoupon(float coupon) {
                this.coupon = coupon;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public float getTender_status() {
                return tender_status;
            }

            public void setTender_status(float tender_status) {
                this.tender_status = tender_status;
            }

            public long getInvest_time() {
                return invest_time;
            }

            public void setInvest_time(long invest_time) {
                this.invest_time = invest_time;
            }

            public double getInterest() {
                return interest;
            }

            public void setInterest(double interest) {
                this.interest = interest;
            }

            public float getApr_add() {
                return apr_add;
            }

            public void setApr_add(float apr_add) {
                this.apr_add = apr_add;
            }

            public float getIs_lazy_tender() {
                return is_lazy_tender;
            }

            public void setIs_lazy_tender(float is_lazy_tender) {
                this.is_lazy_tender = is_lazy_tender;
            }

            public float getTender_resource() {
                return tender_resource;
            }

            public void setTender_resource(float tender_resource) {
                this.tender_resource = tender_resource;
            }

            public String getUser() {
                return user;
            }

            public void setUser(String user) {
                this.user = user;
            }

            public float getReward() {
                return reward;
            }

            public void setReward(float reward) {
                this.reward = reward;
            }

            public String getFirst_reward() {
                return first_reward;
            }

            public void setFirst_reward(String first_reward) {
                this.first_reward = first_reward;
            }

            public String getSecond_reward() {
                return second_reward;
            }

            public void setSecond_reward(String second_reward) {
                this.second_reward = second_reward;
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
        }
    }
}
