package com.ralbenex.api.param;

import com.ralbenex.api.base.RequestContent;

/**
 * Body of user_login. password carries DES text; valicode is the device sms code, null when none
 * is needed.
 */
public class LoginParam extends RequestContent {

    public String phone;

    public String password;

    public String valicode;

    public String device_id;

    public String device_name;

}
