/*
 * Loads invite statistics from the server and shows them as a person count and a reward total
 * above two tabs, one for inviting and one listing invited friends. onCreate builds the views,
 * creates the handler, then calls loadData. The network callback in loadData only stores fields
 * and posts messages. The handler applies those results to the views and hides the loading dialog.
 * showTab switches the tabs by hiding and showing fragments kept in one container.
 */
package com.alnofen.youdai.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.view.LoadingDialog;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.fragment.InviteFriendFragment;
import com.alnofen.youdai.fragment.InviteFriendListFragment;
import com.alnofen.youdai.http.WebAction;
import com.alnofen.youdai.util.ChangeColor;
import com.alnofen.youdai.util.NetBeanUtils;
import com.alnofen.youdai.util.NetWorkUtils;
import com.alnofen.youdai.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message codes for the handler. Each case hides loadingDialog, so every reply that loadData
	 * turns into a message closes the loading indicator once the handler runs it.
	 */
	private static final int MSG_TOAST = 16;
	private static final int MSG_DATA_LOADED = 17;
	private static final int MSG_SERVER_ERROR = 18;

	private RelativeLayout backLayout;
	private TextView backIcon, inviteIcon;
	TextView rewardText, personsText;
	/**
	 * Fragments for the two tabs, created lazily by showTab and reused afterwards. Index 0 is the
	 * invite page and index 1 the invited-friends list, matching tabTexts and tabLayouts.
	 */
	private Fragment[] fragments = new Fragment[2];
	private FragmentManager fragmentManager;
	private TextView[] tabTexts = new TextView[2];
	private LinearLayout[] tabLayouts = new LinearLayout[2];
	/**
	 * Written by the network callback and read by the handler on MSG_DATA_LOADED. Either one may
	 * still be null if parsing failed partway, which the handler checks before writing the text.
	 */
	String userNum, totalReward;

	LoadingDialog loadingDialog;

	Handler handler;

	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_invite_friend);
		StatusBarUtils.setStatusBar(this);
		initViews();

		// The handler is created in onCreate, so its messages run on the main thread. All view and
		// dialog work from the network reply is therefore done here rather than in the callback.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case MSG_TOAST:
						String str = (String) msg.obj;
                        Utils.showToast(InviteFriendActivity.this, str);
						loadingDialog.hideLoading();
						break;

					case MSG_DATA_LOADED:
						if (userNum != null) {
							personsText.setText(userNum + " 人");
						}
						if (totalReward != null) {
							rewardText.setText(totalReward + " 元");
						}
						loadingDialog.hideLoading();
						break;

					case MSG_SERVER_ERROR:
                        Utils.showToast(InviteFriendActivity.this,
								"服务器异常，请稍后再试试");
						loadingDialog.hideLoading();
						break;
				}

			}
		};
		loadData(); // once the handler exists: a fast reply would otherwise find it null
	}

	private void initViews() {
		Typeface iconFont = IconFontUtil.getTypeface();

        // The dialog is shown before any request, so it covers loadData. Every exit path of
        // loadData hides it, either directly or through a handler case.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.showLoading();

		fragmentManager = getFragmentManager();
		rewardText = (TextView) findViewById(R.id.tv_fr_invite_reward);
		personsText = (TextView) findViewById(R.id.tv_fr_invite_persons);
		backLayout = (RelativeLayout) findViewById(R.id.invite_friend_back);
		backIcon = (TextView) findViewById(R.id.invite_friend_back_icon);
		inviteIcon = (TextView) findViewById(R.id.img_fr_invite);

		backIcon.setTypeface(iconFont);
		inviteIcon.setTypeface(iconFont);
		tabTexts[0] = (TextView) findViewById(R.id.tv_invite_friend);
		tabTexts[1] = (TextView) findViewById(R.id.tv_invite_friend_hasfriend);
		// 布局
		tabLayouts[0] = (LinearLayout) findViewById(R.id.ll_invite_friend);
		tabLayouts[1] = (LinearLayout) findViewById(R.id.ll_invite_friends);
		tabTexts[0].setOnClickListener(this);
		tabTexts[1].setOnClickListener(this);
		backLayout.setOnClickListener(this);
		// Opens the invite tab at start. The tab colours are changed only by the clicks handled in
		// onClick.
		showTab(0);
	}

	private void loadData() {
		// With no network the request is skipped and the dialog is hidden here, because no handler
		// message will ever arrive.
		if (!NetWorkUtils.isNetworkAvailable(InviteFriendActivity.this)) {
            Utils.showToast(this, getResources().getString(R.string.open_network));
			loadingDialog.hideLoading();
			return;
		}
		WebAction.create().getInviteInfo(new WebAction.PostToStringCb() {
			@Override
			public void onResult(int flag, String res) {
				// Only flag 0 is parsed; any other flag shows the generic server error. Bodies
				// containing the code string "100000" take the data path. Any other body is parsed
				// for a msg field, which is shown as a toast.
				if (flag == 0) {
					if (res.contains("100000")) {
						try {
							JSONObject object = NetBeanUtils.parseData(res);
							userNum = object.getString("user_num");
							totalReward = object.getString("total_reward");
							handler.sendEmptyMessage(MSG_DATA_LOADED);
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(MSG_DATA_LOADED);
						}
					} else {
						try {
							JSONObject object = NetBeanUtils.parseResult(res);
							String str = object.getString("msg");
							// 提示错误信息
							Message toast = new Message();
							toast.what = MSG_TOAST;
							toast.obj = str;
							handler.sendMessage(toast);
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

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.invite_friend_back:
			finish();
			break;
		case R.id.tv_invite_friend:
			showTab(0);
			ChangeColor.changeTabColor(tabTexts, tabLayouts, 0, getResources().getColor(
					R.color.red), getResources().getColor(R.color.black));
			break;
		case R.id.tv_invite_friend_hasfriend:
			showTab(1);
			ChangeColor.changeTabColor(tabTexts, tabLayouts, 1, getResources().getColor(
					R.color.red), getResources().getColor(R.color.black));
			break;
		default:
			break;
		}
	}

	/**
	 * Hides every existing tab fragment, then adds the chosen one on first use or shows it again,
	 * all in one commit. Both fragments share the container fl_invite_friend and keep their state
	 * while hidden.
	 */
	private void showTab(int i) {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		hideAllFragments(fragmentTransaction);
		switch (i) {
		case 0:
			if (fragments[0] == null) {
				fragments[0] = new InviteFriendFragment();
				fragmentTransaction.add(R.id.fl_invite_friend, fragments[0]);
			} else {
				fragmentTransaction.show(fragments[0]);
			}
			break;
		case 1:
			if (fragments[1] == null) {
				fragments[1] = new InviteFriendListFragment();
				fragmentTransaction.add(R.id.fl_invite_friend, fragments[1]);
			} else {
				fragmentTransaction.show(fragments[1]);
			}
			break;

		default:
			break;
		}
		fragmentTransaction.commit();
	}

	private void hideAllFragments(FragmentTransaction fragmentTransaction) {
		if (fragments[0] != null) {
			fragmentTransaction.hide(fragments[0]);
		}
		if (fragments[1] != null) {
			fragmentTransaction.hide(fragments[1]);
		}
	}

	protected void onDestroy() {
		// Drops pending messages so that none runs against the dialog or views after the activity
		// is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to UMShareAPI so that share flows started from this
		// activity can complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
