package com.ralbenex.api.param;

import com.ralbenex.api.base.RequestContent;

/**
 * Body of user_reg. The password fields carry DES text (DesUtils.encrypt).
 */
public class UserRegParam extends RequestContent {

    public String device_id;

    public String device_name;

    public String invite_user;

    public String phone;

    public String password;

    public String repassword;

    public String valicode;

    public String trackid;

    public String fromurl;

    public String app_marketing;

    public String reg_source;

}
