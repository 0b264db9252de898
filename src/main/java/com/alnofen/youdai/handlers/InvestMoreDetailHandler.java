/*
 * On 2006, binds the bean's tender list to the lt_invest_more ListView through a new
 * InvserUserRecordAdapter. A null or empty list leaves the view unchanged but still returns true.
 * Any other code, or an exception, returns false.
 */
package com.alnofen.youdai.handlers;

import android.os.Message;
import android.widget.ListView;

import com.ralbenex.app.R;
import com.alnofen.youdai.adapter.InvserUserRecordAdapter;
import com.alnofen.youdai.beans.InvestMoreDetailBean;
import com.alnofen.youdai.qbc.QtydActivity;
import com.alnofen.youdai.qbi.PubHandler;

public class InvestMoreDetailHandler implements PubHandler {
	private  QtydActivity activity;
	@Override
	public boolean handleMessage(QtydActivity activity, Message msg) {
		this.activity=activity;
		boolean flag =false;
		InvestMoreDetailBean behand = (InvestMoreDetailBean) this.activity.getBean();
		try{
			switch (msg.what) {
			case 2006:
				if(behand.getTenderList() != null && behand.getTenderList().size()>0){
					// A fresh adapter is built for each message, so the list shows only the latest
					// bean's records.
					InvserUserRecordAdapter behandAdapter = new InvserUserRecordAdapter(activity, behand.getTenderList(), R.layout.list_item_investmore_detail);
					ListView lt_invest = (ListView)this.activity.findViewById(R.id.lt_invest_more);
					lt_invest.setAdapter(behandAdapter);
				}
				flag = true;
				break;

			}
		}catch(Exception e){
			e.printStackTrace();
			flag=false;
		}
		return flag;
	}

}
