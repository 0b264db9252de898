/*
 * Shows each InvestResultBean as a two-line platform row, with the name above the value. Views are
 * inflated from the parent's context, so the adapter needs no Activity.
 */
package com.ralbenex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbenex.bean.InvestResultBean;

import java.util.List;

/**
 * Rows of the invest result screen: the label over its value.
 */
public class InvestResultAdapter extends ArrayAdapter<InvestResultBean> {

	public InvestResultAdapter(List<InvestResultBean> list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered. Both texts are set on every
		// call, so reuse shows no stale values.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					android.R.layout.simple_list_item_2, parent, false);
		}
		InvestResultBean bean = getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.getValue());
		return convertView;
	}
}
