/*
 * Shows a paged list of transaction records, filtered by a status index and a date range.
 * onResume, pull-to-refresh, the filter popup and an accepted date all call refresh, which goes
 * back to page 1 and calls loadOrders. The adapter's load-more callback calls loadOrders for the
 * next page until a short page sets noMoreData. All requests read the shared fields selectedIndex,
 * startTime, endTime and pageIndex, and loadRequestId decides which response may change them. The
 * back button and the hardware back key both open MainFragmentActivity on tab 3 and finish this
 * screen.
 */
package com.ralbenex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralbenex.adapter.TenderListAdapter;
import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.TenderInfoEntity;
import com.ralbenex.api.entity.TenderListEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.view.BaseRecyclerListAdapter;
import com.ralbenex.base.view.ListRecyclerView;
import com.ralbenex.base.view.calendar.DPMode;
import com.ralbenex.base.view.calendar.DatePicker;
import com.ralbenex.base.view.calendar.OnDatePickedListener;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.MsgUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.ralbenex.utils.TimeUtil;
import com.alnofen.youdai.adapter.TextAdapter;
import com.alnofen.youdai.util.MyDataUtil;
import com.alnofen.youdai.util.ScreenUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 交易记录界面
 */
public class TenderListActivity extends BaseActivity implements View.OnClickListener, BaseRecyclerListAdapter.OnRecyclerViewLoadMoreListener {

    /**
     * Starts the screen without extras; the list is built in onCreate and first loaded in
     * onResume.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, TenderListActivity.class));
    }

    ListRecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;

    /**
     * The text of these views is split on "-" when tapped, so it must begin with a numeric year
     * followed by a numeric month.
     */
    TextView startTimeView, endTimeView;
    /**
     * Unix times in seconds, kept as strings for the request: start is 00:00:00 of the start date,
     * end is 23:59:59 of the end date.
     */
    String startTime, endTime;
    private Drawable riliDrawable, riliGreyDrawable;

    TenderListAdapter adapter;
    TextView titleView;
    /**
     * Position in the filter popup's item array; it is sent as the status argument of orderList,
     * and 0 is the first entry.
     */
    int selectedIndex = 0; // 筛选状态索引
    /**
     * 1-based number of the next page to request; it only advances after a successful response.
     */
    int pageIndex = 1; // 当前页码
    boolean noMoreData = false; // 没有更多数据
    /**
     * Each loadOrders call increments this, and each callback compares it with the value it
     * captured.
     */
    int loadRequestId = 0; // 最近一次请求的序号
    /**
     * A page with fewer rows than this marks the end of the data.
     */
    private static final int pageSize = 10; // 分页大小

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because initViews looks up every view with
        // findViewById.
        setContentView(R.layout.activity_tender_list);
        StatusBarUtils.setStatusBar(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in onCreate reloads page 1 each time the screen comes back, for
        // example after the detail screen.
        refresh();
    }

    private void initViews() {
        recyclerView = (ListRecyclerView) findViewById(R.id.listView);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        startTimeView = (TextView) findViewById(R.id.tvStartTime);
        endTimeView = (TextView) findViewById(R.id.tvEndTime);

        findViewById(R.id.rlBack).setOnClickListener(this);
        findViewById(R.id.tv_trre_titlename).setOnClickListener(this);
        findViewById(R.id.tvStartTime).setOnClickListener(this);
        findViewById(R.id.tvEndTime).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_trre_titlename);
        ((TextView) findViewById(R.id.t_b_back_icon)).setTypeface(IconFontUtil.getTypeface());

        adapter = new TenderListAdapter();
        adapter.setOnItemClickListener(new BaseRecyclerListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current item list, which setItems or addItems
                // last filled.
                TenderDetailActivity.start(getContext(), adapter.getItems().get(position));
            }
        });
        // The adapter calls onLoadMore, which only requests a page while noMoreData is false.
        adapter.setOnLoadMoreListener(this);
        recyclerView.setAdapter(adapter);

        startTimeView.setText(MyDataUtil.getStartDate());
        endTimeView.setText(MyDataUtil.getEndDate());
        // Adding 00:00:00 to the start date and 23:59:59 to the end date, then dividing
        // milliseconds by 1000, gives an inclusive range; a one-day range spans 86399 seconds.
        startTime = String.valueOf(TimeUtil.toMillis(MyDataUtil.getStartDate() + " 00:00:00") / 1000);
        endTime = String.valueOf(TimeUtil.toMillis(MyDataUtil.getEndDate() + " 23:59:59") / 1000);

        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.compat_holo_blue_bright), getResources().getColor(R.color.compat_holo_green_light),
                getResources().getColor(R.color.compat_holo_orange_light), getResources().getColor(R.color.compat_holo_red_light));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        riliDrawable = getResources().getDrawable(R.drawable.rili02);
        riliGreyDrawable = getResources().getDrawable(R.drawable.rili_grey02);
        // Bounds follow the drawable's minimum size, with the left edge moved 5 px to the left.
        riliDrawable.setBounds(-5, 0, riliDrawable.getMinimumWidth(), riliDrawable.getMinimumHeight());
        riliGreyDrawable.setBounds(-5, 0, riliGreyDrawable.getMinimumWidth(), riliGreyDrawable.getMinimumHeight());
    }

    /**
     * 刷新数据
     */
    public final void refresh() {
        // Resetting both fields makes the next successful response replace the items instead of
        // appending, and lets load-more run again.
        pageIndex = 1;
        noMoreData = false;
        loadOrders();
    }

    /**
     * 从服务器拉取数据
     */
    private void loadOrders() {
        // Only the callback for the current request turns the spinner off, so a superseded request
        // leaves it to the newer one.
        swipeRefresh.setRefreshing(true);
        // Only the most recent request's response is applied; earlier ones are ignored.
        final int requestId = ++loadRequestId;
        Api.pay().orderList(selectedIndex, startTime, endTime, pageIndex, pageSize, new Callback<Result<TenderListEntity>>() {
            @Override
            public void success(Result<TenderListEntity> result, Response response) {
                // A superseded response returns before it touches the spinner, the adapter or
                // pageIndex, so it cannot append an old page or skip one.
                if (requestId != loadRequestId) {
                    return;
                }
                swipeRefresh.setRefreshing(false);
                adapter.stopLoading();
                // On a server error pageIndex stays the same, so the next load asks for the same
                // page again.
                if (result.error()) {
                    MsgUtil.showToast(result.info().msg);
                } else {
                    if (1 == pageIndex) {
                        adapter.setItems(result.data().tender_list);
                    } else {
                        adapter.addItems(result.data().tender_list);
                    }
                    // With pageSize 10, a page of 7 rows sets noMoreData; a full page of 10 leaves
                    // it false, and a later empty page (0 < 10) then sets it.
                    if (result.data().tender_list.size() < pageSize) {
                        noMoreData = true;
                    }
                    pageIndex++;
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (requestId != loadRequestId) {
                    return;
                }
                swipeRefresh.setRefreshing(false);
                adapter.stopLoading();
                // On failure pageIndex and noMoreData stay as they were, so load-more or a refresh
                // retries the same page.
                MsgUtil.showToast(retrofitError.toString());
            }
        });
    }


    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                // Leaves through MainFragmentActivity with tab 3 selected instead of plain back
                // navigation; onKeyDown does the same for the back key.
                Intent intent = new Intent(this, MainFragmentActivity.class);
                intent.putExtra("tabHost", 3);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_trre_titlename:
                showFilterPopup(v);
                break;

            case R.id.tvStartTime:
                // Only the year and month from the text are passed to the picker; text that is not
                // a number there throws NumberFormatException.
                String[] day = startTimeView.getText().toString().split("-");
                showDatePicker(true, Integer.parseInt(day[0]), Integer.parseInt(day[1]));
                break;
            case R.id.tvEndTime:
                String[] finishday = endTimeView.getText().toString().split("-");
                showDatePicker(false, Integer.parseInt(finishday[0]), Integer.parseInt(finishday[1]));
                break;
            default:
                break;
        }
    }

    /**
     * 显示日期选择器
     *
     * @param isStart 是否选择起始时间
     * @param year
     * @param month
     */
    private void showDatePicker(final boolean isStart, int year, int month) {
        // The dialog is shown first, and its window content is then replaced by the picker, full
        // width with wrapped height and centred.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        DatePicker picker = new DatePicker(this);
        picker.setDate(year, month);
        picker.setMode(DPMode.SINGLE);
        picker.setOnDatePickedListener(new OnDatePickedListener() {
            @Override
            public void onDatePicked(String date) {
                // On a rejected range the dialog stays open and no refresh runs. A rejected end
                // date has still been stored and shown already.
                if (isStart) {
                    // The start date is checked against the end time already stored; a start later
                    // than the end is rejected before either field changes.
                    String pickedStart = String.valueOf(TimeUtil.toMillis(date + " 00:00:00") / 1000);
                    if (Long.parseLong(pickedStart) > Long.parseLong(endTime)) {
                        MsgUtil.showToast("起始时间不能大于结束时间");
                        return;
                    }
                    startTime = pickedStart;
                    startTimeView.setText(date);
                } else {
                    // The end date is stored and shown first, and only then compared with
                    // startTime.
                    endTime = String.valueOf(TimeUtil.toMillis(date + " 23:59:59") / 1000);
                    endTimeView.setText(date);
                    if (Long.parseLong(startTime) > Long.parseLong(endTime)) {
                        MsgUtil.showToast("起始时间不能大于结束时间");
                        return;
                    }
                    if (Long.parseLong(endTime) < Long.parseLong(startTime)) {
                        MsgUtil.showToast("结束时间不能小于起始时间");
                        return;
                    }
                }
                // Only an accepted date reaches here: the list reloads from page 1 with the new
                // range, then the dialog closes.
                refresh();
                dialog.dismiss();
            }
        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(picker, params);
        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // startLoading shows the adapter's loading state; both loadOrders callbacks clear it with
        // stopLoading.
        if (false == noMoreData) {
            adapter.startLoading();
            loadOrders();
        }
    }

    /**
     * 显示筛选Popup
     *
     * @param view 父视图
     */
    private void showFilterPopup(View view) {
        // The position of each entry becomes selectedIndex, so this order sets the status code
        // sent to the server.
        final String[] items = {"全部", "未完成", "投资成功", "投资失败"};
        View contentView = getLayoutInflater().inflate(R.layout.pop_transactionrecord, null);
        ListView item_pop_level = (ListView) contentView.findViewById(R.id.lt_pop_tsre);
        item_pop_level.setAdapter(new TextAdapter(this, items));
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // 设置Popwindow的宽和高
        final PopupWindow popupWindow = new PopupWindow(contentView, ScreenUtils.getScreenWidth(this) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置Popwindow弹出窗体可点击
        popupWindow.setFocusable(true);
        // A background drawable, focusable and outside-touchable together let a touch outside the
        // popup close it.
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.setOutsideTouchable(true);
        // 获取屏幕宽度
        int width = wm.getDefaultDisplay().getWidth();
        // Shifts the popup from the title's left edge: if both width readings are 1080 px, the
        // popup is 360 px wide and xoff = 120 - 180 = -60.
        int xoff = width / 9 - popupWindow.getWidth() / 2;
        popupWindow.showAsDropDown(findViewById(R.id.tv_trre_titlename), xoff, 0);
        item_pop_level.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // Choosing an entry shows it as the title, stores its index as the filter and
                // reloads from page 1.
                titleView.setText(items[index]);
                selectedIndex = index;
                refresh();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is acted on; every key returns false, and super.onKeyDown is not
        // called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 拦截返回键
            Intent intent = new Intent(this, MainFragmentActivity.class);
            intent.putExtra("tabHost", 3);
            startActivity(intent);
            finish();
        }
        return false;
    }

}
