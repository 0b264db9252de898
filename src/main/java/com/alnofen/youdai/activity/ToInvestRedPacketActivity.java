/*
 * Shows the red packets handed over by the calling screen and returns the one the user picks for
 * the current investment. The "red" bundle in the intent supplies the investment amount and the
 * packet list, which feed the adapter and the item-click check. Tapping a packet returns it only
 * when the investment plus the packet's money reaches its tender_money. The redpacket_null view
 * returns a null bean instead, and the back button closes the screen without setting a result.
 */
package com.alnofen.youdai.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.adapter.ToInvestRedPacketAdapter;
import com.alnofen.youdai.bean.CommonRewardInfoBean;
import com.alnofen.youdai.qbc.QtydActivity;
import com.alnofen.youdai.util.DataUtil;
import com.alnofen.youdai.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 投标时选择红包
 */
public class ToInvestRedPacketActivity extends QtydActivity implements
		View.OnClickListener {
	private TextView list_redpacket_back_icon;

	ArrayList<CommonRewardInfoBean> redBagList = null;
	String investMoney = "";
	private TextView redpacket_null;
	private ListView listview = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_redpacket);
		StatusBarUtils.setStatusBar(this);
		Typeface iconfont = IconFontUtil.getTypeface();
		// The intent must carry a "red" bundle holding InvestMoney and RedList; getBundleExtra
		// returns null when the extra is absent, and the next line would then throw.
		Bundle bundle1 = getIntent().getBundleExtra("red");
		investMoney = bundle1.getString("InvestMoney");
		redBagList = (ArrayList<CommonRewardInfoBean>) bundle1.get("RedList");

		list_redpacket_back_icon = (TextView) findViewById(R.id.list_redpacket_back_icon);
		// The back arrow is an icon-font glyph, so it needs the icon typeface to draw.
		list_redpacket_back_icon.setTypeface(iconfont);

		final ToInvestRedPacketAdapter adapter = new ToInvestRedPacketAdapter(
				this, redBagList, R.layout.item_select_redbag, investMoney);
		redpacket_null = (TextView) findViewById(R.id.redpacket_null);
		redpacket_null.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.redpacket_list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				CommonRewardInfoBean bean = redBagList.get(position);

				// Amounts go through DataUtil.parseAmount. For example, an investment of 900 plus
				// a packet of 100 gives 1000, which meets a tender_money of 1000 and returns the
				// packet. An investment of 800 gives 900, so a toast is shown and the screen stays
				// open.
				if (DataUtil.parseAmount(investMoney) + DataUtil.parseAmount(bean.getMoney()) >= DataUtil
						.parseAmount(bean.getTender_money())) {
					Intent i = new Intent();
					Bundle bundle = new Bundle();
					// The caller reads the chosen packet from the "red" bundle under the "bean"
					// key.
					bundle.putSerializable("bean", bean);
					i.putExtra("red", bundle);
					setResult(0, i);
					finish();
				} else {
					Utils.showToast(ToInvestRedPacketActivity.this, ""+bean.getTender_money()+"");
				}

			}
		});
		adapter.notifyDataSetChanged();

		findViewById(R.id.list_redpacket_back).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes without calling setResult, so the caller gets no bundle.
		case R.id.list_redpacket_back:
			finish();
			break;

		case R.id.redpacket_null:
			Intent i = new Intent();
			Bundle bundle = new Bundle();
			// A null bean under "bean" tells the caller that no packet was chosen.
			bundle.putSerializable("bean", null);
			i.putExtra("red", bundle);
			setResult(0, i);
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking starts here keyed by class name and is ended with the same key
		// in onPause.
		MobclickAgent.onPageStart(getClass().getName()); // （仅有Activity的应用）友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());// （仅有Activity的应用）友盟统计
		MobclickAgent.onPause(this);
	}

}
