/*
 * Fills each cell of the home function grid with a name and an icon, and reuses recycled cells.
 * The item's id serves as a drawable resource: it is shown directly when there is no icon URL, and
 * as Glide's placeholder while a remote icon loads.
 */
package com.ralbenex.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbenex.app.R;
import com.ralbenex.bean.HomeFragmentGridBean;

import java.util.List;

/**
 * Home function grid: the server's icon when it sent one, else the item's own drawable (its id).
 */
public class HomeFragmentGridAdapter extends ArrayAdapter<HomeFragmentGridBean> {
	private final Activity activity;

	public HomeFragmentGridAdapter(Activity activity, List<HomeFragmentGridBean> list) {
		super(list);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as is. Both the text and the image are set again below, so
		// nothing from the item it last showed remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.grid_item_function2, parent, false);
		}
		HomeFragmentGridBean item = getItem(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_thum);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
		if (TextUtils.isEmpty(item.getIconUrl())) {
			icon.setImageResource(item.getId());
		} else {
			// Glide.with(activity) ties the load to that activity's lifecycle. Loading into a
			// reused ImageView replaces any earlier request on it, so a late image cannot land in
			// the wrong cell.
			Glide.with(activity).load(item.getIconUrl()).placeholder(item.getId()).into(icon);
		}
		return convertView;
	}
}
