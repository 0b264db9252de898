/*
 * Binds each bank card with its bank name, logo and the last four characters of the account. It
 * also shows at most one status label, chosen from safe_card and quick_pay. Tapping the "open"
 * label launches AddBankInputPhoneActivity for that card.
 */
package com.alnofen.youdai.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralbenex.api.entity.BankEntity;
import com.ralbenex.app.R;
import com.alnofen.youdai.activity.AddBankInputPhoneActivity;
import com.alnofen.youdai.bean.BankMap;
import com.alnofen.youdai.util.MyViewHolder;

import java.util.List;

/**
 * 银行列表适配器
 */
public class BankListAdapter extends CommonAdapter<BankEntity.BankInfoEntity> {
	Context mContext = null;

	public BankListAdapter(Context mContext, List<BankEntity.BankInfoEntity> mdataList, int layoutId) {
		super(mContext, mdataList, layoutId);
		this.mContext = mContext;
	}

	@Override
	public void convert(MyViewHolder helper, final BankEntity.BankInfoEntity item) {
		// Places an empty detail on the item itself, so the reads of name, code and quick_pay
		// below do not hit null.
		if (item.bank_detail == null) {
			item.bank_detail = new BankEntity.BankDetailEntity();
		}
		helper.setText(R.id.tv_item_bank_cardname,
				item.bank_detail.bank_name);
		// The account must have at least four characters; for example, "6222001234" shows as
		// "尾号：1234".
		int len = item.account.length();
		helper.setText(R.id.tv_item_bank_cardnum,
				"尾号：" + item.account.substring(len - 4, len));
		helper.setImageResource(R.id.image_item_bank_cardpic,
				BankMap.getBankMapPic(item.bank_detail.bank_code));
		TextView tvQuickPay = (TextView) helper.getView(R.id.tv_item_bank_cardtype);
		TextView tvkuaijie = ((TextView) helper.getView(R.id.tv_item_bank_kuaijie));
		TextView tvKaitong = ((TextView) helper.getView(R.id.tv_item_bank_open));
		TextView tvUpdate = (TextView) helper.getView(R.id.tv_item_bank_updating);
		Integer quickPay = item.bank_detail.quick_pay;
		String safeCard = item.safe_card;
		// Checked first, so a safe card shows only the quick-pay label whatever quick_pay holds.
		// Comparing from the constant side keeps a null safeCard or quickPay from throwing.
		if ("Y".equals(safeCard)) {
			tvUpdate.setVisibility(View.GONE);
			tvQuickPay.setVisibility(View.VISIBLE);
			tvkuaijie.setVisibility(View.GONE);
			tvKaitong.setVisibility(View.GONE);
		} else if (Integer.valueOf(1).equals(quickPay)) {
			tvUpdate.setVisibility(View.GONE);
			tvQuickPay.setVisibility(View.GONE);
			tvkuaijie.setVisibility(View.VISIBLE);
			tvKaitong.setVisibility(View.GONE);
		} else if (Integer.valueOf(0).equals(quickPay)
				&& "N".equals(safeCard)) {
			tvUpdate.setVisibility(View.GONE);
			tvQuickPay.setVisibility(View.GONE);
			tvkuaijie.setVisibility(View.GONE);
			tvKaitong.setVisibility(View.VISIBLE);
		} else {
			// Every other mix falls here, such as quick_pay 0 with safe_card not "N", or a null
			// quick_pay, and all four labels are hidden.
			tvUpdate.setVisibility(View.GONE);
			tvQuickPay.setVisibility(View.GONE);
			tvkuaijie.setVisibility(View.GONE);
			tvKaitong.setVisibility(View.GONE);
		}
		// The listener is set again on every bind, so it captures this row's item; the bankId
		// extra carries card_id.
		tvKaitong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						AddBankInputPhoneActivity.class);
				intent.putExtra("bankId", item.card_id);
				mContext.startActivity(intent);
			}
		});
	}
}
