/*
 * Base class for list adapters that bind one item type to one layout. getView gets a holder from
 * MyViewHolder for the layout and position, passes it with that position's item to the subclass's
 * convert, and returns the holder's view. Subclasses implement only convert.
 */
package com.alnofen.youdai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alnofen.youdai.util.MyViewHolder;

import java.util.List;

/**
 * 适配器基类
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	/**
	 * Must not be null, because getCount calls size on it directly.
	 */
	protected List<T> mdataList;
	protected LayoutInflater mInflater;

	protected CommonAdapter(Context mContext, List<T> mdataList, int layoutId) {
		this.mContext = mContext;
		this.mdataList = mdataList;
		this.layoutId = layoutId;
		mInflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount() {
		return mdataList.size();
	}

	@Override
	public T getItem(int position) {
		return mdataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private int layoutId;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MyViewHolder holder = MyViewHolder.get(mContext, parent, convertView,
                layoutId, position);

		convert(holder, getItem(position));

		return holder.getConvertView();

	}

	/**
	 * Called on every getView with the item at that position.
	 */
	public abstract void convert(MyViewHolder helper, T item);

}
