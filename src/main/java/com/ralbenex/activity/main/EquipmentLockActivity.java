/*
 * Shows the account's device lock and lets the user switch it on or off. On start it posts
 * device_isOpen with code 2, and the handler's case 2 reads the lock info from the shared bean. It
 * then sets the switch, lockState and the visibility of the passed-device row and log area, and
 * when the lock is on it requests the type-1 login log with code 1. Turning the switch on posts
 * device_powerSwitch at once with code 0, while turning it off first goes through a confirm
 * dialog. The back button and the back key both finish, and they also reopen the main screen on
 * tab "3" unless the screen was opened with code "0".
 */
package com.ralbenex.activity.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.activity.main.adapter.EquipmentLockAdapter;
import com.ralbenex.activity.main.bean.EquipmentLockBean;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.qbc.QtydHandler;
import com.ralbenex.deprecated.http.PostApi;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.activity.SlideSwitch;

import java.util.HashMap;
import java.util.Map;

public class EquipmentLockActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout backLayout, headerLayout;
	private ListView deviceList;
	SlideSwitch lockSwitch;
	RelativeLayout passedLayout;
	private TextView recentlyText;
	LinearLayout contentLayout;
	EquipmentLockBean lockBean = null;
	/**
	 * 0 until the first lock state arrives, then 1 for locked and 2 for unlocked; this value is
	 * what gets sent as is_lock.
	 */
	int lockState = 0;
	public EquipmentLockAdapter adapter = null;
	/**
	 * Replaced in onCreate by the launching intent's "code" extra, so that extra must be present
	 * because both back paths call equals on it.
	 */
	private String sourceCode = "0";

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equipment_lock);
		StatusBarUtils.setStatusBar(this);
		sourceCode = getIntent().getStringExtra("code");
		initViews();
		setListeners();
		handler = new QtydHandler() {
			@Override
			public void onMessage(Message msg) {
				switch (msg.what) {
				// Reply to device_powerSwitch in either direction: the type-1 login log is
				// requested again to refill the list that was emptied before posting.
				case 0: {
					@SuppressWarnings("rawtypes")
					Map map = new HashMap<String, Object>();
					map.put("type", 1);
					PostApi.getInstance().post("device_loginLogList", 1, map, EquipmentLockActivity.this);
					adapter.notifyDataSetChanged();
					break;
				}
				case 1:
					adapter.notifyDataSetChanged();
					break;
				case 2:
					// getIsOpen must not be null here; the string "1" means locked, and any other
					// value is treated as unlocked.
					if(lockBean.getLockInfo().getIsOpen().equals("1")){
						lockSwitch.setStatus(true);
						lockState = 1;
						passedLayout.setVisibility(View.VISIBLE);
						contentLayout.setVisibility(View.VISIBLE);
						@SuppressWarnings("rawtypes")
						Map map = new HashMap<String, Object>();
						map.put("type", 1);
						PostApi.getInstance().post("device_loginLogList", 1, map, EquipmentLockActivity.this);
					}else{
						lockSwitch.setStatus(false);
						lockState = 2;
						passedLayout.setVisibility(View.GONE);
						contentLayout.setVisibility(View.GONE);
					}
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		};
		// The handler is assigned above before any request is posted from this screen.
		PostApi.getInstance().post("device_isOpen",2,null,this);
	}

	/* 初始化组件 **/
	public void initViews() {
		lockBean = new EquipmentLockBean();
		// baseBean and the adapter below share this one bean, so the adapter shows this bean's log
		// list; assigning a new bean to lockBean later would detach them.
		baseBean = lockBean;
		backLayout = (RelativeLayout) findViewById(R.id.equipment_back);
		lockSwitch = (SlideSwitch) findViewById(R.id.equipment_switch);
		passedLayout = (RelativeLayout) findViewById(R.id.equipment_passed);
		recentlyText = (TextView) findViewById(R.id.equipment_recently);
		contentLayout = (LinearLayout) findViewById(R.id.equipment_lin);
		headerLayout = (RelativeLayout) findViewById(R.id.equipment_hand);
		headerLayout.setBackgroundColor(getResources().getColor(R.color.hsd));
		deviceList = (ListView) findViewById(R.id.equipment_list);
		adapter = new EquipmentLockAdapter(this,lockBean.getLogList());
		deviceList.setAdapter(adapter);
	}

	/* 注册事件监听器 **/
	public void setListeners() {
		backLayout.setOnClickListener(this);
		passedLayout.setOnClickListener(this);
		recentlyText.setOnClickListener(this);
		lockSwitch.setOnSwitchChangedListener(new SlideSwitch.OnSwitchChangedListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSwitchChanged(SlideSwitch obj, int status) {
				if (status == 1) {
					lockState = 1;
					passedLayout.setVisibility(View.VISIBLE);
					contentLayout.setVisibility(View.VISIBLE);
					// Removing every element of the list from itself empties it, so 5 entries
					// become 0 and old rows disappear until the new log arrives.
					lockBean.getLogList().removeAll(lockBean.getLogList());
					@SuppressWarnings("rawtypes")
					Map map = new HashMap<String, Object>();
					map.put("is_lock", lockState);
					PostApi.getInstance().post("device_powerSwitch", 0, map,EquipmentLockActivity.this);
				}else{
					// Switching off is not sent yet; the dialog either puts the switch back on or
					// posts the change.
					showCloseLockDialog();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.equipment_back:
			// With code "0" the screen just closes; otherwise the intent built here is started
			// after the switch, reopening the main screen on tab "3".
			if(sourceCode.equals("0")){
				finish();
			}else{
				intent = new Intent(this,MainFragmentActivity.class);
				intent.putExtra("tabHost", "3");
				finish();
			}
			break;
		case R.id.equipment_passed:
			intent = new Intent(this, EquipmentPassedActivity.class);
			break;
		case R.id.equipment_recently:
			intent = new Intent(this, EquipmentRecentlyActivity.class);
			break;
		default:
			break;
		}
		if(intent!=null){
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK) {
			if(sourceCode.equals("0")){
				this.finish();
			}else{
				finish();
				Intent intent = new Intent(this, MainFragmentActivity.class);
				intent.putExtra("tabHost", "3");
				startActivity(intent);
			}
		}
		// Returning false reports the key as not handled by this method.
		return false;
	}
	/* 关闭设备锁确认框 ***/
	AlertDialog dialog = null;
	@SuppressWarnings("deprecation")
	final void showCloseLockDialog() {
		dialog = new AlertDialog.Builder(this)
				.setTitle("关闭设备锁")
				.setMessage(
								"关闭之后，在所有移动设备上登录APP都不再需要验证，安全性会降低，建议您开启！")
				.setCancelable(false)
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// Keeps the lock: the switch is set back on, and lockState, the layouts
						// and the server are left as they were.
						lockSwitch.setStatus(true);
						EquipmentLockActivity.this.dialog.dismiss();
					}
				})
				.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// Mirrors the switch-on path with state 2: it hides the passed row and log
						// area, posts is_lock 2 with code 0, and empties the log list.
						lockState = 2;
						passedLayout.setVisibility(View.GONE);
						contentLayout.setVisibility(View.GONE);
						@SuppressWarnings("rawtypes")
						Map map = new HashMap<String, Object>();
						map.put("is_lock", lockState);
						PostApi.getInstance().post("device_powerSwitch", 0, map,EquipmentLockActivity.this);
						lockBean.getLogList().removeAll(lockBean.getLogList());
					}
				}).show();
	}
}
