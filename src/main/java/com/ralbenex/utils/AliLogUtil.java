/*
 * Records named events for analysis. In release builds logEvent builds one log with the current
 * user's id when a user is signed in, the client time and the eventID/message pair, then uploads
 * it to a fixed project and log store on a new background thread. In debug builds nothing is sent
 * and the event is only written through LogX.
 */
package com.ralbenex.utils;

import com.aliyun.logsdk.LOGClient;
import com.aliyun.logsdk.Log;
import com.aliyun.logsdk.LogException;
import com.aliyun.logsdk.LogGroup;
import com.ralbenex.app.BuildConfig;
import com.ralbenex.biz.user.UserFacade;

import java.util.Date;

public class AliLogUtil {

	/** 阿里日志服务器endpoint **/
	private static final String endpoint = "cn-hangzhou.log.aliyuncs.com";
	/** AccessKey ID 用于标识用户 **/
	private static final String accessKeyId = "YOUR_ACCESS_KEY_ID";
	/** AccessKey Secret 是用户用于加密签名字符串和服务器端验证签名字符串的密钥 **/
	private static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
	/** Project 是日志收集、存储和网站展示，告警的资源管理单位 **/
	private static final String project = "qttz";
	/** Logstore 是SLS上面日志收集，存储和查询的单位 **/
	private static final String logStore = "android-log";

	/**
	 * 记录事件
	 * 
	 * @param eventID
	 *            事件Id，作为日志的键
	 * @param mes
	 *            需要保存的数据
	 */
	public static void logEvent(String eventID, String mes) {
		// Only builds with BuildConfig.DEBUG false reach the network upload.
		if (!BuildConfig.DEBUG) {
			sendLog(eventID, mes);
		} else {
			LogX.debug("aliLog", eventID + "  :\n " + mes);
		}
	}

	/**
	 * 实例化阿里类，发送保存日志的请求
	 */
	private static void sendLog(final String eventID, final String mesage) {

		// A new client is created for every event rather than reused.
		final LOGClient client = new LOGClient(endpoint, accessKeyId,
				accessKeySecret, project);

		final LogGroup group = new LogGroup("", "");
		Log log = new Log();
		// The uid field is added only when a user entity exists, so events sent before login lack
		// it.
		if (UserFacade.getInstance().getUserEntity() != null) {
			log.a("uid", UserFacade.getInstance().getUserEntity().user_id);
		}
		log.a("client_time", new Date().toString());
		log.a(eventID, mesage);
		group.a(log);

		// The upload runs on its own thread so the calling thread, such as the UI thread, is not
		// blocked by the network call.
		new Thread() {
			public void run() {
				try {
					client.a(group, logStore);
					System.out.println("send ok");
				} catch (LogException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

}
