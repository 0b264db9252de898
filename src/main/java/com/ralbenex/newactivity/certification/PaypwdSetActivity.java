/*
 * Screen for setting the payment password, confirmed by an SMS code sent to the phone number
 * stored under fillnumber in SharedPreferences. A Handler created in onCreate turns the password
 * request's outcome into a message code and runs the toast, the status update and the navigation
 * there. A 60-second CountDownTimer locks the get-code button and shows the remaining seconds, and
 * it is cancelled in onDestroy. On success the user's paypwd_status becomes "1" and
 * MainFragmentActivity opens on tab 0.
 */
package com.ralbenex.newactivity.certification;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.SMSEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.App;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.view.LoadingDialog;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.newdialog.PerfectdataDialog;
import com.ralbenex.utils.MsgUtil;
import com.ralbenex.utils.SharedPreferencesUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.ralbenex.view.IconView;
import com.alnofen.youdai.http.WebAction;
import com.alnofen.youdai.util.NetBeanUtils;
import com.alnofen.youdai.util.Utils;

import org.json.JSONException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PaypwdSetActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Created in initViews and replaced with a new instance on each submit; the handler and the
	 * SMS callbacks dismiss whichever instance is current.
	 */
	LoadingDialog loadingDialog;
	/**
	 * Message codes the password callback posts to the handler.
	 */
	private static final int MSG_ERROR_INFO = 16;
	private static final int MSG_PAY_SET_SUCCESS = 17;
	private static final int MSG_SERVER_ERROR = 18;
	@BindView(R.id.pwdcode)
	EditText pwdcode;
	@BindView(R.id.pwd)
	EditText pwd;
	@BindView(R.id.paypwdsdt_code)
	EditText paypwdsdtCode;
	@BindView(R.id.bt_get_code)
	Button btGetCode;
	@BindView(R.id.btn_ok)
	Button btn_ok;
	private CountDownTimer countDownTimer;
	@BindView(R.id.title_tv)
	TextView title_tv;
	@BindView(R.id.icon_left)
	IconView icon_left;
    @BindView(R.id.right_tv)
    TextView right_tv;
	private PerfectdataDialog perfectDataDialog;
	/**
	 * Built with the no-argument constructor in onCreate, so it is tied to the thread that created
	 * the activity.
	 */
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paypwdsetting);
		StatusBarUtils.setStatusBar(PaypwdSetActivity.this);
		App.getInstance().addActivity(this);

		initViews();
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Every message dismisses the loading dialog first, whatever its code.
				if (loadingDialog != null) {
					loadingDialog.dismissLoading();
				}
				String error = "";
				switch (msg.what) {
					case MSG_ERROR_INFO:
						error = (String) msg.obj;
						Utils.showToast(PaypwdSetActivity.this, error);
						break;
					case MSG_PAY_SET_SUCCESS:
						Utils.showToast(PaypwdSetActivity.this, "设置成功");
						// Updates the cached user so other screens see the payment password as set
						// without reloading.
						UserFacade.getInstance().getUserEntity().paypwd_status = "1";
						finish();
						Intent intent = new Intent();
						intent.setClass(PaypwdSetActivity.this, MainFragmentActivity.class);
						intent.putExtra("tabHost", 0);
						startActivity(intent);
						// Returns right away, since this activity has already finished and opened
						// the main screen.
						return;
					case MSG_SERVER_ERROR:
						Utils.showToast(PaypwdSetActivity.this, "服务器异常，请稍后再试试");
						break;
				}
			}
		};
		initTitleBar();
	}

	private void initViews() {
		loadingDialog = new LoadingDialog(this);
		perfectDataDialog = new PerfectdataDialog(PaypwdSetActivity.this, R.style.custom_dialog, "继续认证");
		btGetCode.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}

	/**
	 * Cancels any running timer before making a new one, so repeated calls restart the 60-second
	 * count instead of running two timers.
	 */
	final void startCountDown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long arg0) {
				btGetCode.setClickable(false);
				// arg0 is the milliseconds left, so 59,400 ms shows as "59秒".
				btGetCode.setText((arg0 / 1000) + "秒");
				btGetCode.setBackgroundResource(R.drawable.shape2);
			}

			@Override
			public void onFinish() {
				btGetCode.setText("重新发送");
				btGetCode.setClickable(true);
				btGetCode.setBackgroundResource(R.drawable.shape_round_corner_red);
			}
		};
		countDownTimer.start();
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so its ticks no longer update the button after the activity is
		// destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	private void initTitleBar() {
		title_tv.setText("完善资料");
		icon_left.setVisibility(View.VISIBLE);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("暂不认证");
        right_tv.setOnClickListener(this);
		icon_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_get_code:
				// The countdown starts before the request goes out, so the button is locked even
				// while the SMS call is pending.
				startCountDown();
				sendSmsCode(SharedPreferencesUtil.getString("fillnumber", ""),
						"forget_paypassword");
				break;
			case R.id.btn_ok:
				// All three inputs are trimmed, and only emptiness is checked here.
				String verifyCode = paypwdsdtCode.getText().toString().trim();
				String pwdcode = this.pwdcode.getText().toString().trim();
				String pwd = this.pwd.getText().toString().trim();

				if (verifyCode.isEmpty()) {
					Utils.showToast(PaypwdSetActivity.this, "请输入验证码");
				} else if (pwdcode.isEmpty()) {
					Utils.showToast(PaypwdSetActivity.this, "请输入密码");
				} else if (pwd.isEmpty()) {
					Utils.showToast(PaypwdSetActivity.this, "请输入确认密码");
				} else {
					// Replaces the dialog made in initViews with a new one for this request.
					loadingDialog = new LoadingDialog(PaypwdSetActivity.this);
					loadingDialog.showLoading();
					setPayPassword(verifyCode, pwdcode, pwd);
				}
				break;
			case R.id.icon_left:
				finish();
				break;
			case R.id.right_tv:
				perfectDataDialog.show();
		}
	}

	/**
	 * Outcome rules: code 0 with "100000" anywhere in the body counts as success; code 0 otherwise
	 * posts the body's msg field as an error; a JSON parse failure or a non-zero code posts the
	 * server-error message.
	 */
	private void setPayPassword(final String verifyCode, final String password, String confirm) {
		WebAction.create().resetPayPassword(verifyCode, password, confirm, new WebAction.PostToUserUppaypwdCb() {
			@Override
			public void onResult(int code, String result) {
				if (code == 0) {
					if (result.contains("100000")) {
						handler.sendEmptyMessage(MSG_PAY_SET_SUCCESS);
					} else {
						String msg;
						try {
							// Wrapped in a Message so that the toast is shown on the handler's
							// thread.
							msg = NetBeanUtils.parseJson(result).getString("msg");
							Message message = new Message();
							message.what = MSG_ERROR_INFO;
							message.obj = msg;
							handler.sendMessage(message);
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(MSG_SERVER_ERROR);
						}
					}
				} else {
					handler.sendEmptyMessage(MSG_SERVER_ERROR);
				}
			}
		});
	}

	private void sendSmsCode(String phoneNum, String type) {
		Api.user().smsSend(phoneNum,type,new Callback() {
			@Override
			public void success(Object o, Response response) {
				handleSmsResult((Result<SMSEntity>) o, response);
			}
			public void handleSmsResult(Result<SMSEntity> res, Response response) {
				// Dismisses the dialog made in initViews or on the last submit, since no dialog is
				// shown for the SMS request.
				loadingDialog.dismissLoading();
				if (!res.error()) {
					MsgUtil.showMessage("短信已发送,请注意查收！");
					// Calls startCountDown again, which cancels the countdown started by the click
					// and restarts it from 60 seconds.
					startCountDown();
				} else {
					MsgUtil.showMessage(res.info().msg);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				loadingDialog.dismissLoading();
				// Shows the raw RetrofitError text.
				MsgUtil.showMessage(error.toString());
			}
		});
	}
}
