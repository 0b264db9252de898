/*
 * Shows a user's points ledger: a summary of available and soon-expiring points, plus a paged list
 * of point log entries filtered by a date range and an income/expense category. onCreate builds
 * the views, creates a main-thread Handler, then sends the summary request and the first log-page
 * request. Network callbacks turn each reply into a Message that the Handler applies to the views
 * and to the shared beans list. Filter state (timestamps, pointTypeCode, sourceCode, page,
 * loadingMore) lives in fields and is reset by date picks, category picks and pulls before each
 * requestLogs call. After every handled message, refreshMode decides which pull spinner to close.
 */
package com.alnofen.youdai.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.autils.WebViewActivity;
import com.ralbenex.base.view.calendar.DPMode;
import com.ralbenex.base.view.calendar.DatePicker;
import com.ralbenex.base.view.calendar.OnDatePickedListener;
import com.ralbenex.constants.AndroidConfig;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.ralbenex.utils.TimeUtil;
import com.alnofen.youdai.adapter.IntegralBrowseAdapter;
import com.alnofen.youdai.adapter.TextAdapter;
import com.alnofen.youdai.bean.IntegralBrowseBean;
import com.alnofen.youdai.bean.TransacTionRecodMap;
import com.alnofen.youdai.http.NetworkBean;
import com.alnofen.youdai.http.WebAction;
import com.alnofen.youdai.util.MyDataUtil;
import com.alnofen.youdai.util.NetBeanUtils;
import com.alnofen.youdai.util.ScreenUtils;
import com.alnofen.youdai.util.Utils;
import com.alnofen.youdai.view.PullToRefreshLayout;
import com.alnofen.youdai.view.PullableListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：积分流水
 */
public class IntegralBrowseActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshLayout.OnRefreshListener{

    private RelativeLayout backLayout;// 返回键
    TextView startTimeView; // 起始日期
    TextView endTimeView; // 结束日期
    TextView currentView; // 可用积分
    TextView overdueView; // 即将过期积分
    TextView dayView; // 积分过期
    PullableListView listView;
    TextView titleView; // 积分标题
    private TextView problemView; // 积分问题
    private LinearLayout classifyLayout; // 分类视图
    private RelativeLayout handLayout; // 顶部布局
    private Drawable calendarDrawable; // 日历
    private Drawable greyCalendarDrawable; // 灰色日历
    IntegralBrowseAdapter adapter;
    /**
     * Backing list shared with the adapter; the handler changes it in place and calls
     * notifyDataSetChanged, so it must stay the same instance that initViews hands to
     * IntegralBrowseAdapter.
     */
    ArrayList<IntegralBrowseBean> beans;
    PullToRefreshLayout refreshLayout;
    private String startDateText = ""; // 开始日期
    private String endDateText = ""; // 结束日期
    /**
     * Seconds since the epoch as decimal text, made by dividing TimeUtil.toMillis by 1000;
     * showDatePicker parses both back with Long.parseLong, so after initDates they must hold
     * integer text.
     */
    String startTimestamp; // 开始时间戳
    String endTimestamp; // 结束时间戳
    Handler handler;
    String availablePoint;
    String expireDay;
    String expirePoint;
    String[] classifyNames = {"全部明细", "收入明细", "支出明细"}; // keys of TransacTionRecodMap.getIntegralMap()
    /**
     * Rows per page, sent to the server as text in the pagesize argument.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * One-based page index; every new filter or refresh puts it back to 1, and only onLoadMore
     * increments it.
     */
    int page = 1;
    private static final int REFRESH_MODE = 1;
    private static final int LOAD_MORE_MODE = 2;
    private static final int MODE_NONE = -1;
    /**
     * Set only by onRefresh and onLoadMore and never put back to MODE_NONE, so after the first
     * pull every later handled message also closes that pull's spinner.
     */
    int refreshMode = MODE_NONE;
    /**
     * Message codes for the handler; MSG_EMPTY has no case there but still reaches the
     * spinner-closing step below the switch.
     */
    private static final int MSG_CONFIG = 17;
    private static final int MSG_SUMMARY = 18;
    private static final int MSG_LOG_LIST = 19;
    private static final int MSG_ERROR = 20;
    private static final int MSG_NET_ERROR = 21;
    private static final int MSG_EMPTY = 22;
    /**
     * When true, MSG_LOG_LIST appends to beans instead of replacing them; only onLoadMore sets it
     * true.
     */
    Boolean loadingMore = false;
    /**
     * Filter codes passed to requestLogs; pointTypeCode is filled from the category popup, while
     * sourceCode keeps its empty start value in this class.
     */
    String sourceCode = "";
    String pointTypeCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_browse);
        StatusBarUtils.setStatusBar(this);
        // Views are looked up before bindListeners, which attaches listeners to them.
        initViews();
        bindListeners();
        // Created in onCreate on the main thread, so handleMessage runs there and may touch views
        // even when callbacks post from other threads.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_CONFIG:
                        NetworkBean.PostIntegralCfgRsp config = (NetworkBean.PostIntegralCfgRsp) msg.obj;
                        if (config.postuserdatumcfgs.info.code.equals("")) {
                        }
                        break;
                    case MSG_SUMMARY:
                        try {
                            // The summary sits under response.content; a missing key makes
                            // getString throw, and the catch leaves the previous texts on screen.
                            JSONObject str = new JSONObject(msg.obj.toString());
                            JSONObject summary = str.getJSONObject("response").getJSONObject("content");
                            availablePoint = summary.getString("available_point");
                            expireDay = summary.getString("expire_day");
                            expirePoint = summary.getString("expire_point");
                            currentView.setText(availablePoint);
                            overdueView.setText(expirePoint);
                            // For example, expire_day "3" gives "3天后即将过期的积分", while "0" switches
                            // to the same-day text.
                            if (!expireDay.toString().equals("0")) {
                                dayView.setText(expireDay + "天后即将过期的积分");
                            } else {
                                dayView.setText("今日即将过期的积分");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case MSG_LOG_LIST:
                        ArrayList<IntegralBrowseBean> list = (ArrayList<IntegralBrowseBean>) msg.obj;
                        // A fresh query replaces the list while a load-more appends: page 1 with 8
                        // rows leaves 8 beans, then page 2 with 8 rows makes 16.
                        if(!loadingMore){
                            beans.clear();
                        }
                        // A null payload adds nothing, so on a fresh query the list simply ends up
                        // empty.
                        if (list != null) {
                            for (IntegralBrowseBean logItem : list) {
                                beans.add(logItem);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case MSG_ERROR:
                        String errorMsg = (String) msg.obj;
                        Utils.showToast(IntegralBrowseActivity.this, errorMsg);
                        break;
                    case MSG_NET_ERROR:
                        Utils.showToast(IntegralBrowseActivity.this, getString(R.string.open_network));
                        break;
                }
                // Runs after every message type, errors included, so a failed request still stops
                // the refresh or load-more animation.
                if(refreshMode == REFRESH_MODE){
                    refreshLayout.refreshFinish(0);
                }else if(refreshMode == LOAD_MORE_MODE){
                    refreshLayout.loadmoreFinish(0);
                }

            }
        };
        // requested once the handler exists: a fast reply would otherwise find it null
        loadSummary();
        // Fills startTimestamp and endTimestamp; the request below needs them, and the date
        // pickers compare against them.
        initDates();
        // First page with the default date range and empty category and source codes.
        requestLogs("" + page, "" + PAGE_SIZE, startTimestamp, endTimestamp, pointTypeCode, sourceCode);


    }

    /**
     * 初始化View
     */
    private void initViews() {
        IconFontUtil.init(); // 设置字体
        backLayout = (RelativeLayout) findViewById(R.id.integral_back); // 返回
        startTimeView = (TextView) findViewById(R.id.integral_tsre_starttime); // 开始时间
        endTimeView = (TextView) findViewById(R.id.integral_tsre_endtime); // 结束时间
        classifyLayout = (LinearLayout) findViewById(R.id.integral_classify); // 分类视图
        currentView = (TextView) findViewById(R.id.integral_current); // 可用积分
        overdueView = (TextView) findViewById(R.id.integral_overdue); // 即将过期的积分
        dayView = (TextView) findViewById(R.id.integral_day); // 积分过期
        listView = (PullableListView) findViewById(R.id.integral_tsre); // 流水列表
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.integral_trre_view); // 上下拉刷新
        titleView = (TextView) findViewById(R.id.integral_title); // 积分标题
        problemView = (TextView) findViewById(R.id.integral_problem); // 积分问题
        // The help link is hidden, though bindListeners still attaches its click handler.
        problemView.setVisibility(View.GONE);
        handLayout = (RelativeLayout) findViewById(R.id.integral_hand); // 顶部布局
        handLayout.setBackgroundColor(getResources().getColor(R.color.hsd)); // 设置背景颜色
        calendarDrawable = getResources().getDrawable(R.drawable.rili02); // 日历
        greyCalendarDrawable = getResources().getDrawable(
                R.drawable.rili_grey02);
        // setCompoundDrawables draws using the drawable's own bounds, so bounds must be set first;
        // the left edge of -5 shifts the icon 5 px left.
        calendarDrawable.setBounds(-5, 0, calendarDrawable.getMinimumWidth(),
                calendarDrawable.getMinimumHeight());
        greyCalendarDrawable.setBounds(-5, 0,
                greyCalendarDrawable.getMinimumWidth(),
                greyCalendarDrawable.getMinimumHeight());
        // The list is created before the adapter so both share one instance.
        beans = new ArrayList<IntegralBrowseBean>();
        adapter = new IntegralBrowseAdapter(IntegralBrowseActivity.this, beans);
        listView.setAdapter(adapter);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        backLayout.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        classifyLayout.setOnClickListener(this); // 分类点击监听
        problemView.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent urlIntent;
        switch (v.getId()) {
            case R.id.integral_back: // 返回
                finish();
                break;
            case R.id.integral_classify: // 分类
                showClassifyPopup(v);// 弹出分类弹窗
                break;
            case R.id.integral_problem: // 帮助
                urlIntent = new Intent();
                urlIntent.setClass(IntegralBrowseActivity.this,
                        WebViewActivity.class);
                urlIntent
                        .putExtra("URL", AndroidConfig.ARTICLE_DETAIL_URL + "notice/1011");
                startActivity(urlIntent); // 启动帮助的WebView
                break;
            case R.id.integral_tsre_starttime: // 起始日期
                // The tapped field gets the blue border and coloured calendar icon, and the other
                // field gets the dark or grey variants.
                startTimeView.setBackgroundResource(R.drawable.border_corren_blue);
                endTimeView.setBackgroundResource(R.drawable.border_corren_dark);
                startTimeView.setCompoundDrawables(null, null,
                        calendarDrawable, null);
                endTimeView.setCompoundDrawables(null, null,
                        greyCalendarDrawable, null);
                // The view text must begin with year and month as hyphen-separated numbers;
                // anything else makes parseInt throw NumberFormatException or the index lookup
                // fail.
                final String[] sTrres = startTimeView.getText().toString()
                        .split("-");
                showDatePicker(true, Integer.parseInt(sTrres[0]),
                        Integer.parseInt(sTrres[1]));// 显示时间弹窗true
                break;
            case R.id.integral_tsre_endtime: // 结束日期
                endTimeView.setBackgroundResource(R.drawable.border_corren_blue);
                startTimeView.setBackgroundResource(R.drawable.border_corren_dark);
                startTimeView.setCompoundDrawables(null, null,
                        greyCalendarDrawable, null);
                endTimeView.setCompoundDrawables(null, null, calendarDrawable,
                        null);
                final String[] eTrres = endTimeView.getText().toString()
                        .split("-");
                showDatePicker(false, Integer.parseInt(eTrres[0]),
                        Integer.parseInt(eTrres[1]));// 显示时间弹窗false
                break;
        }
    }

    /**
     * 积分分类弹窗
     */
    private void showClassifyPopup(View v) {
        View popView = getLayoutInflater().inflate(
                R.layout.pop_transactionrecord, null);
        ListView list = (ListView) popView.findViewById(R.id.lt_pop_tsre);
        list.setAdapter(new TextAdapter(IntegralBrowseActivity.this, classifyNames));
        // The popup spans the full screen width and wraps its height around the three category
        // rows.
        final PopupWindow window = new PopupWindow(popView,
                ScreenUtils.getScreenWidth(IntegralBrowseActivity.this),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // A background drawable lets the outside-touch setting dismiss the popup on platforms that
        // need one.
        Drawable d = new PaintDrawable();
        window.setBackgroundDrawable(d);
        window.setOutsideTouchable(true);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // With a 1080 px screen: 1080 / 9 = 120, minus half the popup width (540) gives an x
        // offset of -420.
        int xOffset = screenWidth / 9 - window.getWidth() / 2;
        window.showAsDropDown(findViewById(R.id.integral_classify), xOffset, 0);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                titleView.setText(classifyNames[position]);
                // Looks up the server code for the chosen label; a label missing from the map
                // gives null.
                pointTypeCode = TransacTionRecodMap.getIntegralMap().get(classifyNames[position]);
                loadingMore = false;
                // Choosing a category also puts the date range back to the defaults, dropping any
                // picked dates.
                initDates();
                page = 1;
                // Here the page-size argument is an empty string rather than PAGE_SIZE.
                requestLogs("" + page, "", startTimestamp, endTimestamp, pointTypeCode, sourceCode);
                window.dismiss();
            }
        });
    }

    /**
     * 日历弹窗
     */
    private void showDatePicker(final boolean isStartPicker, int defYear,
                                int defMonth) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown first so its window exists before the picker replaces that window's
        // content.
        dialog.show();
        DatePicker picker = new DatePicker(this);
        picker.setDate(defYear, defMonth);
        picker.setMode(DPMode.SINGLE);
        picker.setOnDatePickedListener(new OnDatePickedListener() {
            @Override
            public void onDatePicked(String date) {
                if (isStartPicker) {
                    startTimeView.setText(date);
                    TimeUtil.getInstance();
                    // The picked day is turned into whole seconds through TimeUtil.toMillis,
                    // matching what initDates stores.
                    startTimestamp = String.valueOf(TimeUtil.toMillis(date + "") / 1000L);
                    // On a reversed range the new text and timestamp are already stored, but no
                    // request is sent and the dialog stays open for another pick.
                    if(Long.parseLong(startTimestamp) > Long.parseLong(endTimestamp)){
                        Utils.showToast(IntegralBrowseActivity.this, "起始时间不能大于结束时间");
                        return;
                    }
                } else {
                    endTimeView.setText(date);
                    TimeUtil.getInstance();
                    endTimestamp = String.valueOf(TimeUtil.toMillis(date + "") / 1000L);
                    if(Long.parseLong(endTimestamp) < Long.parseLong(startTimestamp)){
                        Utils.showToast(IntegralBrowseActivity.this, "结束时间不能小于起始时间");
                        return;
                    }
                }
                // A valid new range starts again from page 1 and replaces the list.
                loadingMore = false;
                page = 1;
                requestLogs("" + page, "" + PAGE_SIZE, startTimestamp, endTimestamp, pointTypeCode, sourceCode);
                dialog.dismiss();
            }
        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(picker, params);
        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * 初始化起止日期及对应的时间戳（秒）
     */
    final void initDates() {
        // Default range text comes from MyDataUtil, and the same strings feed both the views and
        // the timestamps.
        startDateText = MyDataUtil.getStartDate();
        endDateText = MyDataUtil.getEndDate();
        startTimeView.setText(startDateText);
        endTimeView.setText(endDateText);
        TimeUtil.getInstance();
        startTimestamp = String.valueOf(TimeUtil.toMillis(startDateText + "") / 1000L);
        TimeUtil.getInstance();
        endTimestamp = String.valueOf(TimeUtil.toMillis(endDateText + "") / 1000L);
    }

    /**
     * 摘要
     */
    private void loadSummary() {
        WebAction.create().getMallPoint(new WebAction.PostToMallPoint() {

            @Override
            public void onResult(int error, String json) {
                Message msg = Message.obtain();
                // A non-zero error becomes MSG_NET_ERROR, which shows only the network toast; the
                // json is attached either way.
                msg.what = error == 0 ? MSG_SUMMARY : MSG_NET_ERROR;
                msg.arg1 = MSG_SUMMARY;
                msg.obj = json;
                // Uses the handler field, which onCreate assigns before calling this method.
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 积分流水
     */
    final void requestLogs(final String page, final String pagesize,
                           final String start_ts, final String end_ts, final String pointType, final String source) {
        WebAction.create().getPointLog(page, pagesize, start_ts, end_ts, pointType, source,
                new WebAction.PostMallPointlog() {
                    @Override
                    public void onResult(int error, String str) {
                        // One Message is reused for whichever outcome below is sent.
                        Message msg = new Message();
                        if (error == 0) {
                            if (str.contains("100000")) { // success code; otherwise the server's msg is shown
                                ArrayList<IntegralBrowseBean> list = new ArrayList<IntegralBrowseBean>();
                                try {
                                    JSONObject data = NetBeanUtils.getContent(str);
                                    JSONArray logArray = data.getJSONArray("log_list");
                                    // An empty log_list sends MSG_EMPTY and then still sends
                                    // MSG_LOG_LIST with an empty list, which clears beans unless
                                    // loading more.
                                    if (logArray.length() > 0) {
                                        for (int i = 0; i < logArray.length(); i++) {
                                            JSONObject logObject = logArray.getJSONObject(i);
                                            JSONObject info  = logObject.getJSONObject("log_info");
                                            String addtime = info.getString("addtime");
                                            String point = info.getString("point");
                                            String pointType = info.getString("point_type");
                                            String sourceCode = info.getString("source");
                                            IntegralBrowseBean integralBrowseBean = new IntegralBrowseBean(point, addtime, sourceCode, pointType);
                                            list.add(integralBrowseBean);
                                        }
                                    }else{
                                        handler.sendEmptyMessage(MSG_EMPTY);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                msg.what = MSG_LOG_LIST;
                                msg.obj = list;
                                handler.sendMessage(msg);
                            } else {
                                // error content
                                try {
                                    // The server's info.msg is shown as a toast; if it cannot be
                                    // parsed, no message is sent and any pull spinner stays open.
                                    JSONObject object = NetBeanUtils.getInfo(str);
                                    String msg_detail = object.getString("msg");
                                    msg.what = MSG_ERROR;
                                    msg.obj = msg_detail;
                                    handler.sendMessage(msg);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // error network
                            handler.sendEmptyMessage(MSG_NET_ERROR);
                        }
                    }
                });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down always reloads page 1 with the current filters and replaces the list.
        refreshMode = REFRESH_MODE;
        loadingMore = false;
        page = 1;
        requestLogs("1", "" + PAGE_SIZE, startTimestamp, endTimestamp, pointTypeCode, sourceCode);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        refreshMode = LOAD_MORE_MODE;
        // page advances before the request, so a failed load-more still moves on to the next page
        // number.
        page ++;
        loadingMore = true;
        requestLogs(""+page, "" + PAGE_SIZE, startTimestamp, endTimestamp, pointTypeCode, sourceCode);
    }
}
