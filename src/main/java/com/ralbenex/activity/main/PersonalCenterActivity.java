/*
 * Account hub: shows the user's avatar and display name from UserFacade, and each row opens its
 * own screen for profile, phone change, growth value, orders, bank card, security center, task
 * hall or settings. refreshUserInfo runs in onCreate and again in every onResume, so changes made
 * in the screens it opens show when the user returns. Logout goes through a confirm dialog whose
 * callback sends the logout request, calls UserFacade logout and closes the screen.
 */
package com.ralbenex.activity.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.activity.information.InformManageActivity;
import com.ralbenex.activity.mall.MyIndentActivity;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.autils.QtydImageLoader;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.deprecated.http.PostApi;
import com.ralbenex.utils.MsgUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.activity.BankCardActivity;
import com.alnofen.youdai.activity.DatumActivity;
import com.alnofen.youdai.activity.GiftListActivity;
import com.alnofen.youdai.activity.GrowUpActivity;
import com.alnofen.youdai.activity.OriginalNumberActivity;
import com.alnofen.youdai.activity.SafeCenterActivity;
import com.alnofen.youdai.util.StringUtils;
import com.alnofen.youdai.view.CircleView;

public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout personalDataLayout;// 个人资料
	private LinearLayout grownLayout;// 成长值
	private LinearLayout settingLayout;// 账户管理
	private LinearLayout ordersLayout;// 我的订单
	private LinearLayout cardLayout;// 银行卡
	private LinearLayout safeLayout;// 安全中心
	private LinearLayout taskLayout;// 任务大厅
	private TextView nameView;
	private CircleView avatarView;

	private LinearLayout alterNumberLayout; // 更改手机号
	private Button exitButton;
	// 标题头
	private RelativeLayout titleBackLayout;
	private TextView titleView;

	/**
	 * The title bar and views must be bound before refreshUserInfo writes into avatarView and
	 * nameView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_personal_center);
		StatusBarUtils.setStatusBar(this);
		initTitleBar();
		initViews();
		refreshUserInfo();

	}

	private void initTitleBar() {
		titleBackLayout = (RelativeLayout) this.findViewById(R.id.rl_left);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		titleView.setText(R.string.person_center);
		titleBackLayout.setOnClickListener(this);
	}

	/**
	 * Every row and the exit button share this activity as their listener, and onClick tells them
	 * apart by view id.
	 */
	private void initViews() {

		personalDataLayout = (LinearLayout) this.findViewById(R.id.personal_center_data);
		grownLayout = (LinearLayout) this.findViewById(R.id.personal_center_grown);
		alterNumberLayout = (LinearLayout) this.findViewById(R.id.personal_alter_number);
		settingLayout = (LinearLayout) this.findViewById(R.id.personal_center_set);
		ordersLayout = (LinearLayout) this.findViewById(R.id.personal_center_orders);
		cardLayout = (LinearLayout) this.findViewById(R.id.personal_center_card);
		safeLayout = (LinearLayout) this.findViewById(R.id.personal_center_safe);
		taskLayout = (LinearLayout) this.findViewById(R.id.personal_center_task);
		nameView = (TextView) this.findViewById(R.id.person_center_name);
		avatarView = (CircleView) this.findViewById(R.id.img_avator);
		// 退出登录
		exitButton = (Button) this.findViewById(R.id.btn_setting_exit);

		personalDataLayout.setOnClickListener(this);
		grownLayout.setOnClickListener(this);
		alterNumberLayout.setOnClickListener(this);
		ordersLayout.setOnClickListener(this);
		cardLayout.setOnClickListener(this);
		safeLayout.setOnClickListener(this);
		taskLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		exitButton.setOnClickListener(this);

	}

	/**
	 * The avatar is loaded by QtydImageLoader from the stored litpic address and file name when
	 * one exists, otherwise the default drawable is used. For the name, the nickname comes first,
	 * then the masked username when a username exists; with neither, nameView keeps the text it
	 * already has.
	 */
	private void refreshUserInfo() {
		if (UserFacade.getInstance().hasAppLitpic()) {
			QtydImageLoader.getInstance().displayImage(avatarView, UserFacade.getInstance().getAppLitpic(), UserFacade.getInstance().getLitPicFileName());
		} else {
			avatarView.setImageResource(R.drawable.iconfont_morentouxiang);
		}

		if (UserFacade.getInstance().hasNickName()) {
			nameView.setText(UserFacade.getInstance().getNickName());
		} else if (StringUtils.getInstance().isNotEmpty(UserFacade.getInstance().getUsername())) {
			nameView.setText(UserFacade.getInstance().getMaskedUsername());
		}
	}

	@Override
	public void onClick(View v) {
		// The row cases set intent, and one startActivity after the switch launches it; rl_left
		// and the exit button start nothing through it.
		Intent intent = null;
		switch (v.getId()) {
			case R.id.personal_center_data:// 个人资料
				intent = new Intent(this, DatumActivity.class);
				break;
			case R.id.personal_alter_number: // 更改手机号
				intent = new Intent(this, OriginalNumberActivity.class);
				break;
			case R.id.personal_center_grown:// 成长值
				intent = new Intent(this, GrowUpActivity.class);
				break;
			// Opens the main screen on tab 3 (the account tab). This screen does not call finish() here.
			case R.id.rl_left:
				Intent intent1 = new Intent();
				intent1.setClass(this.getActivity(), MainFragmentActivity.class);
				intent1.putExtra("tabHost", 3);
				this.startActivity(intent1);
				break;
			case R.id.personal_center_orders:// 我的订单
				intent = new Intent(this, MyIndentActivity.class);
				break;
			case R.id.personal_center_card:// 银行卡
				intent = new Intent(this, BankCardActivity.class);
				break;
			case R.id.personal_center_safe:// 安全中心
				intent = new Intent(this, SafeCenterActivity.class);
				break;
			case R.id.personal_center_task:// 新手任务
				intent = new Intent(this, GiftListActivity.class);
				break;
			case R.id.personal_center_set:// 设置
				intent = new Intent(this, InformManageActivity.class);
				break;
			case R.id.btn_setting_exit:
				// All the work happens in the confirm callback handed to MsgUtil.
				MsgUtil.showConfirmDialog(this,
						this.getResources().getString(R.string.if_sure_log_out),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The "user_logout" request, with 1900 and null as its next
								// arguments and this activity as callback, is sent before
								// UserFacade.logout runs; the screen then closes.
								PostApi.getInstance().request(
										"user_logout",
										1900, null,
										PersonalCenterActivity.this);
								UserFacade.getInstance().logout();
								finish();
							}
						});
				break;
		}
		if (intent != null)
			this.startActivity(intent);
	}

	/**
	 * 刷新用户信息
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// This also runs right after onCreate's own refresh, so on first open the header is filled
		// twice.
		refreshUserInfo();
	}

}
