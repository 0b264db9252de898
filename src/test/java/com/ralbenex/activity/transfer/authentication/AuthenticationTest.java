/*
 * Robolectric tests of the identity-check screens. The ID-card test drives a fake camera surface,
 * then the torch, capture, retake and confirm buttons, and checks that the photo file lands in the
 * app's files directory under a name built from the logged-in phone number. The notice tests check
 * where the low-level and under-review screens send the user: to the invest tab of the main
 * activity, to a phone call, or back.
 */
package com.ralbenex.activity.transfer.authentication;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.ralbenex.AppTest;
import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.app.R;
import java.io.File;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AuthenticationTest extends AppTest {

    /** The ID-card front photo is taken, retaken and saved under the user's name in the app's own storage; the torch toggles. */
    @Test
    public void idCardPhotoIsSavedForTheUser() {
        login();
        // The expected file joins the logged-in phone number with a fixed suffix under hsd/image;
        // the test only checks that it exists after saving.
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "hsd/image/13800000001_idcard_zheng.jpg");
        AuthenticationIdCardPositive a = Robolectric.buildActivity(AuthenticationIdCardPositive.class).setup().get();
        SurfaceView preview = a.findViewById(R.id.camera_preview);
        // Robolectric never creates the preview surface itself, so each registered callback's
        // surfaceCreated is called by hand before any button is used.
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(preview.getHolder());
        View capture = a.findViewById(R.id.button_capture), cancel = a.findViewById(R.id.button_cancel), ok = a.findViewById(R.id.button_ok);
        assertEquals(View.GONE, ok.getVisibility());

        ((ShadowCamera.ShadowParameters) Shadow.extract(a.cameraParameters)).setSupportedFlashModes("off", "torch");
        // Torch has just been declared supported on the shadow parameters. Each lamp click flips
        // the flash mode between torch and off and swaps the lamp icon.
        a.findViewById(R.id.authentication_idcard_lamp).performClick();
        assertEquals("torch", a.cameraParameters.getFlashMode());
        assertEquals(R.drawable.lamp_on, shadowOf(((android.widget.ImageView) a.findViewById(R.id.authentication_idcard_lampimg)).getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.authentication_idcard_lamp).performClick();
        assertEquals("off", a.cameraParameters.getFlashMode());

        // Capturing hides the capture button. The retake restores it and keeps confirm hidden, so
        // a second capture is needed before confirming.
        capture.performClick();
        assertEquals(View.GONE, capture.getVisibility());
        cancel.performClick(); // 重拍
        assertEquals(View.VISIBLE, capture.getVisibility());
        assertEquals(View.GONE, ok.getVisibility());
        capture.performClick();
        ok.performClick();
        assertEquals("保存成功", toast());
        assertTrue(saved.isFile());
        assertTrue(a.isFinishing());
    }

    /** Level too low offers investing (tab 1); under review offers the service line. */
    @Test
    public void noticesOpenInvestingAndTheServiceLine() {
        AuthenticationLevelNot level = Robolectric.buildActivity(AuthenticationLevelNot.class).setup().get();
        assertTrue(texts(level.getWindow().getDecorView()).contains("您的投资等级暂未达到债权转让要求"));
        level.findViewById(R.id.authentication_levelnot_rule).performClick();
        // The rule link queues no activity here, so nothing is returned.
        assertNull(nextStarted(level));
        level.findViewById(R.id.authentication_levelnot_but).performClick();
        Intent main = nextStarted(level);
        assertEquals(MainFragmentActivity.class.getName(), main.getComponent().getClassName());
        // The tab index travels as the string "1", not as an int extra.
        assertEquals("1", main.getStringExtra("tabHost"));

        AuthenticationReviewedNot review = Robolectric.buildActivity(AuthenticationReviewedNot.class).setup().get();
        review.findViewById(R.id.authentication_not_phone).performClick();
        Intent call = nextStarted(review);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
        review.findViewById(R.id.authentication_not_back).performClick();
        assertTrue(review.isFinishing());
    }
}
