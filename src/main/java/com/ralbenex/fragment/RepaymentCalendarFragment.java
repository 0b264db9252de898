/*
 * Shows a month calendar of repayment and sign-in marks, plus a list of the repayments that fall
 * on the picked day. The list adapter's header is a HeaderViewHolder that owns the calendar. Its
 * constructor fetches the shown month's calendar data and, alongside it, the month's summary
 * totals. When calendar data arrives, the holder sets dataLoaded, redraws the picker and asks the
 * month view to select today. decorateInfos then marks days, and onDatePicked sets the sign-in
 * button and rebuilds the list through refreshRepayList. Tapping a row opens
 * RepaymentDetailFragment for that row's borrow and tender ids.
 */
package com.ralbenex.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.activity.home.RepayScheduleActivity;
import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.RepayEntity;
import com.ralbenex.api.entity.RepaymentSummaryEntity;
import com.ralbenex.api.entity.SignInEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseFragment;
import com.ralbenex.base.autils.QtydAndroidUtil;
import com.ralbenex.base.view.BaseRecyclerListAdapter;
import com.ralbenex.base.view.ListRecyclerView;
import com.ralbenex.base.view.calendar.CalendarSlipListener;
import com.ralbenex.base.view.calendar.CustomDatePicker;
import com.ralbenex.base.view.calendar.DPInfo;
import com.ralbenex.base.view.calendar.DPMode;
import com.ralbenex.base.view.calendar.DPinfoFactory;
import com.ralbenex.base.view.calendar.OnDatePickedListener;
import com.ralbenex.base.view.calendar.OnDateSelectedListener;
import com.ralbenex.biz.RouterFacade;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.utils.DateCalendarUtil;
import com.ralbenex.utils.MsgUtil;
import com.ralbenex.utils.StringUtil;
import com.ralbenex.utils.TimeUtil;
import com.alnofen.youdai.util.DataUtil;

import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RepaymentCalendarFragment extends BaseFragment implements
		 View.OnClickListener{

	/**
	 * Read by the header after each calendar load: the first successful load while this is set
	 * clears it and calls signIn2, so one automatic sign-in happens per time it is set.
	 */
	public boolean autoSignIn;

	@Override
	public int getLayoutId()
	{
		return R.layout.home_repaycalendar;
	}

	RepayListAdapter adapter;
	ListRecyclerView listView;

	@Override
	public void initView()
	{
		adapter = new RepayListAdapter();
		// Enabling the header makes the adapter build a HeaderViewHolder, and building that holder
		// is what attaches the calendar listeners and starts the first data load.
		adapter.setHeaderEnabled(true);
		adapter.setOnItemClickListener(new BaseRecyclerListAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int viewType) {
				RepaymentDetailFragment detail = new RepaymentDetailFragment();
				// The listener's second argument is used as the index into the adapter list to
				// read the ids handed to the detail fragment.
				detail.borrowId = adapter.getList().get(viewType).borrow_id;
				detail.tenderId = adapter.getList().get(viewType).tender_id;
				detail.open(getActivity());
			}
		});
		listView = (ListRecyclerView) findView(R.id.listView);
		listView.setAdapter(adapter);
		
		findView(R.id.home_repaycalendar_app_back).setOnClickListener(this);

		// The right header icon opens the repayment schedule activity, while the back icon above
		// returns through goBack.
		findView(R.id.ivHeaderRight).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_repaycalendar_app_back:
			goBack();
			break;
		case R.id.ivHeaderRight:
			startActivity(new Intent(getActivity(), RepayScheduleActivity.class));
			break;
		default:
			break;
		}
	}

	class ViewHolder extends RecyclerView.ViewHolder {

		private TextView titleView;

		public ViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.text);
		}
	}

	/**
	 * Holds the calendar state for the header: the shown year and month, the last fetched
	 * RepayEntity and the last picked day. It serves as the picker's slip, decoration, pick and
	 * select listener.
	 */
	class HeaderViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener,CalendarSlipListener,DPinfoFactory,OnDatePickedListener,OnDateSelectedListener


	{

		TextView signStatusView; //签到状态,签到结果
		TextView activityInfoView; //活动信息
		TextView todayMarkView; //日期
		TextView totalRepaymentView; // 当月回款总额
		TextView revenueView; // 当月收益
		CustomDatePicker datePicker;
		/**
		 * Cleared when a sign-in request starts and set again in both callbacks, so at most one
		 * request from signIn2 is in flight.
		 */
		boolean signInAllowed = true;


		//  判断该页面的日历上是否有数据,获取到数据之后dataLoaded=true; 翻月份的方法调用之后
		boolean dataLoaded;

		// 日程数据
		RepayEntity repayEntity = new RepayEntity();
		/**
		 * year and month follow the month shown in the picker and feed both requests and the month
		 * check in decorateInfos; day keeps the day of month last picked.
		 */
		int year=DateCalendarUtil.getCurrentYear();
		int month=DateCalendarUtil.getCurrentMonth();
		int day=DateCalendarUtil.getCurrentDay();

		HeaderViewHolder(View itemView)
		{
			super(itemView);
			signStatusView = (TextView) itemView.findViewById(R.id.home_repaycalendar_insign_status);
			activityInfoView = (TextView) itemView.findViewById(R.id.home_repaycalendar_activity_info);
			todayMarkView = (TextView) itemView.findViewById(R.id.tvTodayMark);
			totalRepaymentView = (TextView) itemView.findViewById(R.id.total_repayment);
			revenueView = (TextView) itemView.findViewById(R.id.revenue);
			datePicker = (CustomDatePicker) itemView.findViewById(R.id.home_repaycalendar_datepicker);
			// initCalendar runs before the load so the picker's listeners are attached before the
			// callback redraws it and selects today.
			initCalendar();
			loadCalendarData();
		}

		protected void initCalendar()
		{
			datePicker.setDate(DateCalendarUtil.getCurrentYear(),  DateCalendarUtil.getCurrentMonth());
			datePicker.setMode(DPMode.SINGLE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(QtydAndroidUtil.dip2px(20), QtydAndroidUtil.dip2px(20));
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// The picker's confirm view is hidden; tapping a day reaches this holder through the
			// picked and selected listeners set below.
			datePicker.tvEnsure.setVisibility(View.GONE);
			datePicker.setCalendarSlipListener(this);
			datePicker.setDPinfoFactory(this);
			datePicker.setOnDatePickedListener(this);
			datePicker.setOnDateSelectedListener(this);
			signStatusView.setOnClickListener(this);
		}

		@Override
		public void onMonthSlipped(int newYear, int newMonth) {
			// The fields are updated before loading, so both requests and the month check in
			// decorateInfos use the new month.
			year = newYear;
			month = newMonth;
			loadCalendarData();
		}

		@Override
		public void onMonthChanged(int newYear, int newMonth) {
			year = newYear;
			month = newMonth;
			loadCalendarData();
		}

		public void loadCalendarData() {
			getLoadingDialog().show();

			// Range strings use unpadded months: month 4 of a 30-day month gives "-4-01 00:00:00"
			// and "-4-30 23:59:59" after the year; each parsed value is divided by 1000 before it
			// is sent.
			String minDate = year + "-" + month + "-01 00:00:00";
			int m=DateCalendarUtil.getDaysInMonth(year,month);
			String maxDate = year + "-" + month + "-"+ m+" 23:59:59";

			Api.user().repaymentCalendar(TimeUtil.parseDateTime(minDate) / 1000,
					TimeUtil.parseDateTime(maxDate) / 1000, new Callback<Result<RepayEntity>>() {
				@Override
				public void success(
						Result<RepayEntity> realNameInfoRepayEntityResult,
						Response response) {

					getLoadingDialog().dismiss();
					if (!realNameInfoRepayEntityResult.error()) {
						// dataLoaded is set before the redraw so decorateInfos applies this
						// month's marks on it; decorateInfos clears the flag again.
						dataLoaded = true;
						repayEntity = realNameInfoRepayEntityResult.data();
						datePicker.monthViewInvalidate();
					} else {
						MsgUtil.showToast(realNameInfoRepayEntityResult.info().msg); // 提示错误信息
					}
					// This runs on the error path too, so today is selected even when no data
					// loaded. An auto sign-in is attempted once, after the first successful load.
					datePicker.monthView.selectToday();
					if (autoSignIn && !realNameInfoRepayEntityResult.error())
					{
						autoSignIn = false;
						signIn2();
					}

				}

				@Override
				public void failure(RetrofitError error) {
					getLoadingDialog().dismiss();
					// On transport failure dataLoaded and repayEntity keep their previous values
					// and today is not reselected.
					MsgUtil.showToast(error.toString());
				}
			});
			// The summary request runs alongside the calendar request, not after it. On failure
			// the totals are cleared.
			loadSummary();
		}

		//签到,请求未返回前不重复发起
		void signIn2() {
			// On success the button gets the disabled look also used in onDatePicked, the cached
			// user's insign_flg becomes "1", and the month is reloaded so the new sign-in appears
			// as a day mark; on an error result the server message is shown.
			if (signInAllowed) {
				signInAllowed = false;
				Api.user().signIn(new Callback<Result<SignInEntity>>() {
					@Override
					public void success(Result<SignInEntity> signInEntityResult,
										Response response) {

						if (!signInEntityResult.error()) // 成功
						{
							signStatusView.setText("\u5df2\u7b7e\u5230");
							signStatusView.setTextColor(0xffe3e3e3);
							signStatusView.setBackgroundColor(0xffffffff);
							signStatusView.setClickable(false);
							MsgUtil.showToast("\u7b7e\u5230\u6210\u529f");
							UserFacade.getInstance().getUserEntity().insign_flg="1";
							loadCalendarData();
						} else {
							MsgUtil.showToast(signInEntityResult.info().msg); // the server's reason (未实名 / already signed)
						}
						// Reset after both branches of success, and in failure below, so another
						// tap can send a new request.
						signInAllowed = true;
					}

					@Override
					public void failure(RetrofitError error) {
						MsgUtil.showToast(error.toString());
						signInAllowed = true;
					}
				});
			}
		}




		private void loadSummary() {
			//当月总收益
			Api.user().repaymentSummary(year,month,new Callback<Result<RepaymentSummaryEntity>>() {
				@Override
				public void success(Result<RepaymentSummaryEntity> model, Response response) {

					if (!model.error()) {
						RepaymentSummaryEntity entity = model.data();
						// Server values are shown as they arrive, each followed by the unit
						// suffix.
						revenueView.setText(entity.revenue+"(\u5143)");
						totalRepaymentView.setText(entity.total_repayment+"(\u5143)");
					} else {
						revenueView.setText("");
						totalRepaymentView.setText("");
					}
				}

				@Override
				public void failure(RetrofitError error) {
					revenueView.setText("");
					totalRepaymentView.setText("");
				}
			});
		}


		@Override
		public DPInfo[][] decorateInfos(DPInfo[][] infos, int year, int month) {

			// Marks are recomputed only for the month this holder shows and only once per load;
			// clearing the flag means later redraws skip the loops until the next successful load
			// sets it again.
			if (this.year == year    // 是当前年月
					&& this.month == month
					&& dataLoaded) {

				dataLoaded = false;

				for (DPInfo[] infoses : infos) {
					for (DPInfo info : infoses) {
						// Cells with empty dayText are padding and are left alone. A cell with
						// dayText "15" gets signMark when any sign-in entry's addtime falls on day
						// 15, and repayMark when any repayment's repay_time does; only the day of
						// month is compared, and extraMark is always cleared.
						if (!StringUtil.getInstance().isEmpty(info.dayText)) {
							// 默认不显示任何标志,再根据数据确定是否显示
							info.signMark = false;
							info.extraMark = false;
							info.repayMark = false;
							for (RepayEntity.InsignListItemEntity item : repayEntity.insign_list) {
								if (DateCalendarUtil.getDay(item.insign_info.addtime) == Long.valueOf(info.dayText))
								{
									info.signMark = true;
								}
							}

							for (RepayEntity.RepaymentListItemEntity item : repayEntity.repayment_list) {
								if (DateCalendarUtil.getDay(item.repayment_info.repay_time) == Integer.valueOf(info.dayText) )
								{
									info.repayMark = true;
								}
							}
						}
					}
				}
			}
			return infos;
		}

		//input: 2017-5-1
		@Override
		public void onDatePicked(String date) {
			//时间戳
			long stamp= TimeUtil.parseDate(date,"yyyy-MM-dd");
			//获取年
			int y=DateCalendarUtil.getYear(stamp);
			//获取月
			int m=DateCalendarUtil.getMonth(stamp);
			//获取日
			day=DateCalendarUtil.getDay(stamp);

			// The picked day is stored in the day field and later passed to refreshRepayList.
			todayMarkView.setText(String.format(Locale.CHINA, "%d\u5e74%d\u6708%d\u65e5",
					y, m, day));

			// The sign-in button has three outcomes. A matching sign-in entry in the shown month
			// disables it. Otherwise, if the picked date is today, UserFacade decides between the
			// enabled and disabled look. Any other date gets one of two disabled labels, chosen by
			// isFutureDate.
			boolean signed = false;
			//本地判断是否签到
			if (repayEntity != null && repayEntity.insign_list != null) {
				for (RepayEntity.InsignListItemEntity item : repayEntity.insign_list) {
					if (DateCalendarUtil.getDay(item.insign_info.addtime) == day  && year==y && month ==m) {
						signStatusView.setText("\u5df2\u7b7e\u5230");
						signStatusView.setTextColor(0xffe3e3e3);
						signStatusView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape6));
						signStatusView.setClickable(false);
						signed = true;
						break;
					}
				}
			}
			if (!signed) {
				//判断是否在当前日
				if (day== DateCalendarUtil.getCurrentDay() && y== DateCalendarUtil.getCurrentYear()&& m== DateCalendarUtil.getCurrentMonth()) {
					//判断是否签到
					if (UserFacade.getInstance().isInsigned()) {
						signStatusView.setText("\u5df2\u7b7e\u5230");
						signStatusView.setTextColor(0xffe3e3e3);
						signStatusView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape6));
						signStatusView.setClickable(false);

					} else {
						signStatusView.setText("\u7b7e\u5230");
						signStatusView.setTextColor(0xffffffff);
						signStatusView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape9));
						signStatusView.setClickable(true);
					}

				} else {

					// With today as day 10 of the shown month, picking day 12 takes the first
					// label and day 8 the second; both get the same disabled look.
					if(isFutureDate(y,m,day))
					{
						signStatusView.setText("\u5c1a\u672a\u5f00\u542f");

					}
					else {
						signStatusView.setText("\u9519\u8fc7\u7b7e\u5230");
					}
					signStatusView.setTextColor(0xffe3e3e3);
					signStatusView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape6));
					signStatusView.setClickable(false);
				}
			}

			// The list is rebuilt for the picked day of month only; year and month are not
			// compared there.
			refreshRepayList(day);
		}

		@Override
		public void onDateSelected(List<String> list) {

		}

		//刷新点击日期后该日应还款项的信息内容
		public void refreshRepayList(int date) {
			// The list is cleared first. When repayEntity or its repayment_list is null it stays
			// empty, and the count, sum and empty-view setting are left as they were; only refresh
			// runs.
			adapter.getList().clear();
			if (repayEntity != null && repayEntity.repayment_list != null) {
				for (RepayEntity.RepaymentListItemEntity item : repayEntity.repayment_list) {
					if (DateCalendarUtil.getDay(item.repayment_info.repay_time) == date)
					{
						adapter.getList().add(item.repayment_info);
					}
				}

				//本日还款总额
				float summoney = 0.0f;
				// Sums capital plus interest over the day's items: rows of 100 + 5 and 200 + 10
				// give 315.0, which DataUtil.formatMoney then formats.
				for (RepayEntity.RepaymentInfoEntity item : adapter.getList()) {
					summoney = summoney + item.capital + item.interest;
				}

				// These views are looked up through the fragment's findView rather than this
				// holder's itemView.
				TextView repayCountView = (TextView)findView(R.id.home_repaycalendar_repaycount);
				repayCountView.setText("(" + adapter.getList().size() + "\u7b14)");
				TextView repaySumMoneyView = (TextView)findView(R.id.home_repaycalendar_repaysummoney);
				repaySumMoneyView.setText(DataUtil.formatMoney(summoney));

				// The empty view, whose click opens the first main tab, is shown only when no
				// repayment matches the day.
				adapter.setEmptyEnabled(adapter.getList().size() == 0);
			}

			adapter.refresh();
		}

		public boolean isFutureDate(int year,int month,int day)
		{
			// Both sides are built from year, month and day alone, so any time of today compares
			// equal and today is never future.
			long signTime=TimeUtil.toTimestamp(year,month,day);
			long currentTime = TimeUtil.toTimestamp(DateCalendarUtil.getCurrentYear(), DateCalendarUtil.getCurrentMonth(), DateCalendarUtil.getCurrentDay());
			return  currentTime<signTime;
		}


		@Override
		public void onClick(View v)
		{
			// Tapping the status view sends no request when UserFacade already reports a sign-in;
			// it only shows a message.
			switch (v.getId()) {
				case R.id.home_repaycalendar_app_back:
					goBack();
					break;

				case R.id.home_repaycalendar_insign_status: // 签到状态
					boolean signed = UserFacade.getInstance().isInsigned();
					if (signed) {
						MsgUtil.showToast("\u5df2\u7b7e\u5230");
					} else {
						signIn2();
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Supplies the calendar header, an empty-state view and one text row per repayment on the
	 * picked day.
	 */
	class RepayListAdapter extends BaseRecyclerListAdapter
			<RepayEntity.RepaymentInfoEntity, ViewHolder> {


		@Override
		protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_repay_calendar_top, null);
			return new HeaderViewHolder(view);
		}

		@Override
		protected RecyclerView.ViewHolder createEmptyViewHolder(ViewGroup parent) {
			View view = LayoutInflater.from(parent.getContext()).
					inflate(R.layout.layout_repay_calendar_no_repayment, parent, false);
			// Tapping the empty state routes to the first main tab through RouterFacade.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					RouterFacade.openMainTabOne();
				}
			});

			return new RecyclerView.ViewHolder(view){};
		}



		@Override
		protected ViewHolder createItemViewHolder(ViewGroup parent) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.list_item_repayment, null);
			return new ViewHolder(view);
		}

		@Override
		protected void bindItem(ViewHolder holder, int i) {
			RepayEntity.RepaymentInfoEntity entity = getList().get(i);
			String borrowName = entity.borrow_name;
			// A name with the separator character is cut after its first occurrence: for name
			// "AxBxC" with separator x, split gives "A" and the title uses "Ax". A null name, or
			// one without the separator, is used whole.
			if (entity.borrow_name != null && entity.borrow_name.contains("\u3011")) {
				String[] names = entity.borrow_name.split("\u3011");
				borrowName = names[0] + "\u3011";
			}

			// The row total is interest plus capital for that single repayment.
			holder.titleView.setText(borrowName + " \u672c\u606f\u603b\u989d" + (entity.interest + entity.capital) + "\u5143");
		}
	}
}
