/*
 * Shows one row per AddressBean with the name, a masked mobile number, the address, an icon-font
 * province marker and a default-address badge. The mask keeps the first three characters and the
 * characters at indices 9 and 10, so 13812345678 shows as 138******78. Every getView call inflates
 * a new row, so no state carries over between rows.
 */
package com.alnofen.youdai.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbenex.active.bean.AddressBean;
import com.ralbenex.app.R;
import com.ralbenex.utils.IconFontUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表适配器
 */
public class AddressListAdapter extends BaseAdapter {
	Context mContext = null;
	ListView listView = null;
	private List<AddressBean> list = null;
	private LayoutInflater inflater = null;

	public AddressListAdapter(Context mContext, ArrayList<AddressBean> list,
			ListView listView) {
		super();
		this.list = list;
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
		this.listView = listView;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list rather than failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		try {
			AddressBean item = list.get(position);
			Typeface font = IconFontUtil.getTypeface();

			// convertView is not reused. Because the row is freshly inflated, the default badge
			// starts from the layout's own visibility and never needs hiding again.
			convertView = inflater.inflate(R.layout.address_list_item, null);

			// 姓名
			((TextView) convertView.findViewById(R.id.address_item_name))
					.setText(item.getUserName());

			// 手机号
			String mobile = item.getUserMobile().subSequence(0, 3)
					+ "******"
					+ item.getUserMobile().subSequence(9, 11);

			((TextView) convertView.findViewById(R.id.address_item_phone))
					.setText(mobile);

			// 地址
			((TextView) convertView.findViewById(R.id.address_item_address))
					.setText(item.getUserAddress());
			((TextView) convertView.findViewById(R.id.address_item_ivprovince))
					.setTypeface(font);
			// Only the value "1" shows the badge; any other value leaves the badge as inflated.
			// equals is called on the field itself, so a null flag ends up in the catch below.
			if (item.getAddressDefault().equals("1")) {
				((TextView) convertView.findViewById(R.id.address_item_tolerant))
						.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a short phone number or a null field, makes this row an empty view.
			convertView = new View(mContext);
		}
		return convertView;

	}

}
