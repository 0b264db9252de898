/*
 * Lists the user's account transactions page by page, filtered by record type and date range, with
 * pull-to-refresh and load-more. Every request goes through requestRecords, whose callback parses
 * the JSON reply and posts a message to the handler built in onCreate. That handler updates the
 * shared records list and adapter, then finishes whichever indicator loadAction names. The
 * three-month and one-year buttons, the type popup and the date picker each rewrite startDate,
 * endDate or recordType and restart from page 1. onLoadMore advances pageIndex and sets
 * loadingMore so the next result is appended rather than replacing the list. The handler must
 * exist before the first request, and the views must be bound before setThreeMonthRange writes to
 * them.
 */
package com.alnofen.youdai.activity;

import android.annotation.SuppressLint;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.view.LoadingDialog;
import com.ralbenex.base.view.calendar.DPMode;
import com.ralbenex.base.view.calendar.DatePicker;
import com.ralbenex.base.view.calendar.OnDatePickedListener;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.newactivity.login.LoginActivity;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.adapter.TextAdapter;
import com.alnofen.youdai.adapter.TransactionRecordAdapter;
import com.alnofen.youdai.bean.TransacTionRecodMap;
import com.alnofen.youdai.bean.TransactionRecordLogInfo;
import com.alnofen.youdai.http.WebAction;
import com.alnofen.youdai.util.MyDataUtil;
import com.alnofen.youdai.util.NetBeanUtils;
import com.alnofen.youdai.util.ScreenUtils;
import com.alnofen.youdai.util.Utils;
import com.alnofen.youdai.view.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易记录页面
 */
@SuppressLint("ResourceAsColor")
public class TransactionRecordActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    /**
     * Page size sent as a string with the page requests.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Values for loadAction. After each handler message the matching pull-to-refresh indicator is
     * finished; NO_SELECTION, the starting value, finishes neither.
     */
    private static final int MODE_REFRESH = 1;
    private static final int MODE_LOAD_MORE = 2;
    private static final int NO_SELECTION = -1;
    /**
     * Message codes for the handler. The callback in requestRecords sends MSG_ERROR,
     * MSG_NETWORK_ERROR, MSG_LIST_LOADED and MSG_LIST_CHANGED.
     */
    private static final int MSG_LIST_LOADED = 19;
    private static final int MSG_LIST_CHANGED = 20;
    private static final int MSG_TOAST = 17;
    private static final int MSG_ERROR = 16;
    private static final int MSG_NETWORK_ERROR = 18;
    private static final int MSG_RELOGIN = 21;
    TransactionRecordAdapter adapter;
    ImageView upDownArrow;
    LoadingDialog loadingDialog;

    /**
     * 日历的数据
     */
    private Drawable calendarIcon;
    /**
     * The normal icon marks the date field being edited and the grey one marks the other.
     * initViews gives both bounds because setCompoundDrawables draws a drawable with its own
     * bounds.
     */
    private Drawable calendarIconGrey;
    TextView startTimeView;
    TextView endTimeView;

    private TextView threeMonthView;
    private TextView oneYearView;
    TextView titleView;
    private LinearLayout threeMonthLayout;
    private LinearLayout oneYearLayout;
    private ListView listView;
    PullToRefreshLayout refreshLayout;

    Handler handler;
    ArrayList<TransactionRecordLogInfo> records;
    /**
     * One-based page number. onRefresh and every filter change reset it to 1, and onLoadMore adds
     * 1 before requesting. After each parsed reply it is overwritten with the server's
     * current_page.
     */
    int pageIndex = 1;
    /**
     * Remembers whether the last user action was a refresh or a load-more, so the handler knows
     * which indicator to close. It keeps its value until the next such action.
     */
    int loadAction = NO_SELECTION;
    /**
     * Both dates are held as digit strings without dashes, because that is the form requestRecords
     * sends and the date checks compare numerically.
     */
    String startDate = "";
    String endDate = "";
    /**
     * Type filter sent with each request. It starts empty, can be preset by the rechargeRecord
     * extra, and is replaced from the popup via TransacTionRecodMap.
     */
    String recordType = "";
    /**
     * Labels shown in the type popup. Each one also serves as the lookup key for the record type
     * sent to the server.
     */
    String[] popupItems = {"全部", "投资", "还款", "充值", "提现"};
    /**
     * When true, the next MSG_LIST_LOADED appends to records; when false, it clears them first.
     */
    Boolean loadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_record);
        StatusBarUtils.setStatusBar(this);
        // Views are bound first because initDefaultDateRange writes the default dates into the
        // start and end text views.
        initViews();

        initDefaultDateRange();

        // A caller can open the screen already filtered by passing the type in rechargeRecord; it
        // is applied before the first request.
        String rechargeRecord = getIntent().getStringExtra("rechargeRecord");
        if (rechargeRecord != null) {
            recordType = rechargeRecord;
        }

        // Created on the main thread in onCreate, so every change to records, the adapter and the
        // indicators runs on that thread, whichever thread the web callback uses.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case MSG_ERROR:
                        String error = (String) msg.obj;
                        Utils.showToast(TransactionRecordActivity.this, error);
                        break;
                    case MSG_NETWORK_ERROR:
                        Utils.showToast(TransactionRecordActivity.this,
                                "网络出错,请稍后再试");
                        break;
                    case MSG_LIST_LOADED:
                        ArrayList<TransactionRecordLogInfo> loadedList = (ArrayList<TransactionRecordLogInfo>) msg.obj;
                        // A refresh or filter change replaces the list; a load-more keeps the rows
                        // already shown. A null list, sent past the last page or when the reply
                        // had no entries, therefore empties the list on refresh and adds nothing
                        // on load-more.
                        if (!loadingMore) {
                            records.clear();
                        }
                        if (loadedList != null) {
                            for (TransactionRecordLogInfo item : loadedList) {
                                records.add(item);
                            }
                        }
                        // Reset here so only a new onLoadMore makes the next result append.
                        loadingMore = false;
                        adapter.notifyDataSetChanged();
                        break;
                    case MSG_LIST_CHANGED:
                        adapter.notifyDataSetChanged();
                        break;
                    // An arg1 of 10000 only shows a toast; any other value logs the user out,
                    // opens LoginActivity and closes this screen.
                    case MSG_RELOGIN:
                        loadingDialog.dismissLoading();
                        if (10000 == msg.arg1) {
                            Utils.showToast(TransactionRecordActivity.this,
                                    "");
                        } else {
                            UserFacade.getInstance().logout();
                            Intent intent = new Intent(TransactionRecordActivity.this,
                                    LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        break;
                }

                // Runs after every message type, so errors also stop the spinning indicator.
                if (loadAction == MODE_REFRESH) {
                    refreshLayout.refreshFinish(0);

                } else if (loadAction == MODE_LOAD_MORE) {
                    refreshLayout.loadmoreFinish(0);
                }
            }
        };
        requestRecords("" + pageIndex, PAGE_SIZE + "", recordType,
                startDate, endDate); // once the handler exists: the callback posts there

    }

    private void initViews() {
        findViewById(R.id.t_b_back).setOnClickListener(this);
        findViewById(R.id.tv_trre_titlename).setOnClickListener(this);
        findViewById(R.id.tv_tsre_starttime).setOnClickListener(this);
        findViewById(R.id.tv_tsre_endtime).setOnClickListener(this);
        calendarIcon = getResources().getDrawable(R.drawable.rili02);
        calendarIconGrey = getResources().getDrawable(R.drawable.rili_grey02);
        calendarIcon.setBounds(-5, 0, calendarIcon.getMinimumWidth(),
                calendarIcon.getMinimumHeight());
        calendarIconGrey.setBounds(-5, 0,
                calendarIconGrey.getMinimumWidth(),
                calendarIconGrey.getMinimumHeight());
        upDownArrow = (ImageView) findViewById(R.id.img_trre_up_down);
        titleView = (TextView) findViewById(R.id.tv_trre_titlename);
        threeMonthView = (TextView) findViewById(R.id.tv_tsre_threemonth);
        startTimeView = (TextView) findViewById(R.id.tv_tsre_starttime);
        endTimeView = (TextView) findViewById(R.id.tv_tsre_endtime);
        oneYearView = (TextView) findViewById(R.id.tv_tsre_oneyear);
        threeMonthLayout = (LinearLayout) findViewById(R.id.ll_tsre_three);
        oneYearLayout = (LinearLayout) findViewById(R.id.ll_tsre_oneyear);
        listView = (ListView) findViewById(R.id.lt_tsre);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh__trre_view);
        refreshLayout.setOnRefreshListener(this);
        threeMonthView.setOnClickListener(this);
        upDownArrow.setOnClickListener(this);
        oneYearView.setOnClickListener(this);
        refreshLayout.autoRefresh();
        records = new ArrayList<TransactionRecordLogInfo>();
        adapter = new TransactionRecordAdapter(this, records);
        listView.setAdapter(adapter);
    }

    /**
     * 初始化默认时间范围：最近3个月的
     */
    private void initDefaultDateRange() {
        setThreeMonthRange();
    }

    /**
     * Fetches one page of the account log for the given filters. The callback never touches views
     * directly: every outcome reaches the screen as a message to the handler.
     */
    final void requestRecords(final String pageIndex, final String pageSize,
                              final String type, final String strDate, final String endDate) {
        WebAction.create().getAccountLogList(pageIndex, pageSize, type, strDate, endDate,
                new WebAction.PostToAccountLoglistCb() {
                    @Override
                    public void onResult(int err, String result) {
                        Message msg = new Message();
                        if (err == 0) {
                            // A reply whose text contains 100000 is parsed as a page of records.
                            // Any other reply is read as an error object, and its msg is shown.
                            if (result.contains("100000")) {
                                ArrayList<TransactionRecordLogInfo> items = null;
                                try {
                                    JSONObject json = NetBeanUtils.getDataObject(result);
                                    JSONArray array = json.getJSONArray("log_list");
                                    JSONObject object = json
                                            .getJSONObject("page_info");
                                    String totalPage = object.getString("total_page");
                                    String currentPage = object
                                            .getString("current_page");

                                    // Compared with the activity's pageIndex, which onLoadMore has
                                    // already advanced. For example, with total_page 3 and
                                    // pageIndex raised to 4, items stays null, so a load-more adds
                                    // nothing and pageIndex is then set back to the server's
                                    // current_page.
                                    if (Integer.valueOf(totalPage) < Integer
                                            .valueOf(TransactionRecordActivity.this.pageIndex)) {
                                        // 最后一页，不再加载
                                    } else {
                                        // Each entry's log_info supplies account_type, addtime,
                                        // money, reward and status, which become one
                                        // TransactionRecordLogInfo.
                                        if (array.length() > 0) {
                                            items = new ArrayList<TransactionRecordLogInfo>();
                                            for (int i = 0; i < array.length(); i++) {
                                                JSONObject logObject = array
                                                        .getJSONObject(i);
                                                JSONObject jsonLogObject = logObject
                                                        .getJSONObject("log_info");
                                                String accountType = jsonLogObject
                                                        .getString("account_type");
                                                String addTime = jsonLogObject
                                                        .getString("addtime");
                                                String money = jsonLogObject
                                                        .getString("money");
                                                String reward = jsonLogObject
                                                        .getString("reward");
                                                String status = jsonLogObject
                                                        .getString("status");
                                                items.add(new TransactionRecordLogInfo(
                                                        accountType, addTime, money,
                                                        reward, status));
                                            }
                                        } else {
                                            // An empty page only refreshes the adapter here; the
                                            // MSG_LIST_LOADED sent below still follows with a null
                                            // list.
                                            handler.sendEmptyMessage(MSG_LIST_CHANGED);
                                        }
                                    }
                                    // Keeps the local page number in step with the server, so the
                                    // next load-more asks for the page after the one the server
                                    // actually returned.
                                    TransactionRecordActivity.this.pageIndex = Integer
                                            .valueOf(currentPage);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // After a parse error the code still falls through and posts
                                    // MSG_LIST_LOADED, with items either null or holding the
                                    // entries parsed before the failure.
                                    handler.sendEmptyMessage(MSG_LIST_CHANGED);
                                }

                                msg.what = MSG_LIST_LOADED;
                                msg.obj = items;
                                handler.sendMessage(msg);
                            } else {
                                try {
                                    // If the error object has no msg, the exception is only
                                    // printed and no message is posted, so the indicators stay
                                    // open.
                                    String info = NetBeanUtils.getErrorObject(result).getString("msg");
                                    msg.what = MSG_ERROR;
                                    msg.obj = info;
                                    handler.sendMessage(msg);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // A non-zero err means the request itself failed, and a generic
                            // network toast is shown.
                            handler.sendEmptyMessage(MSG_NETWORK_ERROR);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.t_b_back: // 返回键
                finish();
                break;
            case R.id.tv_trre_titlename: // 中间的标题
            // The title and the arrow both open the type popup. The arrow turns upward while the
            // popup is open, and the popup's item click turns it back down.
            case R.id.img_trre_up_down: // 上下箭头
                upDownArrow.setImageResource(R.drawable.up_03);
                showTypeMenu(v);
                break;
            // 近3个月——开始
            case R.id.tv_tsre_threemonth:
                threeMonthView.setTextColor(getResources().getColor(R.color.red));
                oneYearView.setTextColor(getResources().getColor(R.color.gray));
                threeMonthLayout.setBackgroundColor(getResources().getColor(
                        R.color.red));
                oneYearLayout.setBackgroundColor(getResources().getColor(
                        R.color.gray));
                refreshLayout.autoRefresh();
                setThreeMonthRange();
                // A new date range always starts again from the first page.
                pageIndex = 1;
                requestRecords("" + pageIndex, PAGE_SIZE + "", recordType,
                        startDate, endDate);
                break;
            // 近1年——开始
            case R.id.tv_tsre_oneyear:
                threeMonthView
                        .setTextColor(getResources().getColor(R.color.gray));
                oneYearView.setTextColor(getResources().getColor(R.color.red));
                threeMonthLayout.setBackgroundColor(getResources().getColor(
                        R.color.gray));
                oneYearLayout.setBackgroundColor(getResources().getColor(
                        R.color.red));
                setOneYearRange();
                refreshLayout.autoRefresh();
                pageIndex = 1;
                requestRecords("" + pageIndex, PAGE_SIZE + "", recordType,
                        startDate, endDate);
                break;

            case R.id.tv_tsre_starttime:
                startTimeView.setBackgroundResource(R.drawable.border_corren_blue);
                endTimeView.setBackgroundResource(R.drawable.border_corren_dark);
                startTimeView.setCompoundDrawables(null, null, calendarIcon,
                        null);
                endTimeView.setCompoundDrawables(null, null, calendarIconGrey,
                        null);
                // The field shows a dashed date, so after splitting, the first part is the year
                // and the second the month; these preset the picker.
                String time1 = startTimeView.getText().toString();
                String[] strs1 = time1.split("-");
                showDatePicker(true, Integer.parseInt(strs1[0]),
                        Integer.parseInt(strs1[1]));
                break;

            case R.id.tv_tsre_endtime:
                endTimeView.setBackgroundResource(R.drawable.border_corren_blue);
                startTimeView.setBackgroundResource(R.drawable.border_corren_dark);
                startTimeView.setCompoundDrawables(null, null,
                        calendarIconGrey, null);
                endTimeView.setCompoundDrawables(null, null, calendarIcon, null);
                String time2 = endTimeView.getText().toString();
                String[] strs2 = time2.split("-");
                // Same as for the start field, but the picker writes its result to the end date.
                showDatePicker(false, Integer.parseInt(strs2[0]),
                        Integer.parseInt(strs2[1]));
                break;
        }

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-to-refresh always reloads page 1 with the current filters and replaces the list.
        loadAction = MODE_REFRESH;
        loadingMore = false;
        pageIndex = 1;
        requestRecords("1", PAGE_SIZE + "", recordType, startDate, endDate);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        loadAction = MODE_LOAD_MORE;
        // Asks for the next page. loadingMore makes the handler append the result to the rows
        // already shown.
        pageIndex += 1;
        loadingMore = true;
        requestRecords(pageIndex + "", PAGE_SIZE + "", recordType, startDate,
                endDate);

    }

    /**
     * Sets the range to the last three months. The text views show the dashed dates, and the
     * fields keep the same dates with the dashes removed. It also resets the calendar icons so the
     * start field looks selected.
     */
    final void setThreeMonthRange() {
        startDate = MyDataUtil.getThreeMonthsAgo();
        endDate = MyDataUtil.getToday();
        startTimeView.setText(startDate);
        endTimeView.setText(endDate);
        startTimeView.setCompoundDrawables(null, null, calendarIcon, null);
        endTimeView.setCompoundDrawables(null, null, calendarIconGrey, null);
        // Joining the split parts drops the dashes, so a year-month-day string becomes one run of
        // digits in the same order.
        String str[] = startDate.split("-");
        StringBuffer sb = new StringBuffer();
        for (String s : str) {
            sb.append(s);
        }
        startDate = sb.toString();

        String str1[] = endDate.split("-");
        StringBuffer sb1 = new StringBuffer();
        for (String s : str1) {
            sb1.append(s);
        }
        endDate = sb1.toString();
    }

    /**
     * Same as setThreeMonthRange but starting one year back. It leaves the calendar icons as they
     * are.
     */
    private void setOneYearRange() {
        startDate = MyDataUtil.getOneYearAgo();
        endDate = MyDataUtil.getToday();
        startTimeView.setText(startDate);
        endTimeView.setText(endDate);
        String str[] = startDate.split("-");
        StringBuffer sb = new StringBuffer();
        for (String s : str) {
            sb.append(s);
        }
        startDate = sb.toString();

        String str1[] = endDate.split("-");
        StringBuffer sb1 = new StringBuffer();
        for (String s : str1) {
            sb1.append(s);
        }
        endDate = sb1.toString();
    }

    /**
     * Opens a drop-down under the title listing popupItems. Picking an entry sets a new record
     * type and reloads page 1 over the last three months.
     */
    private void showTypeMenu(View v) {
        TextAdapter adapter = null;
        View view = getLayoutInflater().inflate(R.layout.pop_transactionrecord,
                null);
        ListView listmenu = (ListView) view.findViewById(R.id.lt_pop_tsre);
        adapter = new TextAdapter(this, popupItems);
        listmenu.setAdapter(adapter);
        // The popup is one third of the screen wide and only as tall as its list.
        final PopupWindow window = new PopupWindow(view, ScreenUtils.getScreenWidth(
                this) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // With a background drawable set and outside touches enabled, tapping outside the popup
        // dismisses it.
        window.setBackgroundDrawable(new PaintDrawable());
        window.setOutsideTouchable(true);
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int w = manager.getDefaultDisplay().getWidth();
        // For example, if both widths are 1080 px, the popup is 360 px wide and k = 120 - 180 =
        // -60, so the popup sits 60 px left of the title's left edge.
        int k = w / 9 - window.getWidth() / 2;
        window.showAsDropDown(findViewById(R.id.tv_trre_titlename), k, 0);
        listmenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                titleView.setText(popupItems[position]);
                // The chosen label is the key into the type map, and the mapped value becomes the
                // filter sent to the server.
                recordType = TransacTionRecodMap.getOtherRecordMap().get(
                        popupItems[position]);
                refreshLayout.autoRefresh();
                loadingMore = false;
                // Changing the type also resets the date range to the last three months.
                setThreeMonthRange();
                pageIndex = 1;
                requestRecords("" + pageIndex, "", recordType, startDate,
                        endDate);
                upDownArrow.setImageResource(R.drawable.down_03);
                window.dismiss();

            }
        });
    }

    /**
     * 显示时间选择器
     */
    private void showDatePicker(final boolean start, int defYear, int defMonth) {
        // The dialog is shown first and its window content is then replaced by the calendar view,
        // so no default dialog layout appears.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        DatePicker picker = new DatePicker(this);
        // The picker opens at the year and month taken from the tapped field.
        picker.setDate(defYear, defMonth);
        picker.setMode(DPMode.SINGLE);
        picker.setOnDatePickedListener(new OnDatePickedListener() {

            @Override
            public void onDatePicked(String date) {

                if (start) {
                    startTimeView.setText(date);
                    // Single-digit parts are padded, so a month of 3 becomes 03. This keeps every
                    // date the same length, so numeric comparison matches date order.
                    String as[] = date.split("-");
                    StringBuffer sb = new StringBuffer();
                    for (String s : as) {
                        if (s.length() == 1) {
                            s = "0" + s;
                        }
                        sb.append(s);
                    }
                    startDate = sb.toString();
                    // startDate and the text view already hold the new value when this check
                    // fails. The toast appears, the dialog stays open and no request is sent.
                    if (Float.parseFloat(startDate) > Float
                            .parseFloat(TransactionRecordActivity.this.endDate)) {
                        Utils.showToast(TransactionRecordActivity.this,
                                "\u8d77\u59cb\u65f6\u95f4\u4e0d\u80fd\u5927\u4e8e\u7ed3\u675f\u65f6\u95f4");
                        return;
                    }
                } else {
                    endTimeView.setText(date);
                    String as[] = date.split("-");
                    StringBuffer sb = new StringBuffer();
                    for (String s : as) {
                        if (s.length() == 1) {
                            s = "0" + s;
                        }
                        sb.append(s);
                    }
                    endDate = sb.toString();
                    // Rejects an end date after today, using the dashless form from
                    // MyDataUtil.getTodayNumber.
                    if (Float
                            .parseFloat(endDate) > Float
                            .parseFloat(MyDataUtil.getTodayNumber())) {
                        Utils.showToast(TransactionRecordActivity.this,
                                "\u7ed3\u675f\u65f6\u95f4\u4e0d\u80fd\u5927\u4e8e\u5f53\u524d\u65f6\u95f4");
                        return;
                    }
                    if (Float.parseFloat(endDate) < Float
                            .parseFloat(startDate)) {
                        Utils.showToast(TransactionRecordActivity.this,
                                "\u7ed3\u675f\u65f6\u95f4\u4e0d\u80fd\u5c0f\u4e8e\u8d77\u59cb\u65f6\u95f4");
                        return;
                    }
                }

                // A valid pick reloads from page 1 with the new range, then closes the dialog.
                refreshLayout.autoRefresh();
                pageIndex = 1;
                requestRecords("" + pageIndex, PAGE_SIZE + "", recordType,
                        startDate, endDate);
                dialog.dismiss();

            }
        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The calendar fills the dialog's width and wraps its height.
        dialog.getWindow().setContentView(picker, params);
        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    protected void onResume() {
        // Analytics page tracking starts here keyed by class name and is ended with the same key
        // in onPause.
        super.onResume();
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
