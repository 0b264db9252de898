/*
 * Fills a four-column grid of FunctionVO entries with an image, a name, a highlight background and
 * divider lines sized from the cached screen width. Images come from a URL through QtydImageLoader
 * and from a resource id. Cells are recycled through a ViewHolder kept in the view tag, so each
 * getView resets the name, the background and the top line.
 */
package com.alnofen.youdai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.QtydAndroidCache;
import com.ralbenex.base.autils.QtydAndroidUtil;
import com.ralbenex.base.autils.QtydImageLoader;
import com.alnofen.youdai.util.StringUtils;
import com.alnofen.youdai.vo.FunctionVO;

import java.util.ArrayList;

public class GridImgFunctionAdapter extends BaseAdapter {
	private FunctionVO mFunction = null;
	private LayoutInflater mInflater;
	private ArrayList<FunctionVO> mList;
	private Context mContext;

	public GridImgFunctionAdapter(Context c, ArrayList<FunctionVO> list, int type) {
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
		public ImageView image;
		public TextView name;
		public View lineTop;
		public View lineBottom;
		public View lineRight;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The current item, set at the start of each getView.
		mFunction = mList.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_item_function2, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.iv_thum);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			// The divider views are cast to TextView, so the layout must declare them as TextView
			// or a subclass of it.
			holder.lineTop = (TextView) convertView.findViewById(R.id.line_top);
			holder.lineRight = (TextView) convertView.findViewById(R.id.line_right);
			holder.lineBottom = (TextView) convertView.findViewById(R.id.line_botton);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RelativeLayout.LayoutParams lineTopLp = new RelativeLayout.LayoutParams(holder.lineTop.getLayoutParams());  
		// A quarter of the screen width per cell. With 1080 pixels this is 270, so the top and
		// bottom lines are 269 pixels long and the right line sits at 269.
		int displayWidth = Integer.valueOf(QtydAndroidCache.getScreenWidth()/4);
		lineTopLp.width=displayWidth-1;
		lineTopLp.height=1;
		holder.lineTop.setLayoutParams(lineTopLp);
		
		RelativeLayout.LayoutParams lineRightLp = new RelativeLayout.LayoutParams(holder.lineRight.getLayoutParams());  
		lineRightLp.width=1;
		lineRightLp.height= QtydAndroidUtil.dpToPx(86.0F);
		lineRightLp.leftMargin=displayWidth-1;
		holder.lineRight.setLayoutParams(lineRightLp);
		
		RelativeLayout.LayoutParams lineBottomLp = new RelativeLayout.LayoutParams(holder.lineBottom.getLayoutParams());  
		lineBottomLp.width=displayWidth-1;
		lineBottomLp.height=1;
		lineBottomLp.topMargin=QtydAndroidUtil.dpToPx(86.0F);
		holder.lineBottom.setLayoutParams(lineBottomLp);
		
		
		if("1".equals(mFunction.getHighlight())){
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.pink));
		}else{
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
		
		// The URL load starts first, and a resource icon is set afterwards when present, so both
		// steps can act on the same ImageView.
		if (StringUtils.getInstance().isNotEmpty(mFunction.getImageUrl())) {
			QtydImageLoader.getInstance().displayImage(holder.image, mFunction.getImageUrl());
		}
		if (StringUtils.getInstance().isNotNull(Integer.valueOf(mFunction.getIconRes()))) {
			holder.image.setImageResource(mFunction.getIconRes());
		}
		if (StringUtils.getInstance().isNotEmpty(mFunction.getName())) {
			holder.name.setText(mFunction.getName());
		} else {
			holder.name.setText("");
		}
		
		// Positions 0 to 3 form the first row of four and keep the top line. This check uses a
		// fixed count instead of the GridView's column count.
		if(position >3 ){
			holder.lineTop.setVisibility(View.GONE);
		}else{
			holder.lineTop.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

}
