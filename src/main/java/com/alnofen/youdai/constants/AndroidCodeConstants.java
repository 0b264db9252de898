package com.alnofen.youdai.constants;

/**
 * app业务响应码
 */
public class AndroidCodeConstants {

	// 操作成功
	public static final int CODE_2022 = 2022;
	// 已绑定银行卡
	public static final int CODE_2023 = 2023;
	// 已解绑银行卡
	public static final int CODE_2024 = 2024;
	// POST请求参数错误
	public static final int CODE_2030 = 2030;
	// 已认证用户，存在未授权信息
	public static final int CODE_2040 = 2040;
	// 已认证用户授权信息全部授权
	public static final int CODE_2041 = 2041;
	// 未认证用户，存在无效的认证信息
	public static final int CODE_2050 = 2050;
	// 未认证用户，认证信息全部有效
	public static final int CODE_2051 = 2051;
	// 缺少产品广播信息
	public static final int CODE_2060 = 2060;
	// 缺少产品列表
	public static final int CODE_2070 = 2070;
	// 缺少更新信息
	public static final int CODE_2080 = 2080;
	// 存在更新
	public static final int CODE_2081 = 2081;
	// 不存在更新
	public static final int CODE_2082 = 2082;
	// 发送短信验证码成功
	public static final int CODE_2090 = 2090;
	// 发送短信验证码失败
	public static final int CODE_2091 = 2091;
	// 短信验证码输入错误
	public static final int CODE_2092 = 2092;
	// 条约项不能为空
	public static final int CODE_2093 = 2093;
	// 协议列中不存在要求的协议
	public static final int CODE_2094 = 2094;
	// 不需要展示网页
	public static final int CODE_2095 = 2095;

	// GET请求参数错误
	public static final int CODE_9999 = 9999;
	// 获取token：账号密码正确获取token成功
	public static final int CODE_1000 = 1000;
	// 获取token：账号被冻结，登陆失败
	public static final int CODE_1001 = 1001;
	// 获取token ：账号被禁用，登陆失败
	public static final int CODE_1002 = 1002;
	// 获取token ：地区未绑定，登陆失败
	public static final int CODE_1003 = 1003;
	// 获取token ：手机未绑定，注册失败
	public static final int CODE_1004 = 1004;
	// 获取token ：邮箱未绑定，注册失败
	public static final int CODE_1005 = 1005;
	// 获取token ：地区未绑定，注册失败
	public static final int CODE_1006 = 1006;
	// 获取token ：手机未绑定，登陆失败
	public static final int CODE_1900 = 1900;
	// 获取token ：邮箱未绑定，登陆失败
	public static final int CODE_1901 = 1901;
	// 获取token ：地区未绑定，登陆失败
	public static final int CODE_1902 = 1902;
	// 获取token ：错误的IP地址，登陆失败
	public static final int CODE_1903 = 1903;
	// 获取token ：账号被冻结，登陆失败
	public static final int CODE_1904 = 1904;
	// 获取token ：账号被冻结，登陆失败
	public static final int CODE_1905 = 1905;
	// 获取短信验证码：注册 发送短信成功
	public static final int CODE_2000 = 2000;
	// 获取短信验证码：注册 账号已存在，发送短信失败
	public static final int CODE_2001 = 2001;
	// 获取短信验证码：注册 用户限制注册，发送短信失败
	public static final int CODE_2002 = 2002;
	// 获取短信验证码：账户未绑定，发送短信失败
	public static final int CODE_2003 = 2003;
	// 获取短信验证码：预留 发送短信成功
	public static final int CODE_2004 = 2004;
	// 获取短信验证码：预留 该手机号为未注册用户，发送短信失败
	public static final int CODE_2005 = 2005;
	// 获取短信验证码：语音服务
	public static final int CODE_2006 = 2006;
	// 获取短信验证码：语音服务
	public static final int CODE_2007 = 2007;
	// <!-- 忘记交易密码 -->
	public static final int CODE_2013 = 2013;
	// <!-- 管理后台:忘记密码 短信验证 -->
	public static final int CODE_2014 = 2014;
	// <!-- 产品信息 -->
	public static final int CODE_2020 = 2020;
	// <!-- 达人产品 -->
	public static final int CODE_2021 = 2021;
}
