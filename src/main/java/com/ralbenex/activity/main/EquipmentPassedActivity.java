/*
 * Lists the devices that have passed the device lock and lets the user rename or delete one. The
 * device list is requested with code 0 in onCreate and again in onResume, and the handler
 * refreshes the adapter, which is bound to the bean's device list. Tapping a row opens a menu
 * whose first item leads to a rename dialog and whose second leads to a delete confirmation.
 * Rename posts device_upName with code 2, and delete removes the row locally and then posts
 * device_del with code 1. The dialog field holds whichever of the two dialogs was opened last, and
 * their buttons dismiss through it.
 */
package com.ralbenex.activity.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralbenex.activity.main.adapter.EquipmentPassedAdapter;
import com.ralbenex.activity.main.bean.EquipmentPassedBean;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.qbc.QtydHandler;
import com.ralbenex.deprecated.http.PostApi;
import com.ralbenex.utils.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;

public class EquipmentPassedActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout backLayout,headerLayout;
	private ListView deviceList;
	EquipmentPassedBean passedBean;
	EquipmentPassedAdapter adapter;
	EditText nameEdit;
	String newName;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equipment_passed);
		StatusBarUtils.setStatusBar(this);
		initViews();
		setListeners();
		// Case 0 answers device_list, case 1 answers device_del, and case 2 answers device_upName
		// and reloads the list.
		handler = new QtydHandler() {
			@Override
			public void onMessage(Message msg) {
				switch (msg.what) {
				case 0:
					adapter.notifyDataSetChanged();
					break;
				case 1:
					adapter.notifyDataSetChanged();
					break;
				case 2:
					PostApi.getInstance().post("device_list", 0, null, EquipmentPassedActivity.this);
					break;
				default:
					break;
				}
			}
		};
		PostApi.getInstance().post("device_list", 0, null,this);
	}

	/*** 初始化组件 **/
	public void initViews() {
		passedBean = new EquipmentPassedBean();
		// baseBean and the adapter share this bean, so the rows shown are this bean's device list.
		baseBean = passedBean;
		backLayout = (RelativeLayout) findViewById(R.id.passed_back);
		deviceList = (ListView) findViewById(R.id.passed_list);
		nameEdit = (EditText) findViewById(R.id.device_log_name);
		headerLayout = (RelativeLayout) findViewById(R.id.passed_hand);
		headerLayout.setBackgroundColor(getResources().getColor(R.color.hsd));
		adapter = new EquipmentPassedAdapter(this,passedBean.getDeviceList());
		deviceList.setAdapter(adapter);
	}

	/**
	 * Menu order matters: index 0 opens the rename dialog and index 1 opens the delete dialog in
	 * showDeviceMenu.
	 */
	private String[] items = new String[] { "重命名", "删除" };

	/*** 注册事件监听器 **/
	public void setListeners() {
		backLayout.setOnClickListener(this);
		deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the bean's device list, the same list the adapter shows, so the
				// id belongs to the tapped row.
				String deviceId = passedBean.getDeviceList().get(position).getId();
				showDeviceMenu(EquipmentPassedActivity.this, deviceId, position);
			}

		});
	}
	/**
	 * position is the index at the time of the tap and is used later to name and remove the entry
	 * when deletion is confirmed.
	 */
	public void showDeviceMenu(Context context, final String deviceId, final int position) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setNegativeButton("取消", null);

		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface,
					int which) {
				switch (which) {
				case 0: // 重命名
					showRenameDialog(deviceId);
					break;
				case 1: // 删除
					showDeleteDialog(deviceId, position);
					break;
				default:
					break;
				}

			}

		});
		builder.create().show();
	}

	private void showRenameDialog(final String deviceId) {
		View nameDialog = LayoutInflater.from(this).inflate(R.layout.device_upname_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// nameEdit is rebound to the inflated dialog's field, so the confirm button reads the text
		// typed in this dialog.
		nameEdit = (EditText) nameDialog.findViewById(R.id.device_log_name);
		nameDialog.findViewById(R.id.device_log_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
		nameDialog.findViewById(R.id.device_log_sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Leading and trailing spaces are trimmed; an empty name is still posted.
						newName = nameEdit.getText().toString().trim();
						@SuppressWarnings("rawtypes")
						Map map = new HashMap<String, Object>();
						map.put("id", deviceId);
						map.put("show_name", newName);
						PostApi.getInstance().post("device_upName", 2, map, EquipmentPassedActivity.this);
						dialog.dismiss();
						// The reload is posted on the rename's reply, in case 2.
					}
				});
		builder.setView(nameDialog);
		// dialog is assigned before show, so both buttons above dismiss this rename dialog through
		// the shared field.
		dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.passed_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the device list each time the screen comes back to the foreground.
		PostApi.getInstance().post("device_list", 0, null,this);
	}

	/**
	 * 当前弹出的对话框
	 */
	AlertDialog dialog = null;

	@SuppressWarnings("deprecation")
	final void showDeleteDialog(final String deviceId, final int position) {
		dialog = new AlertDialog.Builder(this)
				.setTitle("删除设备")
				.setMessage(
						"删除后，在" + passedBean.getDeviceList().get(position).getDeviceName()
								+ "上登录时，需要输入手机验证码！")
				.setCancelable(false)
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						EquipmentPassedActivity.this.dialog.dismiss();
					}
				})
				.setNegativeButton("删除", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The row is removed before the server call, and case 1 only refreshes the
						// adapter, so the deletion shows without waiting for a reload.
						passedBean.getDeviceList().remove(position);
						@SuppressWarnings("rawtypes")
						Map map = new HashMap<String, Object>();
						map.put("id", deviceId);
						PostApi.getInstance().post("device_del", 1, map, EquipmentPassedActivity.this);
					}
				}).show();
	}
}
