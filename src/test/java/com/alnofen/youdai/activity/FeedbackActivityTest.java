/*
 * Checks the feedback screen. The first test picks the suggestion type, types a message, attaches
 * a JPEG chosen through a content picker and sends it; the server stores a feedback record with
 * the type, text, app version and uploaded picture, and the success dialog closes the screen. The
 * second test checks that a type and a message are required. lastFeedback() scans the stored
 * records for the result.
 */
package com.alnofen.youdai.activity;

import android.Manifest;
import android.app.Activity;
import com.ralbenex.AppTest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.ralbenex.activity.SplashActivity;
import com.ralbenex.app.BuildConfig;
import com.ralbenex.app.R;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackActivityTest extends AppTest {

    /**
     * Keeps the last record whose kind is feedback, so it returns the newest one, or null when
     * none exists.
     */
    JsonObject lastFeedback() {
        JsonObject found = null;
        for (JsonObject o : server.store().records) if ("feedback".equals(o.get("kind").getAsString())) found = o;
        return found;
    }

    @Test
    public void sendsASuggestionWithAPicture() throws Exception {
        // Grants the permissions the splash and picture picking ask for, so no prompt blocks the
        // flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Running the splash first sets up what the app prepares at start before login.
        Robolectric.buildActivity(SplashActivity.class).setup(); // the app starts at the splash
        login();
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        a.findViewById(R.id.feedback_jianyi).performClick();
        ((EditText) a.findViewById(R.id.feedback_edt)).setText("希望增加夜间模式");
        // The counter shows characters left: 8 typed leaves 492, so the cap is 500.
        assertEquals("492", ((TextView) a.findViewById(R.id.feedback_number)).getText().toString());

        // A real 8 by 8 JPEG on disk gives the screen a file it can read and upload.
        File picture = File.createTempFile("pic", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        a.findViewById(R.id.feedback_add).performClick();
        // The picker is started for a result, so it is read from the for-result queue.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Once a picture is attached, the label changes to offer removing it.
        assertEquals("取消图片", ((TextView) a.findViewById(R.id.feedback_text)).getText().toString());

        a.findViewById(R.id.feedback_next).performClick();
        waitFor("user_feedback", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("留言成功", shadowOf(done).getTitle().toString());
        JsonObject sent = lastFeedback();
        // "3" is the type sent for the suggestion button pressed above.
        assertEquals("3", sent.get("back_type").getAsString());
        assertEquals("希望增加夜间模式", sent.get("back_content").getAsString());
        // The app version sent is the build's version name.
        assertEquals(BuildConfig.VERSION_NAME, sent.get("app_version").getAsString());
        String img = sent.get("img_url").getAsString();
        // The file name at the end of img_url is the key the store keeps the upload under.
        assertTrue(server.store().files.containsKey(img.substring(img.lastIndexOf('/') + 1)));
        // The upload does not change the avatar.
        assertEquals("", user().app_litpic); // the picture is not the avatar
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog button posted, after which the screen is finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aTypeAndATextAreRequired() {
        login();
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.feedback_edt)).setText("无类型");
        a.findViewById(R.id.feedback_next).performClick();
        // A message without a type is refused first.
        assertEquals("请选择您要反馈的问题类型", toast());
        a.findViewById(R.id.feedback_tousu).performClick();
        ((EditText) a.findViewById(R.id.feedback_edt)).setText("");
        a.findViewById(R.id.feedback_next).performClick();
        assertEquals("请输入留言内容", toast());
        // Runs any posted work, so a request sent by mistake would already show as a stored
        // record.
        ShadowLooper.idleMainLooper();
        assertNull(lastFeedback());
    }
}
