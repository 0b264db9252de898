/*
 * Shows a user's login history, one row per record, with the login IP, the device name and the
 * login moment split into a date line and a time line. getView reuses a recycled row when the list
 * passes one and otherwise inflates a new one. It then looks up the four text views by id on every
 * call and fills them from the record at that position.
 */
package com.alnofen.youdai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.utils.TimeUtil;
import com.alnofen.youdai.bean.LoginParticularsBean;

import java.util.ArrayList;

/**
 *描述：登录详情adapter
 */
public class LoginParticularsAdapter extends BaseAdapter {
	private ArrayList<LoginParticularsBean> mList;
	private LayoutInflater mInflater;

	public LoginParticularsAdapter(Context context,ArrayList<LoginParticularsBean> list){
		mList = list;
		mInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// A null list yields zero rows, so getItem and getView are not asked for any position.
		return mList == null? 0 : mList.size();
	}
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LoginParticularsBean item = mList.get(position);
		// login_time is a decimal string of seconds, and parseLong throws on anything else. The
		// value is scaled to milliseconds before formatting, e.g. 5 s becomes 5000 ms.
		long loginTime = Long.parseLong(item.getLogin_time());
		// 获得时间
		TimeUtil.getInstance();
		// The same moment is formatted twice, as 'yyyy-MM-dd' and 'HH:mm:ss', for the two time
		// views.
		String login_time1 = TimeUtil.formatTime(loginTime * 1000, "yyyy-MM-dd");
		TimeUtil.getInstance();
		String login_time2 = TimeUtil.formatTime(loginTime * 1000, "HH:mm:ss");
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_login_particulars, null);
		}
		TextView login_particulars_ip = (TextView) convertView.findViewById(R.id.login_particulars_ip);
        TextView login_particulars_equipment = (TextView) convertView.findViewById(R.id.login_particulars_equipment);
        TextView login_particulars_time1 = (TextView) convertView.findViewById(R.id.login_particulars_time1);
        TextView login_particulars_time2 = (TextView) convertView.findViewById(R.id.login_particulars_time2);
        
        login_particulars_ip.setText(item.getLogin_ip());
        login_particulars_equipment.setText(item.getDevice_name());
        login_particulars_time1.setText(login_time1);
        login_particulars_time2.setText(login_time2);
		return convertView;
	}
	
	public static class ViewHolder{
		public TextView ip;
		public TextView equipment;
		public TextView time1;
		public TextView time2;
	}
}
