/*
 * Shows the pending repayment schedule as a refreshable list grouped by date, backed by the
 * adapter list inside one RepayScheduleBean. Data is requested through PostApi every time the
 * screen resumes, and a pull-to-refresh asks for history from a fixed start up to now. Results
 * come back on the QtydHandler set up in initViews, where code 0 redraws the list and code 1 also
 * ends the refresh. Tapping a row opens a detail fragment for that group's first repayment, and
 * the header buttons open the full repayment list fragment.
 */
package com.ralbenex.activity.home;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.activity.home.adapter.RepayScheduleAdapter;
import com.ralbenex.activity.home.bean.RepayScheduleBean;
import com.ralbenex.activity.home.bean.detailbean.RepayScheduleAdapterBean;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.autils.QtydAndroidUtil;
import com.ralbenex.base.qbc.QtydHandler;
import com.ralbenex.deprecated.http.PostApi;
import com.ralbenex.fragment.RepaymentDetailFragment;
import com.ralbenex.fragment.RepaymentListFragment;
import com.ralbenex.library.relativeLayout.LoadRefreshRelativeLayout;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.ralbenex.utils.TextViewUtil;
import com.ralbenex.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 待还本息的主界面
 */
public class RepayScheduleActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,LoadRefreshRelativeLayout.OnRefreshListener{

	//listview的滚动类
	private ListView scheduleListView = null;
	//查看历史数据的按钮
	private TextView historyTextView = null;
	//刷新布局
	LoadRefreshRelativeLayout refreshLayout = null;

	//listview的适配器
	RepayScheduleAdapter adapter = null;
	//数据类
	private RepayScheduleBean scheduleBean = null;

	//标题文字
	private TextView headerTitle;
	/**
	 * Stays true until the first refresh completes in the handler; onRefresh sends its negation as
	 * refreshHistory, so the first refresh sends false and later ones send true.
	 */
	boolean firstLoad = true;
	private RelativeLayout handLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_repayschedule);
		StatusBarUtils.setStatusBar(this);
		scheduleBean = new RepayScheduleBean();
		// The same bean is kept in the inherited currentBean field, and initViews builds the
		// adapter over this bean's list, so both must be set before initViews runs.
		currentBean = scheduleBean;
		initViews();
	}

	/*
	 * 初始化各个视图
	 */
	public void initViews() {
		//字体
		Typeface typeface = IconFontUtil.getTypeface();
		//适配器
		adapter = new RepayScheduleAdapter(this, scheduleBean.getAdapterList());
		//listview
		scheduleListView = (ListView) rootView.findViewById(R.id.home_repayschedule_listview);
		// The header-right icon uses the icon font and opens the same list fragment as the detail
		// button.
		TextView tvHeaderRight = (TextView)findViewById(R.id.tvHeaderRight);
		tvHeaderRight.setTypeface(typeface);
		tvHeaderRight.setOnClickListener(this);

		handLayout = (RelativeLayout) findViewById(R.id.home_repayschedule_hand);
		handLayout.setBackgroundColor(getResources().getColor(R.color.hsd));
		scheduleListView.setAdapter(adapter);
		scheduleListView.setOnItemClickListener(this);

		rootView.findViewById(R.id.home_repayschedule_app_back).setOnClickListener(this);
		rootView.findViewById(R.id.home_repayschedule_detail).setOnClickListener(this);
		historyTextView = (TextView) rootView.findViewById(R.id.home_repayschedule_history_textview);
		Drawable drawable = QtydAndroidUtil.scaleDrawable(getResources().getDrawable(R.drawable.home_repayschedule_history),
				QtydAndroidUtil.dpToPx(14.0F), QtydAndroidUtil.dpToPx(14.0F));
		TextViewUtil.setDrawable(historyTextView, drawable, TextViewUtil.DIRECT.RIGHT);


		refreshLayout = (LoadRefreshRelativeLayout) rootView.findViewById(R.id.home_repayschedule_refresh);
		refreshLayout.setOnRefreshListener(this);
		//设置消息传递Handler
		handler = new QtydHandler() {
			@Override
			public void onMessage(Message msg) {
				// The two cases line up with the request codes passed to post: 0 in loadSchedule
				// and 1 in onRefresh.
				switch (msg.what) {
					case 0://第一次加载常规数据
						adapter.notifyDataSetChanged();
						break;
					case 1://刷新完成
						firstLoad = false;
						adapter.notifyDataSetChanged();
						refreshLayout.finishSuccess();
						break;
				}
			}
		};
	}

	/**
	 * 每次回到前台时重新请求数据
	 */
	@Override
	protected void onResume() {
		// Reloads on every return to the foreground, not just on the first start.
		loadSchedule();
		super.onResume();
	}

	/**
	 * 向服务器请求数据
	 */
	public void loadSchedule() {
		PostApi.getInstance().post("repayment_schedule", 0, null, this);
	}

	/**
	 * 点击监听事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.home_repayschedule_app_back://返回键
				finish();
				break;
			case R.id.tvHeaderRight:
			case R.id.home_repayschedule_detail://还款列表
				RepaymentListFragment fragment = new RepaymentListFragment();
				fragment.show(RepayScheduleActivity.this.getActivity());
				break;
		}
	}

	/**
	 * 刷新的实现
	 */
	@Override
	public void onRefresh() {
		// The history entry is hidden once a refresh starts and is not shown again in this class.
		rootView.findViewById(R.id.home_repayschedule_history).setVisibility(View.GONE);
		Map<String, Object> map = new HashMap<String, Object>();
		// The parsed value is divided by 1000 and sent as seconds for start_time. The end of the
		// range comes from the current time in seconds.
		long historyDate = TimeUtil.parseDateTime("2015-01-01 00:00:00") / 1000;//历史起始时间
		map.put("start_time", historyDate);
		map.put("end_time", System.currentTimeMillis() / 1000);
		scheduleBean.refreshHistory = !firstLoad;
		PostApi.getInstance().post("repayment_schedulehistory", 1, map, this);
	}

	/**
	 * 本界面不需要加载更多
	 */
	@Override
	public void onLoadMore() {
	}

	/**
	 * The position indexes the same list the adapter shows; the detail fragment takes borrowId and
	 * tenderId from the group's first repayment, so each group needs at least one repayment.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RepayScheduleAdapterBean bean = scheduleBean.getAdapterList().get(position);
		RepaymentDetailFragment fragment = new RepaymentDetailFragment();
		fragment.borrowId=bean.getRepayments().get(0).getBorrowId();
		fragment.tenderId=bean.getRepayments().get(0).getTenderId();

		fragment.show(RepayScheduleActivity.this.getActivity());
	}
}
