/*
 * Uploads one image file to the file_upload action and reports the outcome to a Handler. It reads
 * the whole file, builds a signed field map, posts the map with the bytes through WebAction, and
 * parses the JSON reply. The signature is the MD5 of MD5(header) plus the user's access key. The
 * header joins the action, access id, request time, length, content MD5 and target file name with
 * newlines. A read error, or any reply whose info.code is not 100000, ends as MSG_FAILED.
 */
package com.ralbenex.base.autils;

import android.os.Handler;
import android.os.Message;

import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.utils.ChannelUtil;
import com.ralbenex.utils.IOStreamUtil;
import com.ralbenex.utils.MD5Util;
import com.alnofen.youdai.http.WebAction;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传图片 (file_upload, signed like SettingsActivity's avatar upload). The handler gets 9998 with
 * the uploaded file's url in obj, or 9997 on failure.
 */
public class QtydFileUpload {

    public static final int MSG_UPLOADED = 9998;
    public static final int MSG_FAILED = 9997;

    /**
     * Local path of the file to upload.
     */
    private final String path;
    private final Handler handler;

    public QtydFileUpload(String path, Handler handler) {
        this.path = path;
        this.handler = handler;
    }

    public void upload() {
        byte[] bytes;
        try {
            bytes = IOStreamUtil.getInstance().readBytes(new FileInputStream(new File(path)));
        } catch (Exception e) {
            // An unreadable file fails before any request is made.
            handler.sendEmptyMessage(MSG_FAILED);
            return;
        }
        String accessId = UserFacade.getInstance().getAccessId();
        // Request time in whole seconds.
        String reqTime = String.valueOf(System.currentTimeMillis() / 1000);
        String reqLen = String.valueOf(bytes.length);
        // Server-side name built from the username and the request second; for user u1 at second
        // 1000 it is u1_1000.jpg.
        String fileUrl = UserFacade.getInstance().getUsername() + "_" + reqTime + ".jpg";
        // Lower-case hex, the same text that goes into both the header and the reqcontentmd5
        // field.
        String reqMD5 = MD5Util.getInstance().md5OfBytes(bytes).toLowerCase();
        // Carries the same values as the reqtime, reqlength, reqcontentmd5 and fileurl fields
        // below, so a value changed in one place must be changed in the other.
        String header = "file_upload\n" + accessId + "\n" + reqTime + "\n" + reqLen + "\n" + reqMD5 + "\n" + fileUrl;
        String sign = MD5Util.getInstance().md5OfString(MD5Util.getInstance().md5OfString(header)
                + UserFacade.getInstance().getAccessKey());

        Map<String, String> fields = new HashMap<>();
        fields.put("accessid", accessId);
        fields.put("action", "file_upload");
        fields.put("version", "file_upload");
        fields.put("device_port", "android");
        fields.put("APP_MARKETING", "anzhi");
        fields.put("trackid", ChannelUtil.getChannel());
        fields.put("reqtime", reqTime);
        fields.put("reqlength", reqLen);
        fields.put("reqcontentmd5", reqMD5);
        fields.put("sign", sign);
        fields.put("fileurl", fileUrl);
        fields.put("avatar", "0"); // a picture (feedback), not the user's avatar as SettingsActivity/DatumActivity upload
        WebAction.create().uploadUserInfo(new WebAction.PostToUserInfoCfgCb() {
            @Override
            public void onResult(int code, String out) {
                // The message starts as a failure and is switched only on success, so a parse
                // exception or any other code still delivers exactly one message.
                Message msg = Message.obtain(handler, MSG_FAILED);
                try {
                    JSONObject response = new JSONObject(out).getJSONObject("response");
                    if ("100000".equals(response.getJSONObject("info").getString("code"))) {
                        msg.what = MSG_UPLOADED;
                        // obj carries the complete_url string of the uploaded file.
                        msg.obj = response.getJSONObject("content").getString("complete_url");
                    }
                } catch (Exception e) {
                    // stays MSG_FAILED
                }
                msg.sendToTarget();
            }
        }, fields, bytes);
    }
}
