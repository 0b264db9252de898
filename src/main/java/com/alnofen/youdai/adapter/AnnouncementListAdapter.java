/*
 * Lists announcement articles. Each row shows the title with blanks removed, a preview of at most
 * 80 characters of body text followed by "..." and a red "more", and the publish time. The list
 * starts null and is supplied by setList; addList then appends further pages to it. Both methods
 * refresh the attached view.
 */
package com.alnofen.youdai.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbenex.api.entity.ArticleEntity;
import com.ralbenex.app.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 列表适配
 */
public class AnnouncementListAdapter extends BaseAdapter {

	Context mContext = null;
	ListView listView = null;
	/**
	 * Null until setList is called; getCount treats that as an empty list.
	 */
	private List<ArticleEntity> list = null;
	private LayoutInflater inflater = null;

	public AnnouncementListAdapter(Context mContext, ListView listView) {
		super();
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
		this.listView = listView;

	}

	public void setList(List<ArticleEntity> list) {
		this.list = list;
		this.notifyDataSetChanged();

	}

	/**
	 * Needs an earlier setList call with a list that supports addAll. Otherwise the list is null
	 * and this call throws.
	 */
	public void addList(List<ArticleEntity> data) {
		this.list.addAll(data);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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

	/**
	 * Removes every whitespace character and every "&nbsp;" entity. A null input gives an empty
	 * string.
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("\\s");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
			dest = dest.replaceAll("&nbsp;", "");
		}

		return dest;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ArticleEntity item = list.get(position);
			String content = item.article_info.content;
			// Truncation happens before blanks are stripped. A 100-character body keeps its first
			// 80 characters, and the result can come out shorter after replaceBlank.
			if (content.length() > 80) {
				content = item.article_info.content.substring(0, 80);
			}

			// Opaque red in ARGB. The span covers all four characters of "more" and is added after
			// the "..." text.
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
					0xffff0000);
			SpannableString spannableString = new SpannableString("more");
			spannableString.setSpan(foregroundColorSpan, 0, 4,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			// Each row is freshly inflated and convertView is ignored.
			convertView = inflater.inflate(R.layout.announcement_item, null);
			((TextView) convertView
					.findViewById(R.id.announcement_content_head))
					.setText(replaceBlank(item.article_info.name));

			((TextView) convertView.findViewById(R.id.announcement_content_id))
					.setText(replaceBlank(content) + "...");
			((TextView) convertView.findViewById(R.id.announcement_content_id))
					.append(spannableString);
			((TextView) convertView.findViewById(R.id.announcement_time_id))
					.setText(item.article_info.publish);

		} catch (Exception e) {
			// On failure a fresh, empty row view is returned.
			e.printStackTrace();
			convertView = inflater.inflate(R.layout.announcement_item, null);
		}
		return convertView;

	}

}
