/*
 * Shows a live camera preview for photographing the front of an ID card, lets the user capture,
 * retake or accept a shot, and writes the accepted JPEG to app-private storage before closing. The
 * SurfaceHolder callback owns the camera's lifetime: it opens the camera when the surface is
 * created, releases it when the surface is destroyed, and re-applies the settings after a
 * successful autofocus when the surface changes. configureAndStartPreview stores the Parameters
 * object in cameraParameters, and the flash toggle later reads and changes that object, so the
 * flash code depends on a preview having been configured first. Captured bytes arrive
 * asynchronously through pictureCallback and stay in pictureBytes until the OK button saves them.
 */
package com.ralbenex.activity.transfer.authentication;

import android.graphics.ImageFormat;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.App;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.LogUtils;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

public class AuthenticationIdCardPositive extends BaseActivity implements View.OnClickListener {

    private SurfaceView cameraPreview;
    private ImageButton captureButton;
    private ImageButton cancelButton;
    private ImageButton okButton;
    private RelativeLayout backLayout;
    private LinearLayout lampLayout;
    private ImageView lampImage;
    private RelativeLayout buttonLayout;
    private TextView backIcon;

    /**
     * Null before the surface is created, after surfaceDestroyed has released it, or when opening
     * failed; onClick uses it without a null check.
     */
    Camera camera;
    /**
     * Settings read in configureAndStartPreview and reused by the flash methods; null until the
     * first configure has run.
     */
    Camera.Parameters cameraParameters;
    SurfaceHolder surfaceHolder;
    String savedPath = null;
    String logTag = "CameraActivity";
    Bundle resultBundle = null;
    /**
     * JPEG bytes from the most recent capture; cleared when a capture starts, so OK does nothing
     * until the callback has delivered data.
     */
    byte[] pictureBytes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication_idcard_positive);

        StatusBarUtils.initStatusBar(this);
        bindViews();
        bindClickListeners();

        surfaceHolder = cameraPreview.getHolder();
        // Push-buffer surfaces are what older Android releases need for a camera preview; newer
        // releases set this type automatically.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setKeepScreenOn(true);
        cameraPreview.setFocusable(true);
        cameraPreview.setBackgroundColor(40);
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The surface can go away even when no camera was opened, for example after a
                // failed open, so there may be nothing to release; nulling the field lets
                // surfaceCreated reopen the camera when the surface returns.
                if (camera == null) {
                    return;
                }
                camera.stopPreview();
                camera.release();
                camera = null;
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (camera == null) {
                    try {
                        // Camera.open() throws RuntimeException when the camera is busy or
                        // unavailable, and returns null when there is no back-facing camera, hence
                        // both the catch and the null check below.
                        camera = Camera.open();
                    } catch (RuntimeException e) {
                        camera = null;
                    }
                    if (camera == null) {
                        // Without a camera the screen has nothing to show, so the activity closes.
                        finish();
                        return;
                    }
                    try {
                        camera.setPreviewDisplay(surfaceHolder);
                        configureAndStartPreview();
                        camera.startPreview();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (camera == null) {
                    return;
                }
                // Each surface change starts one autofocus pass; only a successful focus
                // re-applies the settings and restarts the preview, while a failed pass leaves
                // everything as it was.
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (success) {
                            configureAndStartPreview();
                            camera.cancelAutoFocus();
                        }
                    }
                });
            }
        });
    }

    /**
     * 加载视图、设置字体
     */
    private void bindViews() {
        Typeface iconfont = IconFontUtil.getIconFont();

        cameraPreview = (SurfaceView) findViewById(R.id.camera_preview);
        captureButton = (ImageButton) findViewById(R.id.button_capture);
        cancelButton = (ImageButton) findViewById(R.id.button_cancel);
        okButton = (ImageButton) findViewById(R.id.button_ok);
        backLayout = (RelativeLayout) findViewById(R.id.authentication_idcard_back);
        lampLayout = (LinearLayout) findViewById(R.id.authentication_idcard_lamp);
        lampImage = (ImageView) findViewById(R.id.authentication_idcard_lampimg);
        buttonLayout = (RelativeLayout) findViewById(R.id.buttonLayout);

        backIcon = (TextView) findViewById(R.id.authentication_idcard_back_icon);
        backIcon.setTypeface(iconfont);
    }

    private void bindClickListeners() {
        captureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        lampLayout.setOnClickListener(this);
    }

    /**
     * Reads the camera's current settings, asks for JPEG output, uses continuous-picture focus
     * when the device lists it, rotates by 90 degrees, then applies the settings and restarts the
     * preview; the camera must already be open. The final cancelAutoFocus releases any focus lock
     * left by an earlier autofocus call.
     */
    final void configureAndStartPreview() {
        cameraParameters = camera.getParameters();
        cameraParameters.setPictureFormat(ImageFormat.JPEG);
        List<String> focusModes = cameraParameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        setCameraOrientation(cameraParameters, camera);
        camera.setParameters(cameraParameters);
        camera.startPreview();
        camera.cancelAutoFocus();
    }

    private void setCameraOrientation(Camera.Parameters parameters, Camera mCamera) {
        // Build.VERSION.SDK is the API level as a string; for example "21" parses to 21 and takes
        // the first branch. API 8 is where setDisplayOrientation first appeared; below it, only
        // the rotation of the saved JPEG is set, and the preview itself is not turned.
        if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
            setDisplayOrientation(mCamera, 90);
        } else {
            parameters.setRotation(90);
        }
    }

    private void setDisplayOrientation(Camera camera, int angle) {
        Method downPolymorphic;
        try {
            // Looking the method up by reflection keeps this call from failing at class load on
            // releases that lack it; any lookup or invoke failure is only logged, and the preview
            // stays unrotated.
            downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", new Class[] { int.class });
            if (downPolymorphic != null)
                downPolymorphic.invoke(camera, new Object[] { angle });
        } catch (Exception e) {
            LogUtils.error("Came_e, 图像出错");
        }
    }

    /**
     * takePicture is called with null shutter and raw callbacks, so this receives only the JPEG
     * data, some time after the button tap.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] bytes, Camera camera) {
            pictureBytes = bytes;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 拍照
        case R.id.button_capture:
            // Cleared first so an OK tap that comes before the new JPEG arrives is ignored.
            // takePicture freezes the preview until startPreview is called again, which is why
            // both cancel and OK restart it.
            pictureBytes = null;
            camera.takePicture(null, null, pictureCallback);
            captureButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.VISIBLE);
            break;

        // 取消
        case R.id.button_cancel:
            // Retake: resumes the preview that takePicture stopped and brings back the capture
            // button.
            camera.startPreview();
            captureButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
            break;

        // 确定
        case R.id.button_ok:
            if (pictureBytes == null) {
                break;
            }
            resultBundle = new Bundle();
            resultBundle.putByteArray("bytes", pictureBytes);
            try {
                // Save image
                saveIdCardImage(pictureBytes);
                Utils.showToast(getApplicationContext(), "保存成功");

                camera.startPreview();
                captureButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                okButton.setVisibility(View.GONE);

                finish();

            } catch (IOException e) {
                e.printStackTrace();
                Utils.showToast(getApplicationContext(), "保存失败");
            }

            break;

        // 返回
        case R.id.authentication_idcard_back:
            finish();
            break;

        // 闪光灯开关
        case R.id.authentication_idcard_lamp:
            // The mode comes from the stored settings, which turnOnFlash and turnOffFlash change
            // in place, so this tracks their last write. Any mode other than torch, such as auto,
            // counts as off, and the tap turns the torch on.
            String flashState = cameraParameters.getFlashMode();
            if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashState)) {
                turnOnFlash(camera);
                lampImage.setImageResource(R.drawable.lamp_on);
            } else {
                if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashState)) {
                    turnOffFlash(camera);
                    lampImage.setImageResource(R.drawable.lamp_off);
                }
            }
            break;
        }
    }

    /**
     * 开启闪光灯
     */
    public void turnOnFlash(Camera camera) {
        // A tap before any preview has been configured is silently ignored.
        if (camera == null || cameraParameters == null) {
            return;
        }
        // The supported list is null on devices without a flash, and then nothing changes.
        List<String> supportedModes = cameraParameters.getSupportedFlashModes();
        String flashMode = cameraParameters.getFlashMode();

        if (supportedModes != null) {
            // Only when the torch is not on yet and is supported
            if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode) && supportedModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                // Turn on the flash
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParameters);
            }
        }
    }

    /**
     * 关闭闪光灯
     */
    public void turnOffFlash(Camera camera) {
        if (camera == null || cameraParameters == null) {
            return;
        }
        List<String> supportedModes = cameraParameters.getSupportedFlashModes();
        String flashMode = cameraParameters.getFlashMode();

        // Only when the flash is not off yet
        if (supportedModes != null && !Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
            if (supportedModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                //Turn off the flash
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(cameraParameters);
            } else {
                LogUtils.error( "00, FLASH_MODE_OFF not supported");
            }
        }
    }

    /**
     * Save image
     * @throws java.io.IOException
     */
    public static void saveIdCardImage(byte[] bytes) throws IOException {
        // The name comes only from the username plus a fixed suffix, so each user has one
        // front-side image and every accepted capture overwrites it. The method is static and uses
        // app-wide singletons, so it does not need an activity instance.
        String name = UserFacade.getInstance().getUsername() + "_idcard_zheng" + ".jpg";
        String fileName = name;
        File path = new File(App.getInstance().getFilesDir(), "hsd/image"); // the app's own storage
        // mkdirs creates both directory levels; its result is ignored, so if it fails, the error
        // appears as an IOException when the stream is opened.
        if (path.exists() == false) {
            path.mkdirs(); // hsd may not exist yet
        }
        File imageFile = new File(path, fileName);
        FileOutputStream fos = new FileOutputStream(imageFile.getPath());
        // finally closes the stream even when the write throws; that exception still reaches the
        // caller.
        try {
            fos.write(bytes);
        } finally {
            fos.close();
        }
    }
}
