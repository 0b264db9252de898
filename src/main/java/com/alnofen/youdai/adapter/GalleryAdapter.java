/*
 * Supplies a single gallery cell inflated from home_gallry_item and reuses it through a Myholder
 * kept in the view tag. On the first getView it records enlarged and narrowed sizes for the item
 * layout, 50 pixels larger and 50 smaller than its layout params. setSelectItem refreshes only
 * when the selection changes.
 */
package com.alnofen.youdai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseFragment;

public class GalleryAdapter extends BaseAdapter {
	Context mContext = null;
	int enlargeWidth;
	int enlargeHeight;
	int narrowWidth;
	int narrowHeight;

	private int selectItem;

	private BaseFragment activity = null;

	public GalleryAdapter(BaseFragment activity) {
		super();

		this.activity = activity;
	}

	@Override
	public int getCount() {
		// There is always exactly one item, whatever the selection.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectItem(int selectItem) {
		// Equal values are skipped to avoid redundant refreshes.
		if (this.selectItem != selectItem) {
			this.selectItem = selectItem;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Myholder myholder;

		if (convertView == null) {

			myholder = new Myholder();
			convertView = View.inflate(parent.getContext(), R.layout.home_gallry_item,
					null);
			myholder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.gallery_itme);
			convertView.setTag(myholder);

		} else {
			myholder = (Myholder) convertView.getTag();
		}

		// 首次取得条目尺寸，计算放大和缩小后的大小
		if (flag) {

			// Read only once, guarded by flag. A 200 by 100 layout gives 250 by 150 when enlarged
			// and 150 by 50 when narrowed.
			enlargeWidth = myholder.itemLayout.getLayoutParams().width + 50;
			enlargeHeight = myholder.itemLayout.getLayoutParams().height + 50;
			narrowWidth = myholder.itemLayout.getLayoutParams().width - 50;
			narrowHeight = myholder.itemLayout.getLayoutParams().height - 50;
			flag = false;
		}

		return convertView;
	}

	class Myholder {

		RelativeLayout itemLayout;

	}

	/**
	 * True until the first getView has read the layout size.
	 */
	boolean flag = true;
}
