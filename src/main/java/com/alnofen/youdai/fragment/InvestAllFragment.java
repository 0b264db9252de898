/*
 * Shows the signed-in user's investment summary and a paged list of their tenders, with
 * pull-to-refresh and load-more. Start-up runs in a fixed order: the account summary request runs
 * first, and its reply fills the three amount views and then starts the first page request for the
 * list. Both network callbacks only post Messages; the Handler applies every view and list change.
 * Paging state (currentPage, totalPage, refreshMode) is shared by the pull callbacks, the list
 * callback and the error path. Tapping a row opens a detail screen, passing the tender's ids and a
 * category code.
 */
package com.alnofen.youdai.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.view.LoadingDialog;
import com.alnofen.youdai.activity.InvestDetailInfoActivity;
import com.alnofen.youdai.adapter.InvestAllAapter;
import com.alnofen.youdai.bean.InvestBorrowInfo;
import com.alnofen.youdai.http.WebAction;
import com.alnofen.youdai.util.DataUtil;
import com.alnofen.youdai.util.NetBeanUtils;
import com.alnofen.youdai.util.Utils;
import com.alnofen.youdai.view.PullToRefreshLayout;
import com.alnofen.youdai.view.PullableListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的投资主页面（全部投资）
 */


@SuppressLint("ValidFragment") public class InvestAllFragment extends Fragment implements
    PullToRefreshLayout.OnRefreshListener {
    /**
     * Taken from getActivity() in onCreateView and reused for toasts, view lookups, the adapter
     * and intents, so it is only valid while the fragment is attached.
     */
    Activity activity;

    /**
     * Filled only from the account summary reply: total principal, interest already received and
     * interest still to come.
     */
    TextView accountMoneyView, hadGetMoneyView, waitingMoneyView;
    LoadingDialog loadingDialog;
    private PullableListView listView;
    PullToRefreshLayout refreshLayout;
    /**
     * The same list instance is handed to the adapter and read by the row click listener, so it
     * must only be changed in place, never reassigned.
     */
    ArrayList<InvestBorrowInfo> investList;
    InvestAllAapter adapter;
    /**
     * Stays NO_MODE for the first load, so that load neither clears the list nor posts a
     * pull-finish message; each pull callback sets it before requesting.
     */
    int refreshMode = NO_MODE;
    /**
     * Holds the value of the last tapped row and is sent as the "liu" extra; the constructor and
     * non-matching rows set "0".
     */
    String investCategory;

    /**
     * Message codes handled by the Handler built in onCreateView.
     */
    private static final int MSG_ERROR = 16;
    private static final int MSG_ACCOUNT_INFO = 17;
    private static final int MSG_SERVER_ERROR = 18;
    private static final int MSG_LOAD_LIST = 19;
    private static final int MSG_REFRESH_FINISH = 20;
    private static final int MSG_LOAD_MORE_FINISH = 21;

    /**
     * Tells the list and error handlers which pull gesture started the request, so the right
     * finish call is made on the refresh layout.
     */
    private static final int REFRESH_MODE = 1;
    private static final int LOAD_MORE_MODE = 2;
    private static final int NO_MODE = -1;

    /**
     * Rows asked for per page; onLoadMore passes the literal "10", which matches.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Overwritten from the server's page_info whenever a non-empty page arrives; onLoadMore
     * compares them to decide whether another page exists.
     */
    int totalPage = 0;
    int currentPage = 1;
    Handler handler;

    public InvestAllFragment() {
        investCategory = "0";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invest_all, container, false);
        activity = this.getActivity();
        // The no-argument Handler binds to the looper of the thread running onCreateView, so every
        // view and list update below runs on that thread.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Runs for every message, including the finish messages this handler posts to
                // itself; the first message handled hides the dialog shown in initViews.
                loadingDialog.dismissLoading();
                switch (msg.what) {
                    case MSG_ERROR:
                        String message = (String)msg.obj;
                        Utils.showToast(activity, message);
                        finishPullOnError();
                        break;
                    case MSG_ACCOUNT_INFO:
                        try {
                            // A null reply returns before loadInvestList, so the list is not
                            // requested in that case.
                            if (msg.obj == null)
                                return;
                            JSONObject response = new JSONObject(msg.obj.toString());
                            JSONObject responseJSONArray =
                                response.getJSONObject("response");
                            JSONObject contenJsonObject =
                                responseJSONArray.getJSONObject("content");
                            String coupon_used = contenJsonObject.getString("coupon_used");
                            String had_interest = contenJsonObject.getString("in_repayment_yesinterest");
                            String wait_interest = contenJsonObject.getString("in_wait_interest");
                            String out_repayment_yesinterest = contenJsonObject.getString("out_repayment_yesinterest");
                            String repay_capital = contenJsonObject.getString("repay_capital");
                            String repay_interest = contenJsonObject.getString("repay_interest");
                            String reward_used = contenJsonObject.getString("reward_used");
                            String tender_num = contenJsonObject.getString("tender_num");
                            String wait_capital = contenJsonObject.getString("wait_capital");
                            String wait_interest_1 = contenJsonObject.getString("wait_interest");
                            // Total shown is repaid capital plus capital still due; e.g. "1000"
                            // and "500.5" give 1500.5, which is passed to DataUtil.formatAmount,
                            // while a sum of exactly 0 shows "0.00".
                            double accountTotal =
                                Double.parseDouble(repay_capital) + Double.parseDouble(wait_capital);
                            if (accountTotal == 0) {
                                accountMoneyView.setText("0.00");
                            } else {
                                accountMoneyView.setText(DataUtil.formatAmount(accountTotal));
                            }
                            // A value of "0" or an empty string is shown as "0.00" without
                            // formatting; any other value goes through DataUtil.formatAmountText
                            // as text.
                            if (repay_interest.equals("0") || repay_interest.equals("")
                                || repay_interest == null) {
                                hadGetMoneyView.setText("0.00");
                            } else {
                                hadGetMoneyView.setText(DataUtil.formatAmountText(repay_interest));
                            }
                            if (wait_interest_1.equals("0") || wait_interest_1.equals("")
                                || wait_interest_1 == null) {
                                waitingMoneyView.setText("0.00");
                            } else {
                                waitingMoneyView.setText(DataUtil.formatAmountText(wait_interest_1));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the summary is parsed, even if parsing threw; currentPage is
                        // 1 on first start, so page 1 of the list is requested.
                        loadInvestList(String.valueOf(currentPage),
                            String.valueOf(PAGE_SIZE),
                            "0");
                        break;
                    case MSG_SERVER_ERROR:
                        Utils.showToast(activity, "服务器异常，请稍后再试试");
                        finishPullOnError();
                        break;
                    case MSG_LOAD_LIST:
                        // Only a pull-down refresh replaces the rows; load-more and the first load
                        // append to what is already there.
                        if (refreshMode == REFRESH_MODE) {
                            investList.clear();
                        }
                        ArrayList<InvestBorrowInfo> tempList =
                            (ArrayList<InvestBorrowInfo>)msg.obj;
                        for (InvestBorrowInfo info : tempList) {
                            investList.add(info);
                        }
                        adapter.notifyDataSetChanged();
                        // Ends the pull animation that started the request; in NO_MODE nothing is
                        // posted.
                        if (refreshMode == REFRESH_MODE) {  //刷新模式
                            handler.sendEmptyMessage(MSG_REFRESH_FINISH);
                        } else if (refreshMode == LOAD_MORE_MODE) {  //加载模式
                            handler.sendEmptyMessage(MSG_LOAD_MORE_FINISH);
                        }
                        break;
                    case MSG_REFRESH_FINISH:
                        refreshLayout.refreshFinish(0);
                        break;
                    case MSG_LOAD_MORE_FINISH:
                        refreshLayout.loadmoreFinish(0);
                        break;
                    default:
                        break;
                }
            }
        };
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initViews must run first: it creates the dialog, views, list and adapter that the
        // summary reply and list reply use through the Handler.
        initViews();
        loadAccountSummary();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 初始化UI控件
     */
    private void initViews() {
        loadingDialog = new LoadingDialog(activity);
        // Shown on start and hidden when the Handler processes its first message.
        loadingDialog.showLoading();
        // Views are looked up through the activity's hierarchy rather than the inflated fragment
        // view, so they must be attached by the time onActivityCreated runs.
        accountMoneyView = (TextView)activity.findViewById(R.id.tv_fg_account_moneynum);

        hadGetMoneyView = (TextView)activity.findViewById(R.id.tv_fg_hadget_moneynum);
        waitingMoneyView = (TextView)activity.findViewById(R.id.tv_fg_waiting_moneynum);
        listView = (PullableListView)activity.findViewById(R.id.lv_fg_invest);
        refreshLayout =
            (PullToRefreshLayout)activity.findViewById(R.id.lv_fg_invest_all_view);
        refreshLayout.setOnRefreshListener(this);
        investList = new ArrayList<InvestBorrowInfo>();
        adapter = new InvestAllAapter(activity, investList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
                Intent intent =
                    new Intent(activity, InvestDetailInfoActivity.class);
                intent.putExtra("tender_id", investList.get(position)
                    .getTender_id());
                intent.putExtra("borrow_name", investList.get(position)
                    .getBorrow_name());
                intent.putExtra("borrow_id", investList.get(position)
                    .getBorrow_id());
                // Chooses the "liu" extra: a name containing "PIAO_JU_DAI" with real_state "4"
                // gives "3", the same name with any other state gives "1", and any other name
                // gives "0".
                if (investList.get(position).getBorrow_name()
                    .contains("PIAO_JU_DAI")) {
                    if (investList.get(position).getReal_state().equals("4")) {
                        investCategory = "3";
                    } else {
                        investCategory = "1";
                    }

                } else {
                    investCategory = "0";
                }
                intent.putExtra("liu", investCategory);
                startActivity(intent);
            }
        });
    }

    // ******************************************数据请求********************************************************//

    private void loadAccountSummary() {
        // Posts the raw reply string to the Handler as MSG_ACCOUNT_INFO; the result code is stored
        // in arg1, but the Handler does not read it.
        WebAction.create().getAccount(new WebAction.PostAccount() {

            @Override
            public void onResult(int code, String response) {
                Message msg = Message.obtain();
                msg.what = MSG_ACCOUNT_INFO;
                msg.arg1 = code;
                msg.obj = response;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Requests one page of tenders and posts the result to the Handler. A reply is treated as a
     * success when code is 0 and the body contains "100000". Rows are parsed into a temporary list
     * and handed over as MSG_LOAD_LIST. A failure reply posts its "msg" text as MSG_ERROR, and
     * anything else posts MSG_SERVER_ERROR.
     */
    final void loadInvestList(String pageNumber, String pageSize, String liu) {

        WebAction.create().getTenderList(pageNumber,
            pageSize,
            liu,
            new WebAction.PostToInvestdetailCb() {

                @Override
                public void onResult(int code, String response) {
                    Message msg = new Message();
                    if (code == 0) {
                        if (response.contains("100000")) {
                            JSONObject jsonObject = null;
                            String all_count;
                            String borrow_id;
                            String borrow_name;
                            String borrow_status;
                            String borrow_style;
                            String pay_count;
                            String tender_add_time;
                            String tender_end_time;
                            String tender_id;
                            String tender_interest;
                            String tender_money;
                            String loanInterest;
                            String contract;
                            int isFlexible;
                            String real_state;
                            ArrayList<InvestBorrowInfo> tempList =
                                new ArrayList<InvestBorrowInfo>();
                            try {
                                JSONObject jsonObject2 =
                                    NetBeanUtils.getContent(response);
                                JSONArray tender_listArray =
                                    jsonObject2.getJSONArray("tender_list");
                                // An empty tender_list skips page_info, so totalPage and
                                // currentPage keep their previous values and an empty list is
                                // posted.
                                if (tender_listArray.length() > 0) {
                                    for (int i = 0; i < tender_listArray
                                        .length(); i++) {
                                        jsonObject =
                                            tender_listArray.getJSONObject(i)
                                                .getJSONObject("tender_info");
                                        all_count =
                                            jsonObject.getString("all_count");
                                        borrow_id =
                                            jsonObject.getString("borrow_id");
                                        borrow_name =
                                            jsonObject.getString("borrow_name");
                                        borrow_status =
                                            jsonObject.getString("borrow_status");
                                        borrow_style =
                                            jsonObject.getString("borrow_style");
                                        pay_count =
                                            jsonObject.getString("pay_count");
                                        tender_add_time =
                                            jsonObject.getString("tender_add_time");
                                        tender_end_time =
                                            jsonObject.getString("tender_end_time");
                                        tender_id =
                                            jsonObject.getString("tender_id");
                                        tender_interest =
                                            jsonObject.getString("tender_interest");
                                        tender_money =
                                            jsonObject.getString("tender_money");
                                        loanInterest =
                                            jsonObject.getString("tender_wait_interest");
                                        real_state =
                                            jsonObject.getString("real_state");
                                        contract =
                                            jsonObject.getString("contractId");
                                        // Read as an int and stored on the bean as a boolean,
                                        // where true means the value is 1.
                                        isFlexible =
                                            jsonObject.getInt("is_lazy_tender");
                                        InvestBorrowInfo ib =
                                            new InvestBorrowInfo(all_count,
                                                borrow_id,
                                                borrow_name,
                                                real_state,
                                                borrow_style,
                                                pay_count,
                                                tender_add_time,
                                                tender_end_time,
                                                tender_id,
                                                tender_interest,
                                                tender_money,
                                                loanInterest,
                                                contract);
                                        ib.setBorrow_type(jsonObject.getInt("borrow_type"));
                                        ib.setIs_lazy_tender(isFlexible == 1);
                                        tempList.add(ib);
                                    }
                                    // currentPage takes the page number the server reports,
                                    // replacing the value onLoadMore just incremented.
                                    jsonObject =
                                        jsonObject2.getJSONObject("page_info");
                                    totalPage =
                                        Integer.parseInt(jsonObject.getString("total_page"));
                                    currentPage =
                                        Integer.parseInt(jsonObject.getString("current_page"));
                                }
                            } catch (JSONException e) {
                                // A JSONException part-way through still posts MSG_LOAD_LIST with
                                // the rows parsed before it.
                                e.printStackTrace();
                            }
                            msg.what = MSG_LOAD_LIST;
                            msg.obj = tempList;
                            handler.sendMessage(msg);
                        } else {
                            JSONObject jsonObject;
                            try {
                                // An error body is expected to carry a "msg" field; if that cannot
                                // be read, a generic server error is shown instead.
                                jsonObject = NetBeanUtils.getResponse(response);
                                String message = jsonObject.getString("msg");
                                msg.what = MSG_ERROR;
                                msg.obj = message;
                                handler.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(MSG_SERVER_ERROR);
                            }
                        }
                    } else {
                        // A non-zero transport code skips parsing entirely.
                        handler.sendEmptyMessage(MSG_SERVER_ERROR);
                    }
                }
            });
    }

    // *******************************************PullToRefresh************************************************//
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resets to page 1; the reply clears the list before adding rows because refreshMode is
        // REFRESH_MODE.
        refreshMode = REFRESH_MODE;
        currentPage = 1;
        loadInvestList(String.valueOf(currentPage),
            String.valueOf(PAGE_SIZE),
            "0");
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        refreshMode = LOAD_MORE_MODE;
        // Requests the next page only while pages remain; e.g. with currentPage 2 and totalPage 3,
        // page 3 is requested, while with 3 of 3 the pull is ended with no request.
        if (currentPage < totalPage) {
            currentPage = currentPage + 1;
            loadInvestList(currentPage + "", "10", "0");
        } else {
            handler.sendEmptyMessage(MSG_LOAD_MORE_FINISH);
        }
    }

    /**
     * Ends whichever pull is active after an error. For load-more it also undoes the increment
     * from onLoadMore, so the same page is asked for again on the next pull; e.g. if page 3 fails,
     * currentPage goes back to 2.
     */
    private void finishPullOnError() {
        if (refreshMode == REFRESH_MODE) {
            handler.sendEmptyMessage(MSG_REFRESH_FINISH);
        } else if (refreshMode == LOAD_MORE_MODE) {
            currentPage = currentPage - 1;
            handler.sendEmptyMessage(MSG_LOAD_MORE_FINISH);
        }
    }

}
