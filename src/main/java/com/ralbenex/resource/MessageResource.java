/*
 * Looks up user-facing messages by numeric code, choosing the table by the code's length: five
 * characters use the short table, six use the long table. Every overload converts to a String code
 * and ends in getMessage(String, String). A code of any other length, or a miss, gives the default
 * message, which for the single-argument forms is systemBusyMessage.
 */
package com.ralbenex.resource;

import com.ralbenex.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class MessageResource {

	/**
	 * Default returned by the overloads that take no defaultMessage.
	 */
	public final static String systemBusyMessage = "系统繁忙，请稍后再试";
	
	/**
	 * Lengths are counted in characters, so getMessage(-1234) becomes "-1234", matches the
	 * five-character rule, misses the table and returns the default.
	 */
	private final static int shortCodeLength = 5;
	private final static int longCodeLength = 6;
	private final static Map<String,String> shortCodeMessages = new HashMap<String,String>();
	private final static Map<String,String> longCodeMessages = new HashMap<String,String>();
	
	static {
		//five length code message
		shortCodeMessages.put(String.valueOf(10000), "成功");
		shortCodeMessages.put(String.valueOf(10001), "正在加载");
		shortCodeMessages.put(String.valueOf(10002), "保存成功");
		shortCodeMessages.put(String.valueOf(99999), "系统繁忙，请稍后再试");
		shortCodeMessages.put(String.valueOf(90001), "加载超时，请稍后再试");
		shortCodeMessages.put(String.valueOf(90002), "系统异常，请重新尝试");
		shortCodeMessages.put(String.valueOf(91001), "系统异常，请重新尝试");
		shortCodeMessages.put(String.valueOf(91002), "系统异常，请重新尝试");
		shortCodeMessages.put(String.valueOf(20001), "登陆成功");
		shortCodeMessages.put(String.valueOf(20002), "登陆失败");
		shortCodeMessages.put(String.valueOf(20003), "登陆失效,请重新登陆");
		shortCodeMessages.put(String.valueOf(20004), "用户名或密码错误");
		shortCodeMessages.put(String.valueOf(90000), "请打开网络连接");
		//six length code message
		longCodeMessages.put(String.valueOf(100000), "成功");
	}
	
	/**
	 * 
	 * @description 获得消息，查不到时返回系统繁忙提示
	 * @return String
	 */
	public static synchronized String getMessage(String code){
		// Falls back to systemBusyMessage when the code is not found.
		return getMessage(code,systemBusyMessage);
	}
	
	/**
	 * 
	 * @description 获得消息，查不到时返回系统繁忙提示
	 * @return String
	 */
	public static synchronized String getMessage(int code){
		return getMessage(String.valueOf(code));
	}
	
	/**
	 * 
	 * @description 获得消息，查不到时返回默认消息
	 * @return String
	 */
	public static synchronized String getMessage(int code,String defaultMessage){
		return getMessage(String.valueOf(code),defaultMessage);
	}
	
	
	/**
	 * 
	 * @description 获取消息
	 * @param code - 如果是5位数，则默认为短Code，如果是6位数则为长Code
	 * @param defaultMessage - 默认消息值，查不到消息时返回该值
	 * @return String
	 */
	public static synchronized String getMessage(String code,String defaultMessage){
		// Starts empty, so a code of any other length, e.g. "123", skips both tables and ends with
		// the default.
		String resultMessage = "";
		//获得短以及长Code
		//获取短Code
		if(code.length() == shortCodeLength){
			resultMessage = shortCodeMessages.get(code);
		}else if(code.length() == longCodeLength){
			resultMessage = longCodeMessages.get(code);
		}
		//消息赋值
		resultMessage = (StringUtil.getInstance().isEmpty(resultMessage)?defaultMessage:resultMessage);
		// Example: 20004 becomes "20004", five characters, and returns "用户名或密码错误".
		return resultMessage;
	}
	
}
