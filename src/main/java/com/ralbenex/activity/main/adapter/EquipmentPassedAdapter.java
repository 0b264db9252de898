/*
 * Lists devices on a passed-devices screen. Each row shows a phone icon, the device type and the
 * machine name, plus a 本机 marker only on the current device. Rows are recycled, and every call
 * rewrites all the fields so a reused row keeps no stale marker.
 */
package com.ralbenex.activity.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbenex.activity.main.bean.EquipmentPassedBean;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;

import java.util.List;

public class EquipmentPassedAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private BaseActivity activity = null;
	private List<EquipmentPassedBean> mList;

	public EquipmentPassedAdapter(BaseActivity activity,
			List<EquipmentPassedBean> list) {
		this.activity = activity;
		this.mList = list;
		mInflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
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
		EquipmentPassedBean bean = mList.get(position);
		convertView = null == convertView ? mInflater.inflate(
				R.layout.item_equipment_passed, null) : convertView;
		ImageView img = (ImageView) convertView
				.findViewById(R.id.item_passed_img);// 设备图片

		TextView type = (TextView) convertView
				.findViewById(R.id.item_passed_name);// 设备类型

		TextView munber = (TextView) convertView
				.findViewById(R.id.item_passed_device);// 设备序列号
		TextView ben = (TextView) convertView
				.findViewById(R.id.item_passed_machine);// 判断本机

		// Every row gets the phone icon; unlike the other device adapters, loginResource is not
		// consulted.
		img.setImageResource(R.drawable.equipment_phone);
		type.setText(bean.getDeviceType());
		munber.setText(bean.getMachineName());
		// Overwritten just below: localFlag "1" ends as (本机) and any other value as empty text; a
		// null flag throws at the comparison.
		ben.setText(bean.getLocalFlag());
		if (bean.getLocalFlag().equals("1")) {
			ben.setText("(本机)");
		} else {
			ben.setText("");
		}
		return convertView;
	}

}
