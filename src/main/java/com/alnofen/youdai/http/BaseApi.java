/*
 * Builds signed JSON requests for the service URL, posts them through HttpClientImp, and watches
 * response codes that call for re-login or signal maintenance. sendRequest and sendRequestRaw wrap
 * the caller's params as {"request":{"common":header,"content":params}}, sign the exact JSON text
 * with two MD5 rounds and the user's access key, and post it. sendRequest goes through
 * parseResponse, which rewrites the info message for known codes and posts to handler, while
 * sendRequestRaw returns postRaw's result without checking codes. upload posts form params and
 * bytes and checks codes in a similar way. handler then opens the login or maintenance screen on
 * the main thread.
 */
package com.alnofen.youdai.http;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.base.App;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.constants.AndroidConfig;
import com.ralbenex.newactivity.login.LoginActivity;
import com.ralbenex.utils.ChannelUtil;
import com.ralbenex.utils.LogX;
import com.ralbenex.utils.MD5Util;
import com.ralbenex.utils.StringUtil;
import com.alnofen.youdai.activity.MaintainActivity;
import com.alnofen.youdai.util.TimeUtils;

import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseApi {
    /**
     * Bound to the main Looper, so BaseApi can be built on worker threads (HttpClient, PostApi)
     * and navigation runs on the main thread.
     */
    @SuppressLint("HandlerLeak") Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // Stays null for any other what value, so nothing is started.
            Intent intent = null;
            switch (msg.what) {
            // upload sends 100 or 101 and parseResponse sends 101; both lead to the login screen.
            case 100:
            case 101:
                LogX.log("login", "请重新登陆");
                if (MainFragmentActivity.getInstance() != null) {
                    intent = new Intent(MainFragmentActivity.getInstance(), LoginActivity.class);
                } else {
                    intent = new Intent(App.getInstance(), LoginActivity.class);
                    // Starting an activity from the application context, rather than from an
                    // Activity, requires FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            case 102:

                try {
                    // msg.obj is the response info object from parseResponse; if a field is
                    // missing or is not a String, the exception is caught and intent stays null,
                    // so no maintenance screen opens.
                    JSONObject serverInfo = (JSONObject) msg.obj;
                    String maintainST = (String) serverInfo.get("maintain_starttime");
                    String maintainET = (String) serverInfo.get("maintain_endtime");
                    String serverTime = (String) serverInfo.get("server_time");
                    intent = new Intent(MainFragmentActivity.getInstance(), MaintainActivity.class);
                    intent.putExtra("server_time", serverTime);
                    intent.putExtra("maintain_starttime", maintainST);
                    intent.putExtra("maintain_endtime", maintainET);
                    intent.putExtra("server_time", serverTime);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            // Started from the MainFragmentActivity instance if one exists, else from the application context.
            if (intent != null&&MainFragmentActivity.getInstance()!=null) {
                MainFragmentActivity.getInstance().startActivity(intent);
            } else if (intent != null) {
                App.getInstance().startActivity(intent);
            }
        }
    };

    public Object sendRequest(String action, Map<String, Object> params) throws Exception {
        // Writes accessid into the caller's own map, so the caller sees it afterwards and it
        // becomes part of the signed content.
        params.put("accessid", UserFacade.getInstance().getAccessId());
        // LinkedHashMap keeps insertion order, so Gson writes keys in a stable order; the
        // signature below covers this exact text, which is also the text sent.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        Map<String, String> head = new LinkedHashMap<String, String>();
        // Unlike in sendRequestRaw, a failure here, for example from getLocalHost, is thrown to
        // the caller rather than returned as a message.
        head.put("ip", InetAddress.getLocalHost().getHostAddress());
        head.put("trackid", ChannelUtil.getChannel());
        head.put("device_port", "android");
        head.put("APP_MARKETING", "anzhi");
        head.put("version", "1.2.0");
        head.put("action", action);
        head.put("reqtime", TimeUtils.getCurrentTime());
        map.put("common", head);
        map.put("content", params);
        Map<String, Object> bd = new LinkedHashMap<String, Object>();
        bd.put("request", map);
        String ctx = new Gson().toJson(bd);
        LogX.log("request", ctx);
        // sign = md5(md5(json) + accessKey); the access key is mixed into the hash and is not
        // added to the header.
        String ctxMd5 = MD5Util.getInstance().md5(ctx);
        ctxMd5 = MD5Util.getInstance().md5(ctxMd5 + UserFacade.getInstance().getAccessKey());
        // parseResponse returns the response JSON text or, on failure, the exception's message,
        // which may be null.
        return (String) parseResponse(ctxMd5, ctx);
    }


    public Object upload(Map<String, String> params, byte[] b) {
        try {
            // If either put throws, the exception is only printed and the upload still goes ahead
            // without the remaining entries.
            params.put("ip", InetAddress.getLocalHost().getHostAddress());
            params.put("format", StringUtil.getInstance().encode("json"));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            String str = HttpClientImp.getInstance().upload(AndroidConfig.HTTP_SERVICE_URL, params, b);
            JSONObject jo = new JSONObject(str);
            // str is reused to hold the code, so the method returns the re-serialized JSON rather
            // than the raw response text; a body without response.info.code ends in the catch and
            // returns the exception message.
            str = jo.getJSONObject("response").getJSONObject("info").getString("code");
            // Here 110025 and 110019 send 100 and 110026 sends 101; handler treats both values the
            // same way.
            if (str.equals("110025") || str.equals("110019")) {
                Message msg = new Message();
                msg.what = 100;
                handler.sendMessage(msg);
            } else if (str.equals("110026")) {
                Message msg = new Message();
                msg.what = 101;
                handler.sendMessage(msg);
            }
            return jo.toString();
        } catch (Exception e) {
            return e.getMessage();
        }
    }


    public Object sendRequestRaw(String action, Map<String, Object> params) {
        try {
            params.put("accessid", UserFacade.getInstance().getAccessId());
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            Map<String, String> head = new LinkedHashMap<String, String>();
            head.put("ip", InetAddress.getLocalHost().getHostAddress());
            head.put("trackid", ChannelUtil.getChannel());
            head.put("device_port", "android");
            head.put("APP_MARKETING", "anzhi");
            head.put("version", "1.2.0");
            head.put("action", action);
            head.put("reqtime", TimeUtils.getCurrentTime());
            map.put("common", head);
            map.put("content", params);


            Map<String, Object> bd = new LinkedHashMap<String, Object>();
            bd.put("request", map);

            String ctx = new Gson().toJson(bd);
            LogX.log("request", ctx);
            String ctxMd5 = MD5Util.getInstance().md5(ctx);
            ctxMd5 = MD5Util.getInstance().md5(ctxMd5 + UserFacade.getInstance().getAccessKey());
            // No response codes are checked on this path, so its responses never open the login or
            // maintenance screens.
            return HttpClientImp.getInstance().postRaw(AndroidConfig.HTTP_SERVICE_URL, "json", ctxMd5, ctx);
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    public Object parseResponse(String sign, String ctx) {
        try {
            String str = HttpClientImp.getInstance().post(AndroidConfig.HTTP_SERVICE_URL, "json", sign, ctx);
            LogX.log("response", str);
            JSONObject jo = new JSONObject(str);
            // jio is a live child of jo, so any msg value put into it below appears in the string
            // returned at the end.
            JSONObject jio = jo.getJSONObject("response").getJSONObject("info");
            String code = jio.getString("code");
            if (code.equals("110019") || code.equals("110025") || code.equals("110026")) {
                if (code.equals("110019")) {
                    jio.put("msg", "账号在其它设备上登录，请注意账号安全");
                } else if (code.equals("110025")) {
                    jio.put("msg", "登录失效，请重新登陆");
                } else {
                    jio.put("msg", "通行证编号错误或未登录");
                }
                // The message is queued to the main thread, so this method returns before the
                // login screen opens.
                Message msg = handler.obtainMessage();
                msg.what = 101;
                handler.sendMessage(msg);
            } else if (code.equals(String.valueOf(999999))) {
                jio.put("msg", "服务器正在维护中...");
                Message msg = handler.obtainMessage();
                msg.what = 102;
                // handler reads maintain_starttime, maintain_endtime and server_time from this
                // object.
                msg.obj = jio;
                handler.sendMessage(msg);
            }
            return jo.toString();
        } catch (Exception e) {
            return e.getMessage();
        }
    }

}
