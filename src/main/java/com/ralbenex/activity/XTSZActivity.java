/*
 * Settings screen: each onResume reads the real-name, email, pay-password and shipping-address
 * state, shows it in the rows and counts finished items in statusCount. Row taps open the matching
 * screens or the pay-password flow. The exit button asks for confirmation, posts a logout request,
 * logs out locally and finishes. The class also serves PostApi as its HttpContent: getHandler
 * returns the handler field, which only initHandler assigns, and getResolver returns null.
 */
package com.ralbenex.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbenex.activity.main.TestRightMenu;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.qbc.QtydHandler;
import com.ralbenex.biz.pay.PayFacade;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.deprecated.http.PostApi;
import com.ralbenex.deprecated.http.qbi.HttpContent;
import com.ralbenex.deprecated.http.qbi.ResolverResopnse;
import com.ralbenex.newactivity.certification.PerfectdataActivity;
import com.ralbenex.utils.LogUtils;
import com.ralbenex.utils.MsgUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.activity.AddressActivity;
import com.alnofen.youdai.activity.BingDingMailActivity;
import com.alnofen.youdai.activity.ChangeLoginPassword;
import com.alnofen.youdai.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 系统设置界面
 */
public class XTSZActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, HttpContent {

    private RelativeLayout rlLoginPassword, rlPayPassword, rlBindEmail,
            rlAddress;
    /**
     * Number of finished settings items, recounted from 0 on each onResume; the pay-password item
     * is counted first and taken back by the check callback when no pay password is set.
     */
    int statusCount = 0;
    private TextView tvLoginPassword, tvPayPassword, tvBindEmail, tvAddress;
    private Button btnExit;
    private TestRightMenu rightMenu;

    private LinearLayout backLayout;
    /**
     * 实名认证
     */
    private RelativeLayout rlRealName;
    private TextView tvRealName;
    private ImageView ivRealName;

    private int count = 0;

    /**
     * Stays null until initHandler is called, and getHandler hands this field to PostApi.
     */
    private QtydHandler handler = null;
    /**
     * The message code sent to callbackHandler after a logout when callbackHandler is not null.
     */
    int logoutMessageWhat = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xtszactivity_layout);
        StatusBarUtils.setStatusBar(this);
        backLayout = (LinearLayout) findViewById(R.id.re_set_back);
        rlLoginPassword = (RelativeLayout) findViewById(R.id.re_dupassword);
        rlPayPassword = (RelativeLayout) findViewById(R.id.re_zfpassword);
        rlBindEmail = (RelativeLayout) findViewById(R.id.re_wbdemail);
        rlAddress = (RelativeLayout) findViewById(R.id.re_address);
        tvLoginPassword = (TextView) findViewById(R.id.tv_dupassword);
        tvPayPassword = (TextView) findViewById(R.id.tv_zfpassword);
        tvBindEmail = (TextView) findViewById(R.id.tv_wbdemail);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        ivRealName = (ImageView) findViewById(R.id.rl_iv_smrz);
        btnExit = (Button) findViewById(R.id.bt_exit);
        rlRealName = (RelativeLayout) findViewById(R.id.re_smrz);
        tvRealName = (TextView) findViewById(R.id.tv_smrz);
        backLayout.setOnClickListener(this);
        rlLoginPassword.setOnClickListener(this);
        rlPayPassword.setOnClickListener(this);
        rlBindEmail.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        rlRealName.setOnClickListener(this);
        btnExit.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Posts device_isOpen with message code 2 and this activity as the HttpContent, on every
        // resume.
        PostApi.getInstance().post("device_isOpen", 2, null, this);
        // Resetting first keeps repeated resumes from adding to the previous count.
        statusCount = 0;
        /*******
         *
         * 判断实名认证
         */
        LogUtils.log("aaaaaaaaaaaaaaaaaaaaaaa" + UserFacade.getInstance().isRealNameAuthenticated());
        // Once authenticated, the row is disabled and its arrow hidden so it can't be opened; the
        // else branch only changes the text.
        if (UserFacade.getInstance().isRealNameAuthenticated()) {
            tvRealName.setTextColor(Color.GRAY);
            tvRealName.setText("已实名认证");
            rlRealName.setEnabled(false);
            ivRealName.setVisibility(View.INVISIBLE);
            statusCount++;
        } else {
            tvRealName.setText("未实名认证");
        }

        /****
         *
         * 判断是否绑定邮箱
         */
        if (UserFacade.getInstance().isEmailBound()) { //已绑定邮箱
            tvBindEmail.setText("已绑定邮箱");
            tvBindEmail.setTextColor(Color.rgb(0xff, 0x66, 0x00));
            statusCount++;
        } else {
            tvBindEmail.setText("未绑定邮箱");
        }

        // The pay password is first shown as set and counted; the callback undoes both when the
        // check finds none, so with all four done the count is 4, and 3 if the pay password is
        // missing.
        tvPayPassword.setTextColor(Color.rgb(0xff, 0x66, 0x00));
        tvPayPassword.setText("已设置支付密码");
        statusCount++;
        // 未设置支付密码时回调
        PayFacade.getInstance().checkPayPasswordSet(
                new Runnable() {

                    @Override
                    public void run() {
                        tvPayPassword.setTextColor(Color.BLACK);
                        tvPayPassword.setText("未设置支付密码");
                        statusCount--;
                    }

                }
        );
        /*****
         *
         * 判断是否设置收货地址
         */
        if (UserFacade.getInstance().hasShippingAddress()) {
            tvAddress.setTextColor(Color.rgb(0xff, 0x66, 0x00));
            tvAddress.setText("已设置收货地址");
            statusCount++;
        } else {
            tvAddress.setText("未设置收货地址");
        }
        super.onResume();
        // Page tracking starts here and ends in onPause, so each visit to the screen is one pair
        // of calls.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    // 按钮的点击事件的一系列处理方法
    @Override
    public void onClick(View v) {
        // Back, pay password and exit leave the intent null; only the other rows start an activity
        // at the end.
        Intent intent = null;
        switch (v.getId()) {

            case R.id.re_set_back:
                XTSZActivity.this.finish();
                break;
            case R.id.re_smrz:
                // 实名认证
                intent = new Intent(this, PerfectdataActivity.class);
                break;
            case R.id.re_dupassword:
                intent = new Intent(this, ChangeLoginPassword.class);
                break;
            // The pay-password row starts no intent here; the facade runs its own flow with this
            // activity.
            case R.id.re_zfpassword:
                // 更换支付密码
                PayFacade.getInstance().changePayPassword(getActivity());
                break;
            case R.id.re_wbdemail:
                intent = new Intent(this, BingDingMailActivity.class);
                break;
            case R.id.re_address:
                intent = new Intent(this, AddressActivity.class);
                // The address screen gets the extra "address" with the value "1".
                intent.putExtra("address", "1");
                break;
            case R.id.bt_exit:
                this.showLogoutDialog();
                break;
            default:
                break;
        }
        if (intent != null) {
            this.startActivity(intent);
        }
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ResolverResopnse getResolver() {
        // Returns null, so the requests posted from this screen get no response resolver.
        return null;
    }

    /**
     * 初始化handler
     */
    public void initHandler() {

        // Message code 1900 matches the user_logout post in showLogoutDialog; every other code
        // shows the failure toast.
        handler = new QtydHandler() {
            @Override
            public void onHandleMessage(Message msg) {

                switch (msg.what) {
                    case 1900: {
                        Utils.showToast(XTSZActivity.this, "安全退出成功");

                        UserFacade.getInstance().logout();

                        // With a callbackHandler set, logout is reported through
                        // logoutMessageWhat; without it, the screen finishes and opens
                        // MainFragmentActivity on tab 0.
                        if (callbackHandler != null) {
                            callbackHandler.sendEmptyMessage(logoutMessageWhat);
                        } else {
                            XTSZActivity.this.finish();
                            Intent intent = new Intent();
                            intent.setClass(XTSZActivity.this.getActivity(),
                                    MainFragmentActivity.class);
                            intent.putExtra("tabHost", 0);
                            startActivity(intent);
                        }
                        break;
                    }
                    default:
                        Utils.showToast(XTSZActivity.this, "安全退出失败");
                        break;
                }
            }
        };

    }

    /**
     * Required by AdapterView.OnItemClickListener; it does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    /**
     * 退出
     */
    private void showLogoutDialog() {
        // On confirmation the logout request is posted with code 1900, and the local logout,
        // finish and toast follow at once without waiting for the reply; the toast uses the
        // application context because the activity is already finishing.
        MsgUtil.showConfirmDialog(this, getResources().getString(R.string.if_sure_log_out), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PostApi.getInstance().post("user_logout", 1900, null, XTSZActivity.this);
                UserFacade.getInstance().logout();
                XTSZActivity.this.finish();

                Toast.makeText(getApplicationContext(), "安全退出成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
