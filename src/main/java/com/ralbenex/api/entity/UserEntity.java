/*
 * Holds user profile and session data in public fields, mostly Strings. Only nick_name and
 * app_litpic have setters, and these just assign, so direct field writes behave the same.
 */
package com.ralbenex.api.entity;

public class UserEntity {

    public String user_id;
    public String username;
    public String phone;
    public String phone_status;
    public String realname;
    public String real_status;
    public String card_id;
    public String card_type;
    public String email;
    public String email_status;
    /**
     * addtime and logintime are boxed Integers, while last_login_time below is a String, so they
     * need conversion before they can be compared.
     */
    public Integer addtime;
    public Integer logintime;
    /**
     * access_key, access_id, des_key and redis_key are plain public Strings, readable and writable
     * by any caller.
     */
    public String access_key;
    public String access_id;

    public String des_key;
    public String redis_key;
    public String trackid;
    public String device_status;
    public String insign_time;
    public String insign_flg;
    public String paypwd_status;
    public String first_tender_time;
    public String is_birthday_remind;
    public String last_login_device;
    public String last_login_time;
    /**
     * The four flags starting here are boxed Integers and may be null, whereas most status fields
     * above are Strings.
     */
    public Integer is_payment_password;
    public Integer is_lazy_tender;
    public Integer withhold;
    public Integer is_lender;
    public String address_exists;
    public String sina_status;
    public String sina_uid;
    public String nick_name;
    public String litpic;
    public String app_litpic;

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setApp_litpic(String app_litpic) {
        this.app_litpic = app_litpic;
    }
}
