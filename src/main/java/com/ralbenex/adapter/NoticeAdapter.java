/*
 * Array-backed adapter that inflates item_notice rows and fills each row's title and description
 * from the article_info of its ArticleEntity. A holder stored in the view tag lets recycled rows
 * skip view lookups.
 */
package com.ralbenex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbenex.api.entity.ArticleEntity;
import com.ralbenex.api.entity.ArticleInfoEntity;
import com.ralbenex.app.R;

import java.util.List;

public class NoticeAdapter extends ArrayAdapter<ArticleEntity> {
	public NoticeAdapter(List<ArticleEntity> list) {
		super(list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Passing parent with false gives the row the list's layout params without attaching
			// it; the list adds the row itself.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_notice, parent, false);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.title);
			holder.typeText = (TextView) convertView.findViewById(R.id.type);
			holder.statusText = (TextView) convertView.findViewById(R.id.status);
			holder.descText = (TextView) convertView.findViewById(R.id.desc);
			holder.dateText = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ArticleEntity entity = getItem(position);
		// Each entity needs a non-null article_info; its name and content become the title and
		// description.
		ArticleInfoEntity info = entity.article_info;

		holder.titleText.setText(info.name);
		holder.descText.setText(info.content);

		return convertView;
	}
	
	/**
	 * Cached child views of one notice row, found once when the row is inflated.
	 */
	private class ViewHolder {
		TextView titleText;
		TextView typeText;
		TextView statusText;
		TextView descText;
		TextView dateText;
	}
}
