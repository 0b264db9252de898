/*
 * Lets the user set or change their nickname and submit it to the server. initViews fills the
 * field from UserFacade, and the title depends on whether a nickname already exists. A clear area
 * appears while the field has text and empties it when clicked. Submitting a non-empty trimmed
 * name shows a LoadingDialog and sends it through WebAction.setNickName. The callback posts one of
 * three message codes to the handler, which hides the dialog and either shows a toast or, once the
 * name is saved, stores it on the local user entity and shows a WaitingDialog that closes the
 * screen when it finishes.
 */
package com.alnofen.youdai.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.view.LoadingDialog;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.dialog.WaitingDialog;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.LogUtils;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.http.WebAction;
import com.alnofen.youdai.util.NetBeanUtils;
import com.alnofen.youdai.util.Utils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeNickNameActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes used only between the setNickName callback and the handler below.
     */
    private static final int MSG_SHOW_MESSAGE = 16;
    private static final int MSG_NICK_SAVED = 17;
    private static final int MSG_SERVER_ERROR = 18;

    private TextView titleView;
    private EditText nickNameEdit;
 private LinearLayout nameLine;
    private RelativeLayout backLayout;
    private LinearLayout nameLayout;
    private TextView backIcon;
    Handler handler;
    /**
     * Assigned only when a submit starts; every handler message comes from that submit's callback,
     * so it is already set when handleMessage calls hideLoading.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        StatusBarUtils.setStatusBar(this);
        initViews();

        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg) {

                // Each message closes the loading dialog first, whichever outcome it carries.
                loadingDialog.hideLoading();
                switch (msg.what) {
                    case MSG_SHOW_MESSAGE:
                        String message = (String) msg.obj;
                        Utils.showToast(ChangeNickNameActivity.this, message);
                        break;
                    case MSG_SERVER_ERROR:
                        Utils.showToast(ChangeNickNameActivity.this, "服务器异常，请稍后再试试");
                        break;
                    case MSG_NICK_SAVED:
                        saveNickName();
                        break;
                }
            }
        };

    }

    /** 保存呢称. */
    final void saveNickName() {
        // Reads and trims the field again rather than reusing the submitted value, then updates
        // only the cached user entity; the server was updated before this message was posted.
        UserFacade.getInstance().getUserEntity().nick_name=nickNameEdit.getText().toString().trim();
        WaitingDialog dialog = new WaitingDialog(this, new WaitingDialog.CallBack() {
            @Override
            public void onFinished() {
                // The screen closes only after the waiting dialog reports it has finished.
                finish();
            }
        });
        dialog.show();
    }



    private InputMethodManager inputMethodManager;

    private void initViews(){

        Typeface IconFont = IconFontUtil.getTypeface();

        // Kept for the touch listener, which uses it to hide the keyboard.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        /**获取控件*/
           String nickName=UserFacade.getInstance().getNickName();
        titleView = (TextView)findViewById(R.id.nickname_title);
        nickNameEdit = (EditText) findViewById(R.id.edt_nickname);
        nameLine = (LinearLayout) findViewById(R.id.name_line);
        backLayout = (RelativeLayout)findViewById(R.id.nickname_back);
        nameLayout = (LinearLayout)findViewById(R.id.nickname_name);
        backIcon = (TextView)findViewById(R.id.nickname_back_icon);

        /**设置控件*/
        backIcon.setTypeface(IconFont);
        nickNameEdit.addTextChangedListener(textWatcher);
        nameLine.setOnTouchListener(touchListener);

        // A null or empty nickname gives the "set" title and an empty field; otherwise the
        // "change" title is shown and the field is filled, which also fires the TextWatcher.
        if(nickName==null||nickName.equals("")){
            titleView.setText("设置呢称");

        }else{
            titleView.setText("修改呢称");
            nickNameEdit.setText(nickName);
        }

        findViewById(R.id.image_nickname_next).setOnClickListener(this);
        backLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.t_b_back:
                finish();
                break;
            case R.id.nickname_back:
                finish();
                break;
            case R.id.nickname_name:
                // The cleared text reaches afterTextChanged with length 0, which hides this same
                // clear area.
                nickNameEdit.setText("");
                break;

            case R.id.image_nickname_next:
                String nickName = nickNameEdit.getText().toString().trim();
                // Trimming first means input made only of spaces counts as empty and gets the
                // prompt toast.
                if (!nickName.isEmpty()) {

                    loadingDialog = new LoadingDialog(this);
                    loadingDialog.showLoading();

                    updateNickName(nickName);

                } else {
                    Utils.showToast(this, "请填写昵称");
                }
                break;


        }
    }


    /**向网络提交呢称*/
    private void updateNickName(String inputNickName) {

        WebAction.create().setNickName(inputNickName,new WebAction.PostTonickNameCb(){
            @Override
            public void onResult(int errno, String data) {
                // Any errno other than 0 gives the generic server error; with 0, the reply counts
                // as saved if it contains "100000" anywhere in its text.
                if(errno==0){
                    if(data.contains("100000")){
                        handler.sendEmptyMessage(MSG_NICK_SAVED);
                    }else{
                        try {
                            // Otherwise the server's own "msg" from the head JSON is shown; if
                            // that cannot be parsed, the generic server error is shown instead.
                            JSONObject jo = NetBeanUtils.getHeadJson(data);
                            String msg = jo.getString("msg");
                            Message m = new Message();
                            m.what = MSG_SHOW_MESSAGE;
                            m.obj = msg;
                            handler.sendMessage(m);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(MSG_SERVER_ERROR);
                        }
                    }
                }else{
                    handler.sendEmptyMessage(MSG_SERVER_ERROR);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops any pending message so the handler does not show dialogs or toasts for an activity
        // that is already destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener () {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean touch = false;
            // On a press, the keyboard is hidden if something has focus and is attached to a
            // window; the listener returns true only then, consuming that press.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null
                        && getCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    touch = true;
                }
            }
            return touch;
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtils.debug("TAG, onTextChanged");

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            LogUtils.debug("TAG, beforeTextChanged");

        }

        @Override
        public void afterTextChanged(Editable s) {

            LogUtils.debug("TAG," + "在文字改变后调用的" + "===========================" + s);

            // An empty field hides the clear area and any text shows it, so it is only visible
            // when there is something to clear.
            if (s.length() == 0) {
                hideClearButton();
            } else {
                showClearButton();
            }

        }
    };

    public void hideClearButton() {
        // isShown also needs every ancestor to be visible; INVISIBLE keeps the area's space in the
        // layout.
        if (nameLayout.isShown()) {

            nameLayout.setVisibility(View.INVISIBLE);

        }
    }

    public void showClearButton() {

        // Sets VISIBLE whenever the area is not on screen, including when a parent hides it.
        if (!nameLayout.isShown()) {
            nameLayout.setVisibility(View.VISIBLE);
        }
    }

    PopupWindow popupWindow;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }



    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }
}
