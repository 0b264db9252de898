/*
 * Shows the recent login records. onCreate posts device_loginLogList with type 2 and code 0, and
 * the handler's case 0 refreshes the adapter. That adapter is bound to the log list of a new lock
 * bean, which is also handed to the base class as baseBean. The back button only closes the
 * screen.
 */
package com.ralbenex.activity.main;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralbenex.activity.main.adapter.EquipmentRecentlyAdapter;
import com.ralbenex.activity.main.bean.EquipmentLockBean;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.qbc.QtydHandler;
import com.ralbenex.deprecated.http.PostApi;
import com.ralbenex.utils.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;

public class EquipmentRecentlyActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout backLayout,headerLayout;
	private ListView recordList;
	private EquipmentLockBean lockBean;
	EquipmentRecentlyAdapter adapter;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equipment_recently);
		StatusBarUtils.setStatusBar(this);
		initViews();
		setListeners();
		handler = new QtydHandler() {
			@Override
			public void onMessage(Message msg) {
				switch (msg.what) {
				case 0:
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		};
		// Type 2 is requested here, while the lock screen requests type 1 for its own list.
		@SuppressWarnings("rawtypes")
		Map map = new HashMap<String, Object>();
		map.put("type", 2);
		PostApi.getInstance().post("device_loginLogList", 0, map,EquipmentRecentlyActivity.this);
	}

	public void initViews() {
		lockBean = new EquipmentLockBean();
		baseBean = lockBean;
		headerLayout = (RelativeLayout) findViewById(R.id.recently_hand);
		headerLayout.setBackgroundColor(getResources().getColor(R.color.hsd));
		backLayout = (RelativeLayout) findViewById(R.id.recently_back);
		recordList = (ListView) findViewById(R.id.recently_list);
		// The adapter holds the bean's log list, so changes to that list appear after
		// notifyDataSetChanged runs in case 0.
		adapter = new EquipmentRecentlyAdapter(this,lockBean.getLogList());
		recordList.setAdapter(adapter);
	}

	public void setListeners() {
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recently_back:
			finish();
			break;
		default:
			break;
		}
	}

}
