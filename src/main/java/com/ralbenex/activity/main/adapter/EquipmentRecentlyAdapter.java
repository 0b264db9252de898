/*
 * Shows recently active devices from EquipmentLockBean entries, with an icon, type, last active
 * time and machine name on each row and no actions. It uses the same icon and current-device rules
 * as EquipmentLockAdapter but has no offline button. Each call rewrites every field of a recycled
 * row.
 */
package com.ralbenex.activity.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbenex.activity.main.bean.EquipmentLockBean;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;

import java.util.List;

public class EquipmentRecentlyAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private BaseActivity activity = null;
	private List<EquipmentLockBean> mList;

	public EquipmentRecentlyAdapter(BaseActivity activity,
			List<EquipmentLockBean> list) {
		this.activity = activity;
		this.mList = list;
		mInflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EquipmentLockBean bean = mList.get(position);
		convertView = null == convertView ? mInflater.inflate(
				R.layout.item_equipment_recently, null) : convertView;
		ImageView img = (ImageView) convertView
				.findViewById(R.id.item_recently_img);// 设备图片

		TextView type = (TextView) convertView
				.findViewById(R.id.item_recently_name);// 设备类型
		TextView time = (TextView) convertView
				.findViewById(R.id.item_recently_time);// 设备最后活动时间

		TextView munber = (TextView) convertView
				.findViewById(R.id.item_recently_device);// 设备名称

		TextView ben = (TextView) convertView
				.findViewById(R.id.item_recently_ben);// 判断本机
		// "0" picks the PC icon and any other value picks the phone icon; equals is called on the
		// bean's value, so that value must not be null.
		if (bean.getLoginResource().equals("0")) {// 0 为 pc
			img.setImageResource(R.drawable.equipment_pc);
		} else {
			img.setImageResource(R.drawable.equipment_phone);
		}

		// The else branch sets empty text so that a recycled row drops an earlier (本机).
		if (bean.getLocalFlag().equals("1")) {
			ben.setText("(本机)");
		} else {
			ben.setText("");
		}

		type.setText(bean.getDeviceType());
		time.setText(bean.getLastActiveTime());
		munber.setText(bean.getMachineName());
		return convertView;
	}

}
