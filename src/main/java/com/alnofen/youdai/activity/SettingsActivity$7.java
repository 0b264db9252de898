package com.alnofen.youdai.activity;

import android.os.Handler;
import android.os.Message;

import com.ralbenex.biz.user.UserFacade;
import com.alnofen.youdai.util.Utils;

import org.json.JSONObject;

/**
 * Handles upload result 23: it expects response.info.code and, on success,
 * response.content.complete_url.
 */
class SettingsActivity$7 extends Handler {
    final SettingsActivity activity;

    SettingsActivity$7(SettingsActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 23:
                try {
                    JSONObject jsonObj = new JSONObject(msg.obj.toString());
                    JSONObject responseObj = jsonObj.getJSONObject("response");
                    JSONObject infoObj = responseObj.getJSONObject("info");
                    // Success requires the JSON string "100000"; a numeric code fails this equals
                    // check.
                    if (infoObj.get("code").equals(String.valueOf(100000))) {
                        String completeUrl = responseObj.getJSONObject("content").getString("complete_url");
                        UserFacade.getInstance().getUserEntity().app_litpic = completeUrl;
                        // Returning here skips the failure toast.
                        return;
                    }
                    Utils.showToast(this.activity, "头像上传失败");
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast(this.activity, "头像上传失败");
                }
            // Case 23 falls through to default, which does nothing.
            default:
        }
    }
}
