/*
 * Immutable login-record row holding the IP, device name and login time as strings.
 */
package com.alnofen.youdai.bean;

/** 登录记录一行(user_logintime 的 login_info). */
public class LoginParticularsBean {

    private final String login_ip;
    private final String device_name;
    private final String login_time;

    /**
     * Values are stored as given, with no null or format checks; login_time stays text.
     */
    public LoginParticularsBean(String login_ip, String login_port, String device_name, String login_time) {
        this.login_ip = login_ip;
        this.device_name = device_name;
        this.login_time = login_time;
    }

    public String getLogin_ip() {
        return login_ip;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getLogin_time() {
        return login_time;
    }
}
