/*
 * Collects a phone number and an SMS code to finish binding the bank card whose id comes in the
 * launching intent. On create it fetches the card's details to get a record number. The get-code
 * click sends that number with the phone to request an SMS, and the reply supplies a second record
 * number. The next click submits that second number with the typed code. Network callbacks store
 * record numbers in fields and report outcomes by posting messages to the shared Handler, which
 * hides the loading dialog, shows toasts, runs the code-button countdown and opens the success
 * dialog.
 */
package com.alnofen.youdai.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.autils.WebViewActivity;
import com.ralbenex.base.view.LoadingDialog;
import com.ralbenex.constants.AndroidConfig;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.http.WebAction;
import com.alnofen.youdai.util.NetBeanUtils;
import com.alnofen.youdai.util.NetWorkUtils;
import com.alnofen.youdai.util.Utils;
import com.alnofen.youdai.utils.QtydMarginTouchUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;

public class AddBankInputPhoneActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText phoneEdit,codeEdit;
	/**
	 * Length of the code-button countdown, and the value countdownSeconds is reset to when it
	 * finishes.
	 */
	private static final int COUNTDOWN_SECONDS = 120;
	private TextView guaranteeText;
	private RelativeLayout backLayout;
	private TextView backIcon;
	/**
	 * The what codes the handler switches on; the callbacks post them so UI changes happen in
	 * handleMessage.
	 */
	private final static int MSG_COUNTDOWN_TICK = 0x20;// 倒计时定时消息
	private static final int MSG_ERROR = 16;
	private static final int MSG_SMS_SENT = 17;
	private static final int MSG_NETWORK_ERROR = 18;
	private static final int MSG_BIND_SUCCESS = 20;
	TextView getCodeView;
	LoadingDialog loadingDialog;
	/**
	 * 防止验证码短信重复发送， 当这个True的时候，才会发验证码短信
	 */
	boolean codeSendAllowed = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addbankinput_phone);
		StatusBarUtils.setStatusBar(this);
		initViews();
		
		// Assigned before fetchBankInfo runs, because that callback posts MSG_NETWORK_ERROR to
		// this handler.
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				
				case MSG_COUNTDOWN_TICK:
					// Each tick lowers the count by one and reschedules itself a second later. The
					// click shows 119, and ticks show 118 down to 0. The tick after 0 re-enables
					// sending, resets to 120 and shows the retry label, about 120 seconds after
					// the click.
					if (countdownSeconds == 0) {
						codeSendAllowed = true;
						// Drops any tick still queued, so the countdown fully stops here.
						handler.removeMessages(MSG_COUNTDOWN_TICK);
						getCodeView.setText("重新获取");
						countdownSeconds = COUNTDOWN_SECONDS;
						getCodeView.setBackgroundResource(R.drawable.shape_round_corner_red);

					} else {
						countdownSeconds--;

						handler.sendEmptyMessageDelayed(MSG_COUNTDOWN_TICK, 1000);
						getCodeView.setText(countdownSeconds + "秒");
						getCodeView.setBackgroundResource(R.drawable.shape2);
						getCodeView.setTextColor(Color.WHITE);
					}
					break;
				case MSG_ERROR:
					loadingDialog.hideLoading();
					// obj holds the error text built by the SMS or bind callbacks.
					String mssage = (String) msg.obj;
					Utils.showToast(AddBankInputPhoneActivity.this, mssage);
					break;
				case MSG_SMS_SENT:
					loadingDialog.hideLoading();
					Utils.showToast(AddBankInputPhoneActivity.this, "短信已发送至您手机,注意查收");
					break;
				case MSG_NETWORK_ERROR:
					loadingDialog.hideLoading();
					Utils.showToast(AddBankInputPhoneActivity.this, "网络出错,请稍后再试");
					break;
				case MSG_BIND_SUCCESS:
					loadingDialog.hideLoading();
					Utils.showToast(AddBankInputPhoneActivity.this,"恭喜您,绑定成功");
					showBindSuccessDialog();
					break;
				}
			}
		};
		// Runs last, after initViews has read bankId and the handler exists.
		fetchBankInfo();
	}

	private void initViews() {
		loadingDialog = new LoadingDialog(this);
		Typeface iconfontTypeface = IconFontUtil.getTypeface();
		// 输入手机号码
		phoneEdit = (EditText) findViewById(R.id.edt_addphone_phonenum);
		// 输入验证码
		codeEdit = (EditText) findViewById(R.id.edt_addphone_verification_code);
		// 获取验证码
		getCodeView = (TextView) findViewById(R.id.tv_addphone_verification_getcode);
		backLayout = (RelativeLayout) findViewById(R.id.add_bank_back);
		backIcon = (TextView) findViewById(R.id.add_bank_back_icon);
		guaranteeText = (TextView) findViewById(R.id.addphone_baozhang);
		backIcon.setTypeface(iconfontTypeface);
		guaranteeText.setTypeface(iconfontTypeface);
		backLayout.setOnClickListener(this);
		LinearLayout layout = (LinearLayout) findViewById(R.id.add_bank_line);
		layout.setOnTouchListener(QtydMarginTouchUtil.getTouchListener(this));
		findViewById(R.id.image_addphone_next).setOnClickListener(this);
		findViewById(R.id.ll_addphone_protocol).setOnClickListener(this);
		findViewById(R.id.tv_addphone_verification_getcode).setOnClickListener(
				this);
		findViewById(R.id.tv_addphone_verification_getcode).setOnClickListener(
				this);
		getCodeView.setOnClickListener(this);

		// If the extra is missing, fetchBankInfo does nothing, recordNo stays null, and the
		// get-code click shows the network error toast.
		bankId = getIntent().getStringExtra("bankId");

	}

	private String bankId;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_bank_back:
			finish();
			break;
		case R.id.ll_addphone_protocol:
			Intent intent = new Intent();
			intent.setClass(this, WebViewActivity.class);
			intent.putExtra("URL", AndroidConfig.SINA_PAY_PROTOCOL_URL);

			startActivity(intent);
			break;
		case R.id.image_addphone_next:// 下一步
			String checkcode = codeEdit.getText().toString().trim();
			// Binding needs verifyRecordNo, which only a reply to the SMS request sets; the phone
			// field is not checked again here.
			if(verifyRecordNo!=null&&!checkcode.isEmpty()){
				 bindBankCard(verifyRecordNo,checkcode);
			}
			else{
				Utils.showToast(AddBankInputPhoneActivity.this, "输入的数据不完整");
			}
					
			break;
		case R.id.tv_addphone_verification_getcode:
			String phone = phoneEdit.getText().toString().trim();
			// trim() never returns null, so only the length test matters; any 11-character text
			// passes the next check.
			if (phone == null || phone.length() == 0) {
				Utils.showToast(this, "手机号码不能为空");
			} else if (phone.length() != 11) {
				Utils.showToast(this, "手机号码格式错误");
			} else if (recordNo == null) {
				Utils.showToast(this, "网络出错,请稍后再试");
			} else {
				// The flag stays false until the countdown reaches zero, so clicks during the
				// countdown send nothing.
				if(codeSendAllowed){
					codeSendAllowed = false;
					// recordNo comes from the asynchronous bank detail call and was checked above.
					sendVerifyCode(phone,recordNo);
					// The first decrement happens here, so the button shows 119 at once and the
					// handler continues from there.
					countdownSeconds--;
					
					// The countdown starts whether or not sendVerifyCode actually sends a request.
					handler.sendEmptyMessageDelayed(MSG_COUNTDOWN_TICK, 1000);
					getCodeView.setText(countdownSeconds + "秒");
					getCodeView.setBackgroundResource(R.drawable.shape2);
					getCodeView.setTextColor(Color.WHITE);
				}
				

			}

			break;
		default:
			break;
		}
	}

	Handler handler;
	/**
	 * Set by the bank-detail callback and sent with the SMS request.
	 */
	String recordNo;
	/**
	 * Set by the SMS-request callback and sent with the bind request.
	 */
	String verifyRecordNo;
	private void fetchBankInfo(){
		
		if(bankId!=null){
			WebAction.create().getBankDetail(bankId, new WebAction.PostToBankDetailCb() {
				
				@Override
				public void onResult(int state, String result) {
					
					if(state == 0){
						// A reply counts as successful if the text "100000" appears anywhere in
						// it; record_no is then read from the parsed data.
						if(result.contains("100000")){
							try {
								org.json.JSONObject lpJson = NetBeanUtils.parseData(result);
								recordNo = lpJson.getString("record_no");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// Covers a failed state, a reply without the success text and a parse failure
					// alike, since each leaves recordNo null.
					if(recordNo == null){
						handler.sendEmptyMessage(MSG_NETWORK_ERROR);
					}
				}
			});
			
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause, so each visible period is counted once.
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears queued ticks and callback results so none reach the views after the activity is
		// gone.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 显示绑卡成功的提示对话框
	 */
	final void showBindSuccessDialog() {
		// Inflated with no parent, so the view's own layout params are not applied.
		View view = LayoutInflater.from(this).inflate(R.layout.guidance, null);
		TextView cause = (TextView) view.findViewById(R.id.tv_guidance);
		cause.setText("添加银行卡成功!");

		// Not cancelable, so the user must pick a button, and either one finishes this screen.
		AlertDialog alertDialog = new AlertDialog.Builder(this).setView(view)
				.setCancelable(false)
				.setNegativeButton("查看", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = new Intent(AddBankInputPhoneActivity.this, BankCardActivity.class);
						startActivity(intent);
						finish();
					}
				})
				.setPositiveButton("充值", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent intent = new Intent(AddBankInputPhoneActivity.this, RechargeActivity.class);
						startActivity(intent);
						finish();
					}
				})

				.show();
	}

	
	/**
	 * 倒计时秒数
	 */
	int countdownSeconds = COUNTDOWN_SECONDS;
	
	/**
	 * 发送绑卡短信验证码
	 * 
	 * @param phone
	 * @param recordNo
	 */
	private void sendVerifyCode(String phone,String recordNo) {
		// Without a network only a toast is shown; no loading dialog appears and verifyRecordNo is
		// left unchanged.
		if (!NetWorkUtils.isNetworkAvailable(this)) {
			Utils.showToast(this, getResources().getString(R.string.open_network));
		} else {
			loadingDialog.showLoading();
			WebAction.create().verifyBank(recordNo,phone, new WebAction.PostTobankVerifyCb() {

				@Override
				public void onResult(int state, String result) {
					if (state == 0) {
						if (result.contains("100000")) {
							try {
								org.json.JSONObject lpJson = NetBeanUtils
										.parseData(result);
								// The key here is recordNo, unlike record_no in the bank-detail
								// reply. If parsing fails, verifyRecordNo keeps its old value but
								// MSG_SMS_SENT is still posted.
								verifyRecordNo = lpJson
										.getString("recordNo");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							handler.sendEmptyMessage(MSG_SMS_SENT);
						} else {// code
							
							// Taken from the msg field of the parsed error, or from the exception
							// text if that parse fails.
							String errorMessage;
							try {
								org.json.JSONObject lpJson = NetBeanUtils
										.parseError(result);
								errorMessage = lpJson.getString("msg");
							} catch (JSONException e) {
								errorMessage = e.getMessage();
							}
							
							Message msg = new Message();
							msg.obj = errorMessage;
							msg.what = MSG_ERROR;
							handler.sendMessage(msg);
						}
					} else {
						handler.sendEmptyMessage(MSG_NETWORK_ERROR);
					}

				}
			});
		}
	}
	
	/**
	 * 绑卡
	 * 
	 * @param recordNo
	 * @param code
	 */
	private void bindBankCard(String recordNo, String code) {

		// Same network precheck as sendVerifyCode; a bind is never attempted while offline.
		if (!NetWorkUtils.isNetworkAvailable(this)) {
			Utils.showToast(this, getResources().getString(R.string.open_network));
		} else {
			loadingDialog.showLoading();
			WebAction.create().bindBankPush(recordNo, code, new WebAction.PostTobankBinDing_PushCb() {
			
				@Override
				public void onResult(int state, String result) {
					
					if(state == 0){
						// The success text again marks the reply as good, and MSG_BIND_SUCCESS
						// opens the dialog.
						if(result.contains("100000")){
							handler.sendEmptyMessage(MSG_BIND_SUCCESS);
						}else{
							
							try {
								org.json.JSONObject lpJson = NetBeanUtils.parseError(result);
								String msg = lpJson.getString("msg");
								Message msss = new Message();
								msss.what = MSG_ERROR;
								msss.obj = msg;
								handler.sendMessage(msss);
							} catch (JSONException e) {
								e.printStackTrace();
								// Still posts MSG_ERROR so the loading dialog is hidden even when
								// the error body cannot be parsed.
								handler.obtainMessage(MSG_ERROR, e.getMessage()).sendToTarget();
							}
							
						}
					}else{
						handler.sendEmptyMessage(MSG_NETWORK_ERROR);
					}
				}
			});
		}
	}

}
