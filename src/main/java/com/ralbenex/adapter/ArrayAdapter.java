package com.ralbenex.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a List the caller owns; subclasses only write getView.
 */
public abstract class ArrayAdapter<T> extends BaseAdapter {
	private final List<T> list;

	public ArrayAdapter(List<T> list) {
		this.list = list;
	}

	public List<T> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
