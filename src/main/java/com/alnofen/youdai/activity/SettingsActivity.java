/*
 * Settings screen that fills nickname, user id, real name, decrypted ID card number and masked
 * phone from UserFacade and sends each row tap to its edit screen or to a confirmed logout. The
 * avatar runs through a chain of activity results: the popup starts the camera (REQUEST_CAMERA) or
 * gallery (REQUEST_PICK_IMAGE), onActivityResult hands the image URI to cropImage, the crop result
 * (REQUEST_CROP) comes back as a bitmap that saveCroppedAvatar shows and writes as JPEG, and
 * uploadAvatar signs and posts the file. The upload callback is passed to handler, which stores
 * the returned URL on the user entity. Camera capture and its result handling must build the same
 * path under /sdcard/hsd/image/ from getFaceImageFileName().
 */
package com.alnofen.youdai.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.deprecated.http.PostApi;
import com.ralbenex.newactivity.certification.PerfectdataActivity;
import com.ralbenex.utils.ChannelUtil;
import com.ralbenex.utils.IOStreamUtil;
import com.ralbenex.utils.LogUtils;
import com.ralbenex.utils.MD5Util;
import com.ralbenex.utils.MsgUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.ralbenex.view.IconView;
import com.alnofen.youdai.http.ToolsCard;
import com.alnofen.youdai.http.WebAction;
import com.alnofen.youdai.util.DesUtils;
import com.alnofen.youdai.util.Utils;
import com.alnofen.youdai.view.CircleView;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户设置页
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private final static int REQUEST_PICK_IMAGE = 0;        //打开相册的requestCode
    private final static int REQUEST_CAMERA = 1;            //打开相机的requestCode
    private final static int REQUEST_CROP = 2;              //拍摄头像的裁剪
    private final static int MSG_RESERVED = 22;
    /**
     * Used as both what and arg1 of the upload result message; handler dispatches on what only.
     */
    private final static int MSG_UPLOAD_AVATAR = 23;
    private static final String PASS_KEY = "pass";

    private IconView leftIcon;
    private CircleView avatarView;                          //头像CircleView
    private TextView nicknameText, userIdText, realNameText, idCardText, phoneText;
    private LinearLayout avatarLayout, nicknameLayout, loginPswdLayout, payPswdLayout, gesturePswdLayout;
    private Button exitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before refreshUserInfo, which writes into the TextView fields that
        // initViews looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StatusBarUtils.setStatusBar(this);
        initViews();
        refreshUserInfo();
    }

    private void initViews() {
        ((TextView) this.findViewById(R.id.title_tv)).setText("设置");
        leftIcon = (IconView) findViewById(R.id.icon_left);
        leftIcon.setVisibility(View.VISIBLE);

        avatarView = (CircleView) findViewById(R.id.cv_setting_icon);
        nicknameText = (TextView) findViewById(R.id.tv_setting_state_nickname);
        userIdText = (TextView) findViewById(R.id.tv_setting_userid);
        realNameText = (TextView) findViewById(R.id.tv_setting_realname);
        idCardText = (TextView) findViewById(R.id.tv_setting_idcard);
        phoneText = (TextView) findViewById(R.id.tv_setting_phone);

        avatarLayout = (LinearLayout) findViewById(R.id.ll_setting_icon);
        nicknameLayout = (LinearLayout) findViewById(R.id.ll_setting_nickname);
        loginPswdLayout = (LinearLayout) findViewById(R.id.ll_setting_login_pswd);
        payPswdLayout = (LinearLayout) findViewById(R.id.ll_setting_pay_pswd);
        gesturePswdLayout = (LinearLayout) findViewById(R.id.ll_setting_gesture_pswd);
        exitButton = (Button) findViewById(R.id.btn_setting_exit);
        // Called last because it registers listeners on fields that are only non-null after the
        // lookups above.
        bindListeners();
    }

    /**
     * Every clickable row and the exit button share this activity's onClick, which dispatches on
     * the view id.
     */
    private void bindListeners() {
        leftIcon.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        loginPswdLayout.setOnClickListener(this);
        payPswdLayout.setOnClickListener(this);
        gesturePswdLayout.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    /**
     * Both branches show user id and masked phone; only a verified user gets real name and card
     * id, otherwise both show the "暂未实名" placeholder, which onResume leaves in place.
     */
    private void refreshUserInfo() {
        //昵称信息
        if (UserFacade.getInstance().hasNickName()) {
            nicknameText.setText(UserFacade.getInstance().getNickName());
        } else {
            nicknameText.setText("未设置");
        }

        if (UserFacade.getInstance().isRealNameVerified()) {
            userIdText.setText(UserFacade.getInstance().getUserId());
            realNameText.setText(UserFacade.getInstance().getRealname());
            // The card id is kept encrypted in UserFacade and is decrypted with DesUtils only for
            // display.
            idCardText.setText(DesUtils.decrypt(UserFacade.getInstance().getCardId(), "YOUR_KEY"));
            phoneText.setText(UserFacade.getInstance().getMaskedUsername());
        } else {
            userIdText.setText(UserFacade.getInstance().getUserId());
            realNameText.setText("暂未实名");
            idCardText.setText("暂未实名");
            phoneText.setText(UserFacade.getInstance().getMaskedUsername());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_setting_exit:
                // Nothing happens until the user confirms; then the logout request is issued
                // before UserFacade.logout() clears the local session, and the screen closes.
                MsgUtil.showConfirmDialog(this,
                        getResources().getString(R.string.if_sure_log_out),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //确认，退出登录
                                PostApi.getInstance().post("user_logout", 1900, null, SettingsActivity.this);
                                UserFacade.getInstance().logout();
                                finish();
                            }
                        });
                break;
            case R.id.ll_setting_icon:
                //打开上传和拍照选择界面
                showAvatarPopup();
                break;
            case R.id.ll_setting_nickname:
                //打开昵称修改界面
                startActivity(new Intent(this, ChangeNickNameActivity.class));
                break;
            case R.id.ll_setting_login_pswd:
                //打开登录密码修改界面
                startActivity(new Intent(this, ChangeLoginPassword.class));
                break;
            case R.id.ll_setting_pay_pswd:
                //打开交易密码修改界面
                startActivity(new Intent(this, ChangePayPasswordActivity.class));
                break;
            case R.id.ll_setting_gesture_pswd:
                //打开手势管理界面
                startActivity(new Intent(this, GestureManageActivity.class));
                break;
            case R.id.icon_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_CANCELED is filtered out, so any other result code is treated as a valid
        // return from the camera, gallery or crop screen.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:                    //选择相册的结果
                    // The gallery returns a content URI in data, which goes straight to the crop
                    // screen.
                    cropImage(data.getData());
                    break;
                case REQUEST_CAMERA:                        //拍照的结果
                    File file;
                    if (ToolsCard.hasSdCard()) {
                        // The camera was told to write to this same path in showAvatarPopup, so
                        // rebuilding it here finds the captured photo.
                        file = new File("/sdcard/hsd/image/" + UserFacade.getInstance().getFaceImageFileName());
                    } else {
                        // Without an SD card the switch is left and no crop starts.
                        Toast.makeText(SettingsActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                        break;
                    }

                    if (Build.VERSION.SDK_INT >= 24) {
                        Uri uri = FileProvider.getUriForFile(getActivityContext(),
                                "com.ralbenex.app.HrcfuProvider", file);
                        cropImage(uri);
                    } else
                        cropImage(Uri.fromFile(file));

                    break;
                case REQUEST_CROP:                          //裁剪头像的结果
                    // With return-data set in cropImage, the cropped bitmap arrives in the result
                    // extras; a null Intent is ignored.
                    if (data != null) {
                        saveCroppedAvatar(data);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 弹出框
    public void showAvatarPopup() {
        // Shows a bottom popup with camera, album and cancel options and dims the activity to 0.5
        // alpha while it is open.
        View popview = LayoutInflater.from(this).inflate(R.layout.pop_bottom, null);
        View rootview = findViewById(R.id.activity_settings);
        final PopupWindow popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setWindowAlpha(0.5f);
        // A non-null background together with focusable lets outside taps and the back key dismiss
        // the popup.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setFocusable(true);
        popWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        // With an SD card, EXTRA_OUTPUT makes the camera write the full photo to the shared path;
        // without one, the camera still starts and the result branch shows the missing-card toast.
        popview.findViewById(R.id.tv_photograph).setOnClickListener(new View.OnClickListener() {// 拍照
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file;
                if (ToolsCard.hasSdCard()) {
                    file = new File("/sdcard/hsd/image/" + UserFacade.getInstance().getFaceImageFileName());
                    if (Build.VERSION.SDK_INT >= 24) {
                        // Grants the camera app read access to the FileProvider URI it must write
                        // to.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(SettingsActivity.this,
                                        "com.ralbenex.app.HrcfuProvider", file));
                    } else
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                }
                //可以唤起相机，选择拍照
                startActivityForResult(intent, REQUEST_CAMERA);
                // Dismissing fires the dismiss listener below, which undims the window.
                popWindow.dismiss();
            }
        });

        popview.findViewById(R.id.tv_photoalbum).setOnClickListener(
                new View.OnClickListener() {// 相册
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(SettingsActivity.this, "相册", Toast.LENGTH_SHORT).show();
                        Intent photoPickIntent = new Intent();
                        photoPickIntent.setType("image/*");
                        photoPickIntent.setAction(Intent.ACTION_PICK);
                        startActivityForResult(photoPickIntent, REQUEST_PICK_IMAGE);
                        popWindow.dismiss();
                    }
                });

        popview.findViewById(R.id.btn_cancle).setOnClickListener(
                new View.OnClickListener() {// 取消
                    @Override
                    public void onClick(View v) {
                        popWindow.dismiss();
                    }
                });
        // Every way of closing the popup ends here, so the window alpha is always set back to 1.0.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

    }

    /**
     * Starts the system crop activity on the given image with a 1:1 aspect and a 320×320 output,
     * and asks for the result as a Bitmap in the returned Intent, which saveCroppedAvatar reads
     * under the key "data".
     */
    public void cropImage(Uri imageUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        //7.0兼容解决
        if (Build.VERSION.SDK_INT >= 24) {
            // 添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // On API 24+ the crop app gets temporary read and write access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Shows the cropped bitmap, writes it as JPEG at quality 90 to the small-image path, then
     * uploads that file. Any exception is printed, a failure toast is shown and the upload is skipped.
     */
    private void saveCroppedAvatar(Intent data) {
        // With no extras nothing is shown, saved or uploaded.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap bitmap = extras.getParcelable("data");
            //将Bitmap转换成BitmapDrawable
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            //为avatarView设置drawable
            avatarView.setImageDrawable(drawable);
            try {
                File file = new File("/sdcard/hsd/image/" + UserFacade.getInstance().getFaceImageSmallFileName());
                // An existing file is replaced; if it is missing, FileOutputStream creates it, but
                // the directory must already exist or a FileNotFoundException reaches the catch
                // below.
                if (file.exists()) {
                    file.delete();
                    file.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(file);
                // The finally closes the stream even if compress throws, and uploadAvatar only
                // runs after close, so it reads the complete JPEG.
                try {
                    //把图片保存到本地,质量为90%，并且保持jpeg格式
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                uploadAvatar(file);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showToast(SettingsActivity.this, "头像上传失败");
            }
        }
    }

    /**
     * Reads the whole file, then builds a six-line header (action, accessId, request time in
     * seconds, length, lowercase MD5 of the bytes, target name) and signs it as md5(md5(header) +
     * accessKey). The fields and raw bytes go to WebAction; the response is handled in handler.
     */
    private void uploadAvatar(File file) throws FileNotFoundException {
        FileInputStream inputStream = new FileInputStream(file);

        byte[] bytesLen = IOStreamUtil.getInstance().readBytes(inputStream);

        String accessId = UserFacade.getInstance().getAccessId();
        // Seconds, not milliseconds: e.g. 1234567 ms gives "1234".
        String reqTime = String.valueOf(System.currentTimeMillis() / 1000);
        // Taken from the file on disk; it matches the byte count read above when the whole file
        // was read.
        String reqLen = String.valueOf(file.length());
        // Server-side name is the username, an underscore, the current time in seconds and ".jpg".
        String urlRet = UserFacade.getInstance().getUsername() + "_" + System.currentTimeMillis() / 1000 + ".jpg";
        String reqMD5 = MD5Util.getInstance().md5OfBytes(bytesLen).toLowerCase();
        String header = "file_upload" + "\n" + accessId + "\n" + reqTime + "\n" + reqLen
                + "\n" + reqMD5
                + "\n" + urlRet;
        // Two MD5 passes: the header is hashed first, then that hex digest plus the access key is
        // hashed again.
        String signParam = MD5Util.getInstance().md5OfString(header);
        signParam = MD5Util.getInstance().md5OfString(
                signParam + UserFacade.getInstance().getAccessKey());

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
        fields.put("sign", signParam);
        fields.put("fileurl", urlRet);

        // The result is not handled in the callback but posted to handler, so JSON parsing and
        // toasts run on handler's thread.
        WebAction.create().uploadUserInfo(new WebAction.PostToUserInfoCfgCb() {
            @Override
            public void onResult(int code, String out) {
                Message msg = Message.obtain();
                msg.what = MSG_UPLOAD_AVATAR;
                msg.arg1 = MSG_UPLOAD_AVATAR;
                msg.obj = out;
                handler.sendMessage(msg);
                LogUtils.debug("TAG, UploadFilez中的提交测试============================" + msg);
            }
        }, fields, bytesLen);
    }

    /**
     * Created without a Looper during activity construction, so it is bound to the main thread.
     * Expects {"response":{"info":{"code":...},"content":{"complete_url":...}}}.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPLOAD_AVATAR: {
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());

                        JSONObject responseObj = jsonObj.getJSONObject("response");
                        JSONObject infoObj = responseObj.getJSONObject("info");

                        // Compared with equals against the String "100000", so success requires
                        // the code as a JSON string; a numeric 100000 comes back as a Number and
                        // takes the failure toast.
                        if (infoObj.get("code").equals(String.valueOf(100000))) {
                            JSONObject contentObj = responseObj.getJSONObject("content");
                            String completeUrl = contentObj.getString("complete_url");
                            // Only the in-memory user entity gets the new URL; avatarView already
                            // shows the cropped bitmap.
                            UserFacade.getInstance().getUserEntity().app_litpic = completeUrl;
                        } else {
                            Utils.showToast(SettingsActivity.this, "头像上传失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showToast(SettingsActivity.this, "头像上传失败");
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    /**
     * Changes the alpha of the whole activity window; used with 0.5 while the popup is open and
     * 1.0 after it closes.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Rechecks verification at tap time, because onResume attaches it while unverified and never
     * removes it.
     */
    private View.OnClickListener verifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!UserFacade.getInstance().isRealNameVerified())
                startActivity(new Intent(SettingsActivity.this, PerfectdataActivity.class));
        }
    };

    /**
     * Refreshes after returning from the nickname or verification screens. The nickname falls
     * back to "未设置" when unset. The unverified branch leaves the texts from onCreate in place
     * and makes both fields open verification.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (UserFacade.getInstance().hasNickName()) {
            nicknameText.setText(UserFacade.getInstance().getNickName());
        } else {
            nicknameText.setText("未设置");
        }
        if (UserFacade.getInstance().isRealNameVerified()) {
            // The "more" indicators next to real name and ID card are shown only while
            // verification is still open.
            findViewById(R.id.tv_setting_realname_more).setVisibility(View.GONE);
            findViewById(R.id.tv_setting_idcard_more).setVisibility(View.GONE);
            userIdText.setText(UserFacade.getInstance().getUserId());
            realNameText.setText(UserFacade.getInstance().getRealname());
            idCardText.setText(DesUtils.decrypt(UserFacade.getInstance().getCardId(), "YOUR_KEY"));
            phoneText.setText(UserFacade.getInstance().getMaskedUsername());
        } else {
            findViewById(R.id.tv_setting_realname_more).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_setting_idcard_more).setVisibility(View.VISIBLE);
            // Tapping either field opens PerfectdataActivity; once the user is verified the
            // listener stays attached but does nothing.
            realNameText.setOnClickListener(verifyClickListener);
            idCardText.setOnClickListener(verifyClickListener);
        }
    }
}
