/*
 * Fills a three-column home grid of FunctionVO entries. Each cell shows an icon-font glyph tinted
 * from the entry's RGB strings, a name, a pink or white background set by the highlight flag, and
 * thin divider lines sized from the cached screen width. Cell views are recycled through a
 * ViewHolder kept in the view tag, so getView resets every property it sets. The parent must be a
 * GridView, because the first-row check reads its column count.
 */
package com.alnofen.youdai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.QtydAndroidCache;
import com.ralbenex.base.autils.QtydAndroidUtil;
import com.ralbenex.utils.IconFontUtil;
import com.alnofen.youdai.util.StringUtils;
import com.alnofen.youdai.vo.FunctionVO;

import java.util.ArrayList;

public class CustomHomeGridAdapter extends BaseAdapter {
	/**
	 * Set to the current item at the start of each getView and read only within that call.
	 */
	private FunctionVO mFunction = null;

	private ArrayList<FunctionVO> mList;
	private Context mContext;
	private LayoutInflater mInflater;

	public CustomHomeGridAdapter(Context c, ArrayList<FunctionVO> list,
			int type) {
		mList = list;
		mContext = c;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		public View lineTop;
		public View lineBottom;
		public TextView thumb;
		public View lineRight;
		public TextView name;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Typeface font = IconFontUtil.getTypeface();
		mFunction = mList.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_item_function, null);
			holder = new ViewHolder();
			holder.thumb = (TextView) convertView.findViewById(R.id.iv_thum);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.lineTop = (TextView) convertView.findViewById(R.id.line_top);
			holder.lineRight = (TextView) convertView.findViewById(R.id.line_right);
			holder.lineBottom = (TextView) convertView.findViewById(R.id.line_botton);
			// The icon font is applied once, when the holder is built; recycled cells keep it.
			holder.thumb.setTypeface(font);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RelativeLayout.LayoutParams lineTopLp = new RelativeLayout.LayoutParams(holder.lineTop.getLayoutParams());  
		// One third of the screen width per cell. On a 1080-pixel screen this is 360, which gives
		// 359-pixel top and bottom lines and a right line placed 359 pixels in.
		int displayWidth = Integer.valueOf(QtydAndroidCache.getScreenWidth()/3);
		lineTopLp.width=displayWidth-1;
		lineTopLp.height=1;
		holder.lineTop.setLayoutParams(lineTopLp);
		
		RelativeLayout.LayoutParams lineRightLp = new RelativeLayout.LayoutParams(holder.lineRight.getLayoutParams());  
		lineRightLp.width=1;
		// 86 dp converted to pixels, the same value used for the bottom line's top margin. The
		// right line therefore runs down to where the bottom line sits.
		lineRightLp.height=QtydAndroidUtil.dpToPx(86.0F);
		lineRightLp.leftMargin=displayWidth-1;
		holder.lineRight.setLayoutParams(lineRightLp);
		
		RelativeLayout.LayoutParams lineBottomLp = new RelativeLayout.LayoutParams(holder.lineBottom.getLayoutParams());  
		lineBottomLp.width=displayWidth-1;
		lineBottomLp.height=1;
		lineBottomLp.topMargin=QtydAndroidUtil.dpToPx(86.0F);
		holder.lineBottom.setLayoutParams(lineBottomLp);
		
		// A non-empty red string means green and blue are parsed as well. Each string must be a
		// decimal integer, or parseInt throws. An empty red string falls back to rgb(91, 61, 161).
		if (!mFunction.getRed().equals("")) {
			holder.thumb.setTextColor(Color.rgb(Integer.parseInt(mFunction.getRed()), Integer.parseInt(mFunction.getGreen()), Integer.parseInt(mFunction.getBlue())));
		} else {
			holder.thumb.setTextColor(Color.rgb(91, 61, 161));
		}
		
		// Both branches set the background, so a recycled cell never keeps a previous highlight.
		if("1".equals(mFunction.getHighlight())){
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.pink));
		}else{
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
		
		if (StringUtils.getInstance().isNotEmpty(mFunction.getImageUrl())) {
		}
		if (StringUtils.getInstance().isNotNull(Integer.valueOf(mFunction.getIconRes()))) {
			holder.thumb.setText(mFunction.getIconRes());
		}
		// An empty name is reset to "" for the same recycling reason.
		if (StringUtils.getInstance().isNotEmpty(mFunction.getName())) {
			holder.name.setText(mFunction.getName());
		} else {
			holder.name.setText("");
		}
		
		// Only first-row cells keep a top line, meaning positions below the column count; with 3
		// columns that is positions 0 to 2.
		if(position >= ((GridView) parent).getNumColumns()){
			holder.lineTop.setVisibility(View.GONE);
		}else{
			holder.lineTop.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

}
