/*
 * Result of a bank card binding call: card and bank identifiers, holder name and region, and
 * status and message strings describing the outcome. Every field is a String.
 */
package com.ralbenex.api.entity;

public class BankBindingEntity {
    public String card_id;
    public String bank_account;
    public String bank_code;
    public String type;
    public String phone_account;

    public String real_name;
    public String province;
    public String area;
    public String city;

    public String realname_page;
    public String status;
    public String message;

    public String bank_id;
}
