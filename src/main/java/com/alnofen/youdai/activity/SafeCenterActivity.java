/*
 * Shows a security-center screen that scores the account on five checks (real-name verification,
 * bound email, payment password, shipping address and a stored gesture password) and shows the
 * score as a level text and a progress bar. onCreate builds the title bar and views and sends a
 * "device_isOpen" request. onResume recomputes the score from UserFacade, PayFacade and shared
 * preferences on every return to the screen, then calls updateSafeLevel to redraw. The score field
 * is shared with the pay-password callback, which can lower it and redraw later. onClick routes
 * each row to its screen, or finishes the activity for the back button.
 */
package com.alnofen.youdai.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.activity.main.bean.EquipmentLockBean;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.autils.QtydSharedPreferences;
import com.ralbenex.biz.pay.PayFacade;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.deprecated.http.PostApi;
import com.ralbenex.newactivity.certification.PerfectdataActivity;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.constants.ConstantsCode;
import com.umeng.analytics.MobclickAgent;

/**
 * 安全中心
 *
 */
public class SafeCenterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 安全等级
	 */
	int securityScore = 0;
	private ImageView mailImage, payPwdImage, moneyBoxImage;
	TextView payPwdStatus;
	private TextView mailStatus, moneyBoxStatus;
	private TextView mailIcon, addressIcon,
			loginPwdIcon,mailMoreIcon, payMoreIcon, addressMoreIcon,
			loginPwdMoreIcon, realNameText;
	TextView payPwdIcon;
	private TextView moneyBoxIcon, gestureIcon, guaranteeIcon,gesturePwdIcon;
	private TextView addressStatus;
	private RelativeLayout backLayout;
	private TextView titleText;
	private LinearLayout moneyBoxLayout;
	/**
	 * Created in initViews and assigned to the inherited baseBean field.
	 */
	private EquipmentLockBean equipmentLock = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_safe_center);
		StatusBarUtils.setStatusBar(this);
		initTitleBar();
		initViews();
		// onResume sends the same request again, so the device-lock state is reloaded each time
		// the screen is shown.
		PostApi.getInstance().post("device_isOpen",2, null, this);
	}

	private void initTitleBar() {
		backLayout = (RelativeLayout) findViewById(R.id.rl_left);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(R.string.safe_center);

		backLayout.setOnClickListener(this);
	}

	private void initViews() {
		equipmentLock = new EquipmentLockBean();
		// The same EquipmentLockBean instance is exposed through baseBean before any
		// "device_isOpen" request is posted.
		baseBean = equipmentLock ;
		// One Typeface is fetched once and applied to every icon and "more" TextView below, so
		// their text is drawn in that font.
		Typeface typeface = IconFontUtil.getTypeface();

		moneyBoxStatus = (TextView) findViewById(R.id.tv_safe_moneybox);
		mailStatus = (TextView) findViewById(R.id.tv_bangding);
		payPwdStatus = (TextView) findViewById(R.id.tv_pay_pwd);
		addressStatus = (TextView) findViewById(R.id.tv_address);
        
		moneyBoxIcon = (TextView) findViewById(R.id.img_safe_moneybox);
		mailIcon = (TextView) findViewById(R.id.img_mail_bing);
		payPwdIcon = (TextView) findViewById(R.id.img_pay_psw);
		loginPwdIcon = (TextView) findViewById(R.id.img_login_pwd);
		addressIcon = (TextView) findViewById(R.id.img_address_img);
		
		moneyBoxImage = (ImageView)findViewById(R.id.iv_atm);
		mailImage = (ImageView)findViewById(R.id.iv_email);
		payPwdImage = (ImageView)findViewById(R.id.iv_pay_password);
		gestureIcon = (TextView) findViewById(R.id.img_login_gesture);
		guaranteeIcon = (TextView) findViewById(R.id.safe_baozhang_icon);
		gesturePwdIcon = (TextView) findViewById(R.id.img_pwd_gesture);

		mailMoreIcon = (TextView) findViewById(R.id.img_mail_bing_more);
		payMoreIcon = (TextView) findViewById(R.id.img_pay_more);
		addressMoreIcon = (TextView) findViewById(R.id.img_address_more);
		loginPwdMoreIcon = (TextView) findViewById(R.id.img_login_pwd_more);
		
		realNameText = (TextView) findViewById(R.id.tv_shiming);
		moneyBoxLayout = (LinearLayout)findViewById(R.id.rl_safe_moneybox);
		
		realNameText.setTypeface(typeface);
		moneyBoxIcon.setTypeface(typeface);
		mailIcon.setTypeface(typeface);
		payPwdIcon.setTypeface(typeface);
		addressIcon.setTypeface(typeface);
		loginPwdIcon.setTypeface(typeface);
		gestureIcon.setTypeface(typeface);
		guaranteeIcon.setTypeface(typeface);
		gesturePwdIcon.setTypeface(typeface);
		
		mailMoreIcon.setTypeface(typeface);
		payMoreIcon.setTypeface(typeface);
		addressMoreIcon.setTypeface(typeface);
		loginPwdMoreIcon.setTypeface(typeface);
        
		// The login-password icon gets its own listener; onClick handles its id the same way as
		// the login-password row.
		loginPwdIcon.setOnClickListener(this);
		findViewById(R.id.rl_safe_moneybox).setOnClickListener(this);
		findViewById(R.id.ll_mail_bing).setOnClickListener(this);
		findViewById(R.id.rl_pay_psw).setOnClickListener(this);
		findViewById(R.id.rl_login_psw).setOnClickListener(this);
		findViewById(R.id.rl_address).setOnClickListener(this);
		findViewById(R.id.rl_login_gesture).setOnClickListener(this);
		moneyBoxLayout.setOnClickListener(this);
		
		
	}

	@Override
	protected void onResume() {
		// 设备锁状态，需要重新加载
		PostApi.getInstance().post("device_isOpen",2, null, this);
        
		// onResume runs on every return to this screen, so without this reset the points from
		// earlier visits would be added on top.
		securityScore = 0; // 重置分值
		if (UserFacade.getInstance().isRealNameVerified()) {
			moneyBoxImage.setImageResource(R.drawable.icon_safety_wallet_red2);
			moneyBoxIcon.setTextColor(Color.rgb(0xff, 0x66, 0x00));
			moneyBoxStatus.setText("已实名认证");
			// A disabled view does not deliver clicks, so once the user is verified, tapping the
			// row no longer opens PerfectdataActivity.
			moneyBoxLayout.setEnabled(false);
			realNameText.setVisibility(View.INVISIBLE);
			securityScore++;
		} else {
			moneyBoxImage.setImageResource(R.drawable.icon_safety_wallet_gray2);
			moneyBoxIcon.setTextColor(Color.GRAY);
			moneyBoxStatus.setText("未实名认证");
		}
		
		if (UserFacade.getInstance().isEmailBound()) {
			mailStatus.setText("已绑定邮箱");
			mailImage.setImageResource(R.drawable.icon_safety_message_red2);
			mailIcon.setTextColor(Color.rgb(0xff, 0x66, 0x00));
			securityScore++;
		} else {
			mailStatus.setText("未绑定邮箱");
			mailImage.setImageResource(R.drawable.icon_safety_message_gray2);
			mailIcon.setTextColor(Color.GRAY);
		}
		
		// The payment password is first shown as set and counted. The callback given to
		// checkPayPasswordSet undoes this: it grays the icon text, changes the status text,
		// removes the point and redraws the level itself, because it may run after updateSafeLevel
		// at the end of onResume.
		payPwdImage.setImageResource(R.drawable.icon_safety_lock_red2);
		payPwdIcon.setTextColor(Color.rgb(0xff, 0x66, 0x00));
		payPwdStatus.setText("已设置支付密码");
		securityScore++;
		PayFacade.getInstance().checkPayPasswordSet(new Runnable() {
            @Override
            public void run() {
                payPwdIcon.setTextColor(Color.GRAY);
				payPwdStatus.setText("未设置支付密码");
				securityScore--;
				updateSafeLevel();
            }
        });


		if (UserFacade.getInstance().hasShippingAddress()) {
			addressIcon.setTextColor(Color.rgb(0xff, 0x66, 0x00));
			addressStatus.setText("已设置收货地址");
			securityScore++;
		} else {
			addressIcon.setTextColor(Color.GRAY);
			addressStatus.setText("未设置收货地址");
		}
		// The gesture password counts as set when the "system_cache" preferences hold a non-empty
		// value under the key from ConstantsCode. The default "" makes a missing key count as not
		// set.
		String pwdGesture = QtydSharedPreferences.getPreferences("system_cache").getString(ConstantsCode.getGesturePasswordKey(), "");
		if (!pwdGesture.equals("")) {
			gestureIcon.setTextColor(Color.rgb(0xff, 0x66, 0x00));
			TextView gestureText = (TextView) findViewById(R.id.text_login_gesture);
			gestureText.setText("已设置手势密码");
			securityScore++;
		} else {
			gestureIcon.setTextColor(Color.GRAY);
			TextView gestureText = (TextView) findViewById(R.id.text_login_gesture);
			gestureText.setText("未设置手势密码");
		}
		
		// Draws the level from the points gathered synchronously above; only the pay-password
		// callback can change it afterwards.
		updateSafeLevel();
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
	    MobclickAgent.onResume(this);
	}

	
	/**
	 * 设置安全进度文字显示和设置
	 */
	final void updateSafeLevel() {
		ProgressBar progress = (ProgressBar) findViewById(R.id.pb_safe_progress);
		// Five checks can each add a point, so the score can reach 5. It is clamped to 4 for the
		// bar only, so the bar never passes 100.
		if (securityScore >= 4) {
			((TextView) findViewById(R.id.pb_safe_progress_text1)).setText("安全等级：");
			((TextView) findViewById(R.id.tv_safe_progress)).setText("高");
			
			
		} else if (securityScore == 3) {
			((TextView) findViewById(R.id.pb_safe_progress_text1)).setText("安全等级：");
			((TextView) findViewById(R.id.tv_safe_progress)).setText("中高");
		} else if (securityScore == 2) {
			((TextView) findViewById(R.id.pb_safe_progress_text1)).setText("安全等级：");
			((TextView) findViewById(R.id.tv_safe_progress)).setText("中");
		} else {
			((TextView) findViewById(R.id.pb_safe_progress_text1)).setText("安全等级：");
			((TextView) findViewById(R.id.tv_safe_progress)).setText("低");
		}
		
		// Multiplying before dividing keeps integer math exact for each step: a score of 1 gives
		// 25, 3 gives 3*100/4 = 75, and 5 is clamped to 4 and gives 100.
		progress.setProgress(Math.min(securityScore, 4) * 100 / 4);
	}

	@Override
	protected void onPause() {
		super.onPause();
	    MobclickAgent.onPageEnd(getClass().getName());
	    MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// Stays null for the back and pay-password cases, so the check at the end starts no
		// activity for them.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.rl_left:
			finish();
			break;
		case R.id.rl_safe_moneybox://  我的钱盒   跳转到完善数据页面 实名认证页面
			intent = new Intent(this, PerfectdataActivity.class);
			break;
		case R.id.ll_mail_bing:// 3--绑定邮箱
			intent = new Intent(this, BingDingMailActivity.class);
			break;
		case R.id.rl_pay_psw:// 4--支付密码
			
			// Changing the payment password is handed to PayFacade with this activity, instead of
			// being started through an Intent here.
			PayFacade.getInstance().changePayPassword(getActivity());
			break;
		case R.id.rl_address:
			intent = new Intent(this, AddressActivity.class);
			// Passes the extra "address" = "1" to AddressActivity.
			intent.putExtra("address", "1");
			break;
		case R.id.rl_login_psw:
		// The row and its icon share one case, so tapping either opens the same screen.
		case R.id.img_login_pwd:
			// 更换登陆密码
			intent = new Intent(this, ChangeLoginPassword.class);
			break;
		case R.id.rl_login_gesture:
			//手势密码
			intent = new Intent(this, GestureManageActivity.class);
			break;
		default:
			break;
		}
		if (intent != null){
			startActivity(intent);
		}
	}

}
