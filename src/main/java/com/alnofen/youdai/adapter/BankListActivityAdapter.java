/*
 * Binds each BankBean row to a bank logo looked up by bank code, the bank name, and a "维护中" (under
 * maintenance) label. The label shows only while the bank reports an update for "bank_bind".
 */
package com.alnofen.youdai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.alnofen.youdai.bean.BankMap;
import com.alnofen.youdai.beans.BankBean;
import com.alnofen.youdai.util.MyViewHolder;

import java.util.List;

public class BankListActivityAdapter extends CommonAdapter<BankBean> {


    Context mContext = null;
    public BankListActivityAdapter(Context mContext,
                              List<BankBean> mdataList, int layoutId) {
        super(mContext, mdataList, layoutId);
        this.mContext = mContext;
    }

    @Override
    public void convert(MyViewHolder helper, BankBean item) {

        // Any exception here is dropped. The row keeps whatever was set before the step that
        // failed.
        try {
            helper.setImageResource(R.id.image_item_banklist_cardpic, BankMap.getBankMapPic(item.getBank_code()));
            helper.setText(R.id.tv_item_banklist_cardpic, item.getBank_name());

            // Both branches set the label's visibility, so its state never depends on an earlier
            // binding.
            if(item.isUpdating("bank_bind")){
            	((TextView) helper.getView(R.id.tv_item_banklist_info)).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.tv_item_banklist_info)).setText("维护中");
			}else {
				((TextView) helper.getView(R.id.tv_item_banklist_info)).setVisibility(View.GONE);
			}


        } catch (Exception e) {
        }

    }

}
