/*
 * Holds shared keys and values for app settings, login, cash-flow and gesture-lock storage, plus
 * one helper that builds the gesture password storage key from the login state reported by
 * UserFacade.
 */
package com.alnofen.youdai.constants;

import com.ralbenex.biz.user.UserFacade;

public class ConstantsCode {
	
	/*******************************************************
	 * application 配 置
	 * ***********************************************************/
	public static final int CODE_10000 = 10000;
	public static final int CODE_10001 = 10001;
	public static final String USERNAME_PWD = "username_pwd";
	public static final String PHONE = "phone";
	public static final String PASSWORD = "password";
	public static final String GESTURE_CHECK = "gesture_check";
	public static final String NEWVERSION_RUNCOUNT = "newversion_runcount";
	public static final String SP_HAS_GUIDED = "sp_has_guided";
	public static final String SP_LAST_VERSIONCODE = "sp_last_versioncode";
	
	/**
	 * The trailing space is part of the prefix, so a value appended to it stays separated by one
	 * space.
	 */
	public static final String TOKEN_PREFIX = "Token ";

	//现金流相关的key名
	public static final String CASH_APPLY = "cash_apply";
	public static final String BANK_BIND = "bank_bind";
	
	//手势密码的在本地保存的key,如果已经登录则拼上某用户的username,否则直接取key
	private static final String GESTURE_PASSWORD = "gesture_password";
	/**
	 * With nobody logged in this returns the plain key; when logged in it appends the username
	 * with no separator, so user "abc" gets "gesture_passwordabc" and each account keeps its own
	 * stored gesture.
	 */
	public static String getGesturePasswordKey(){
		return UserFacade.getInstance().isLoggedIn() ? GESTURE_PASSWORD + UserFacade.getInstance().getUsername() : GESTURE_PASSWORD;
	}
}
