/*
 * Lists the devices tied to the account, showing each one's type, last active time and name with a
 * PC or phone icon. The row for the current device shows a disabled black 本机 label, and every
 * other row shows a red outlined 下线 button. Pressing that button empties the shared list,
 * refreshes the view and posts device_offAssembly with that row's loginResource through the owning
 * activity.
 */
package com.ralbenex.activity.main.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbenex.activity.main.bean.EquipmentLockBean;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.deprecated.http.PostApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EquipmentLockAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	/**
	 * Used to build the inflater and passed to PostApi when a device is taken offline.
	 */
	BaseActivity activity = null;
	List<EquipmentLockBean> mList;

	public EquipmentLockAdapter(BaseActivity activity,
			List<EquipmentLockBean> list) {
		this.activity = activity;
		this.mList = list;
		mInflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is not called for any position.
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
		// Final so that the click listener below reads this row's loginResource.
		final EquipmentLockBean bean = mList.get(position);
		convertView = null == convertView ? mInflater.inflate(
				R.layout.item_equipmentlock, null) : convertView;
		ImageView equipment_img = (ImageView) convertView
				.findViewById(R.id.item_equipment_img);// 设备图片

		TextView equipment_type = (TextView) convertView
				.findViewById(R.id.item_equipment_name);// 设备类型
		TextView equipment_time = (TextView) convertView
				.findViewById(R.id.item_equipment_time);// 最后活动时间
		TextView equipment_device = (TextView) convertView
				.findViewById(R.id.item_equipment_device);// 设备名称

		TextView equipment_down = (TextView) convertView
				.findViewById(R.id.item_equipment_xia);// 判断本机还是下线

		equipment_type.setText(bean.getDeviceType());
		equipment_time.setText(bean.getLastActiveTime());
		equipment_device.setText(bean.getMachineName());
		//判断设备的图片
		if (bean.getLoginResource().equals("0")) {// 0 为 pc
			equipment_img.setImageResource(R.drawable.equipment_pc);
		} else {
			equipment_img.setImageResource(R.drawable.equipment_phone);
		}
		if (bean.getLocalFlag().equals("1")) {
			equipment_down.setText("本机");
			// Resource id 0 removes the red outline that a recycled 下线 row may carry, and
			// disabling the label stops its old click listener from firing.
			equipment_down.setBackgroundResource(0);
			equipment_down.setTextColor(Color.parseColor("#000000"));
			equipment_down.setEnabled(false);
		} else {
			equipment_down.setText("下线");
			equipment_down
					.setBackgroundResource(R.drawable.shape_round_corner_outline_red);
			equipment_down.setTextColor(Color.parseColor("#ff0000"));
			equipment_down.setEnabled(true);
			equipment_down.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// removeAll with the list itself clears every entry, so the list is empty
					// before the request is sent. The constructor stored the caller's list, so the
					// caller sees it emptied too.
					mList.removeAll(mList);
					notifyDataSetChanged();
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("loginResource", bean.getLoginResource());
					PostApi.getInstance().post("device_offAssembly", 0, params, activity);
				}
			});
		}
		return convertView;
	}
}
