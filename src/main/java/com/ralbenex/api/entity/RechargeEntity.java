/*
 * Flat recharge order parameters with every field a String. Values such as money_order and
 * timestamp are kept as text exactly as received.
 */
package com.ralbenex.api.entity;

public class RechargeEntity {

        public String oid_partner;

        public String sign_type;

        /**
         * This sign is a payload value, separate from the sign header CustomerClient adds to each
         * request.
         */
        public String sign;

        public String dt_order;

        public String no_order;

        public String money_order;

        public String name_goods;

        public String info_order;

        public String pay_type;

        public String url_return;

        public String userreq_ip;

        public String id_no;

        public String acct_name;

        public String card_no;

        public String back_url;

        public String id_type;

        public String valid_order;

        public String bank_code;

        public String notify_url;

        public String risk_item;

        public String no_agree;

        public String flag_modify;

        public String shareing_data;

        public String url_order;

        public String timestamp;

        public String busi_partner;

        public String version;

        public String user_id;
}
