/*
 * Binds one list row per repayment day: the row's header shows the date, its weekday and how far
 * it is from today, and below it a block is built in code for each repayment on that day. Each
 * block has a title line with the product name prefix, the stage and the paid status, then a
 * second line with the capital plus interest total, then a 1dp separator. Rows are recycled, so
 * the block column is emptied before it is refilled.
 */
package com.ralbenex.activity.home.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ralbenex.activity.home.bean.detailbean.RepayScheduleAdapterBean;
import com.ralbenex.activity.home.bean.detailbean.RepaymentInfoBean;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.autils.QtydAndroidUtil;
import com.ralbenex.utils.DateCalendarUtil;
import com.ralbenex.utils.TimeUtil;
import com.alnofen.youdai.util.DataUtil;

import java.util.List;

/**
 * 待还本息列表适配器
 */
public class RepayScheduleAdapter extends BaseAdapter {
	
	//bean
	private List<RepayScheduleAdapterBean> mList;
	//解析器
	private LayoutInflater inflater = null;
	//父activity
	private BaseActivity activity = null;
	
	/**
	 * 构造函数
	 * @param activity activity
	 * @param mList bean
	 */
	public RepayScheduleAdapter(BaseActivity activity, List<RepayScheduleAdapterBean> mList) {
		// The list is kept by reference, so rows change only after the owner edits it and calls
		// notifyDataSetChanged.
		this.mList = mList;
		this.activity = activity;
		inflater = LayoutInflater.from(this.activity);
	}
	
	/**
	 * 数量，如果为null则为0
	 */
	@Override
	public int getCount() {
		return (null == mList ? 0 : mList.size());
	}

	/**
	 * 返回指定位置的bean
	 */
	@Override
	public Object getItem(int position) {
		// Requires a non-null list and a position below getCount().
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 列表生成类
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		//生成
		if (null == convertView) convertView = inflater.inflate(R.layout.home_repayschedule_adapter, null);
		
		//生成的bean
		RepayScheduleAdapterBean bean = mList.get(position);
		
		//还款日时间
		long checkTime = TimeUtil.toTimestamp(bean.getYear(), bean.getMonth(), bean.getDay());
		//当前时间
		long currentTime = TimeUtil.toTimestamp(DateCalendarUtil.getCurrentYear(), DateCalendarUtil.getCurrentMonth(), DateCalendarUtil.getCurrentDay());

		//日期
		TextView stageText = (TextView) convertView.findViewById(R.id.home_repayschedule_adapter_date);
		
		// Year, month and day are joined with the 年, 月 and 日 markers.
		String timeStr = bean.getYear()+"年"+bean.getMonth() + "月" + bean.getDay()+"日";
		stageText.setText(timeStr);
		
		//计算
		String deployTime = DateCalendarUtil.getWeekDay(bean.getYear(), bean.getMonth(), bean.getDay());
		// 未来
		if (checkTime > currentTime) {
			long deployDay = checkTime - currentTime;
			// The stamp difference is converted step by step through seconds, minutes and hours to
			// whole days; a gap of three days gives （3天后 followed by the weekday.
			long deployDayNum = TimeUtil.hoursToDays(TimeUtil.toHours(TimeUtil.toMinutes(TimeUtil.toSeconds(deployDay))));
			deployTime = "（" + deployDayNum+"天后 " + deployTime + "）";
		// 当天	
		} else if (checkTime == currentTime) {
			deployTime = "（今天 " + deployTime + "）";
		// 过去
		} else {
			deployTime =  "（" + deployTime + "）" ;
		}
		
		//剩余或几天后
		TextView daydeployText = (TextView) convertView.findViewById(R.id.home_repayschedule_adapter_daydeploy);
		daydeployText.setText(deployTime);
		
		//重复排出列表
		LinearLayout columnLayout = (LinearLayout) convertView.findViewById(R.id.home_repayschedule_adapter_datelist);
		// A recycled row still holds the blocks of the row it showed before; without this they
		// would pile up under the new ones.
		columnLayout.removeAllViews();
		
		//遍历
		List<RepaymentInfoBean> repayments = bean.getRepayments();
		for (RepaymentInfoBean rb : repayments) {
			
			//外框
			LinearLayout dateLayout = new LinearLayout(activity);
			// -1 is MATCH_PARENT and -2 is WRAP_CONTENT; each block is tagged with its repayment
			// bean.
			LinearLayout.LayoutParams lp = new LayoutParams(-1, -1);
			dateLayout.setOrientation(LinearLayout.VERTICAL);
			dateLayout.setBackgroundColor(Color.WHITE);
			dateLayout.setLayoutParams(lp);
			dateLayout.setTag(rb);
			columnLayout.addView(dateLayout);

			//标题
			LayoutParams lp0 = new LinearLayout.LayoutParams(-1, QtydAndroidUtil.dpToPx(30.0F));
			lp0.gravity = Gravity.CENTER_VERTICAL;
			LinearLayout contentParentLayout = new LinearLayout(activity);
			contentParentLayout.setLayoutParams(lp0);
			contentParentLayout.setPadding(QtydAndroidUtil.dpToPx(10.0F), 0, QtydAndroidUtil.dpToPx(10.0F), 0);
			contentParentLayout.setBackgroundColor(Color.WHITE);
			dateLayout.addView(contentParentLayout);

			TextView productText = new TextView(activity);
			// Zero widths with weights 3, 1 and 2 split the title line into a half for the name, a
			// sixth for the stage and a third for the status.
			LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(0, -2);
			plp.weight = 3.0f;
			plp.gravity = Gravity.CENTER_VERTICAL;
			productText.setLayoutParams(plp);
			productText.setGravity(Gravity.CENTER_VERTICAL);
			// Keeps the name up to and including the first 】, so 【A】B becomes 【A】; with no 】,
			// indexOf gives -1 and the text is empty.
			String sname = rb.getBorrowName().substring(0, rb.getBorrowName().indexOf("】") + 1);
			productText.setText(sname);
			productText.setTextSize(14.0f);

			contentParentLayout.addView(productText);

			TextView stageText1 = new TextView(activity);
			LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(0, -2);
			slp.weight = 1.0f;
			slp.gravity = Gravity.CENTER_VERTICAL;
			stageText1.setLayoutParams(slp);
			stageText1.setGravity(Gravity.CENTER);
			// Stage 3 of 12 shows as 3/12期.
			stageText1.setText(rb.getCurrentStage() + "/" + rb.getTotalStage() + "期");
			stageText1.setTextSize(14.0f);
			contentParentLayout.addView(stageText1);

			TextView huanText = new TextView(activity);
			LinearLayout.LayoutParams hlp = new LinearLayout.LayoutParams(0, -2);
			hlp.weight = 2.0f;
			hlp.gravity = Gravity.CENTER_VERTICAL;
			huanText.setLayoutParams(hlp);
			huanText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			Drawable leftDrawable;
			// Only the exact status "0" counts as unpaid and any other value shows as paid; a null
			// status would throw here.
			if (rb.getPayStatus().equals("0")) {
				huanText.setText("待还款");
				leftDrawable = QtydAndroidUtil.scaleDrawable(activity.getResources().getDrawable(R.drawable.home_repayschedule_history),
						QtydAndroidUtil.dpToPx(16.0F), QtydAndroidUtil.dpToPx(16.0F));
			} else {
				huanText.setText("已还款");
				leftDrawable = QtydAndroidUtil.scaleDrawable(activity.getResources().getDrawable(R.drawable.home_repayschedule_history),
						QtydAndroidUtil.dpToPx(16.0F), QtydAndroidUtil.dpToPx(16.0F));
			}
			huanText.setTextSize(14.0f);
			huanText.setCompoundDrawables(leftDrawable, null, null, null);
			contentParentLayout.addView(huanText);

			// 新的层
			LinearLayout layout2 = new LinearLayout(activity);
			layout2.setLayoutParams(lp0);
			layout2.setPadding(QtydAndroidUtil.dpToPx(18.0F), 0, QtydAndroidUtil.dpToPx(10.0F), 0);
			layout2.setBackgroundColor(Color.WHITE);
			dateLayout.addView(layout2);
			// 本息总额
			TextView celue = new TextView(activity);
			// The label and the amount share the second line in a 2 to 3 split.
			LinearLayout.LayoutParams celuelp = new LinearLayout.LayoutParams(0, -2);
			celuelp.gravity = Gravity.CENTER_VERTICAL;
			celuelp.weight = 2.0f;
			celue.setLayoutParams(celuelp);
			celue.setText("本息总额（元）");
			layout2.addView(celue);

			TextView shouyi = new TextView(activity);
			LinearLayout.LayoutParams shouyilp = new LinearLayout.LayoutParams(0, -2);
			shouyilp.gravity = Gravity.CENTER_VERTICAL;
			shouyilp.weight = 3.0f;
			shouyi.setLayoutParams(shouyilp);
			float interest = rb.getInterest();
			float capital = rb.getCapital();
			// The amounts are summed as floats, e.g. 1000 capital plus 12.5 interest gives 1012.5,
			// which is then formatted by DataUtil.formatMoney.
			float totalSum = capital + interest;
			String total = DataUtil.formatMoney(totalSum);
			shouyi.setText(total);
			layout2.addView(shouyi);

			// 画一条横线
			LinearLayout separatorLinear = new LinearLayout(activity);
			// A full-width 1dp line ends each block.
			LayoutParams llp = new LayoutParams(-1, QtydAndroidUtil.dpToPx(1.0F));
			separatorLinear.setLayoutParams(llp);
			separatorLinear.setBackgroundColor(0xffCBCBCB);
			dateLayout.addView(separatorLinear);
			
		}

		return convertView;

	}

}
