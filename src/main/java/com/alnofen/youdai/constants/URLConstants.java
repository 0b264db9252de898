/*
 * Holds the registration page address in a non-final static field.
 */
package com.alnofen.youdai.constants;

public class URLConstants {

    //注册页面
    public static String REG_URL = "http://m.lender.example/phone/user/reg/";
}
