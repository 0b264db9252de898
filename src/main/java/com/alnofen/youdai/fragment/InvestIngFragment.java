/*
 * Lists the user's tenders of one list type in pages of ten. onCreateView builds the list and a
 * main-thread Handler, then requests page 1. The network callback parses the reply into
 * InvestBorrowInfo objects and posts them in a Message. Only the handler changes investList: it
 * replaces the rows after a pull-to-refresh, appends them otherwise, and then ends whichever pull
 * gesture is active. A subclass shows another tab by overriding listType(), and tapping a row
 * opens InvestDetailInfoActivity with the tender's ids and a liu flag.
 */
package com.alnofen.youdai.fragment;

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

import com.ralbenex.app.R;
import com.ralbenex.base.view.LoadingDialog;
import com.alnofen.youdai.activity.InvestDetailInfoActivity;
import com.alnofen.youdai.adapter.InvestAllAapter;
import com.alnofen.youdai.bean.InvestBorrowInfo;
import com.alnofen.youdai.http.WebAction;
import com.alnofen.youdai.util.NetBeanUtils;
import com.alnofen.youdai.util.Utils;
import com.alnofen.youdai.view.PullToRefreshLayout;
import com.alnofen.youdai.view.PullableListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资记录 - 持有中: the user's tenders whose loan is being repaid (app_tenderlist list_type "5",
 * the real_state of 还款中, as 流标 uses "4"), paged with pull-to-refresh and load-more.
 * Views are looked up in this fragment's own view, so the tabs of InvestRecordActivity may
 * share a layout.
 */
public class InvestIngFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Tags that tell handler which branch to run; their values only need to differ from each
     * other.
     */
    private static final int MSG_SHOW_TOAST = 16;
    private static final int MSG_SERVER_ERROR = 18;
    private static final int MSG_DATA_LOADED = 19;
    /**
     * Rows asked for per request, sent as the page-size argument of getTenderList.
     */
    private static final int PAGE_SIZE = 10;

    Activity activity;
    PullToRefreshLayout refreshLayout;
    /**
     * Backing list shared with the adapter. It is changed only inside handler, just before
     * notifyDataSetChanged.
     */
    ArrayList<InvestBorrowInfo> investList = new ArrayList<InvestBorrowInfo>();
    InvestAllAapter adapter;
    Handler handler;
    LoadingDialog loadingDialog;
    /**
     * Paging state taken from the page_info of the last non-empty reply. Until a page arrives
     * totalPages is 0, so load-more only ends the gesture.
     */
    int totalPages = 0;
    int currentPage = 1;
    /**
     * Set by the pull gestures. handler checks refreshing to choose replace over append, and
     * finishPull clears both flags.
     */
    boolean refreshing;
    boolean loadingMore;

    /** list_type of app_tenderlist. */
    protected String listType() {
        // Read on every request, so an override changes which list each page comes from.
        return "5";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invest_ing, container, false);
        activity = getActivity();
        PullableListView listView = (PullableListView) view.findViewById(R.id.lv_ing_invest);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.lv_fg_invest_ing_view);
        refreshLayout.setOnRefreshListener(this);
        adapter = new InvestAllAapter(activity, investList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                InvestBorrowInfo info = investList.get(position);
                Intent intent = new Intent(activity, InvestDetailInfoActivity.class);
                intent.putExtra("tender_id", info.getTender_id());
                intent.putExtra("borrow_name", info.getBorrow_name());
                intent.putExtra("borrow_id", info.getBorrow_id());
                // Same rule as InvestAllFragment.
                String liu = "0";
                // liu stays "0" unless the loan name contains the marker. Then real_state "4"
                // gives "3" and any other state gives "1", e.g. state "5" gives "1".
                if (info.getBorrow_name().contains("PIAO_JU_DAI")) {
                    liu = "4".equals(info.getReal_state()) ? "3" : "1";
                }
                intent.putExtra("liu", liu);
                startActivity(intent);
            }
        });
        // Created on the main thread in onCreateView, so results posted from the network callback
        // are applied there, along with all view and list changes.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The dialog is dismissed for every outcome, success or error, so no reply leaves
                // it showing.
                loadingDialog.dismissLoading();
                switch (msg.what) {
                    case MSG_SHOW_TOAST:
                        Utils.showToast(activity, (String) msg.obj);
                        break;
                    case MSG_SERVER_ERROR:
                        Utils.showToast(activity, "服务器异常，请稍后再试试");
                        break;
                    case MSG_DATA_LOADED:
                        // A refresh reply replaces the rows, while the first load and load-more
                        // append them, e.g. a second page of ten grows the list from 10 to 20.
                        if (refreshing) {
                            investList.clear();
                        }
                        // The only sender of MSG_DATA_LOADED puts an ArrayList<InvestBorrowInfo>
                        // in obj, which makes this unchecked cast hold.
                        investList.addAll((ArrayList<InvestBorrowInfo>) msg.obj);
                        adapter.notifyDataSetChanged();
                        break;
                }
                // Runs after every message type, so errors also stop the spinner of the pull that
                // started the request.
                finishPull();
            }
        };
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.showLoading();
        loadInvestList(currentPage);
        return view;
    }

    /**
     * Ends only the gestures whose flag is set and clears that flag, so a second call does nothing
     * more.
     */
    private void finishPull() {
        if (refreshing) {
            refreshing = false;
            refreshLayout.refreshFinish(0);
        }
        if (loadingMore) {
            loadingMore = false;
            refreshLayout.loadmoreFinish(0);
        }
    }

    /**
     * The callback neither touches views nor investList. It parses the reply and posts a Message,
     * and handler applies the result.
     */
    private void loadInvestList(int page) {
        WebAction.create().getTenderList(String.valueOf(page), String.valueOf(PAGE_SIZE), listType(),
                new WebAction.PostToInvestdetailCb() {
            @Override
            public void onResult(int errorCode, String result) {
                Message msg = new Message();
                // A non-zero error code or a null body is reported as a server error without any
                // parsing.
                if (errorCode != 0 || result == null) {
                    handler.sendEmptyMessage(MSG_SERVER_ERROR);
                    return;
                }
                try {
                    // A reply whose text lacks "100000" anywhere counts as failed, and its info
                    // msg is shown as a toast. The check is a substring search, not a read of a
                    // parsed field.
                    if (!result.contains("100000")) {
                        msg.what = MSG_SHOW_TOAST;
                        msg.obj = NetBeanUtils.getInfoObject(result).getString("msg");
                        handler.sendMessage(msg);
                        return;
                    }
                    ArrayList<InvestBorrowInfo> borrowList = new ArrayList<InvestBorrowInfo>();
                    JSONObject data = NetBeanUtils.getDataObject(result);
                    JSONArray array = data.getJSONArray("tender_list");
                    for (int i = 0; i < array.length(); i++) {
                        // Each element wraps its fields in tender_info. getString and getInt throw
                        // JSONException when a listed key is missing, which turns the whole page
                        // into a server error.
                        JSONObject t = array.getJSONObject(i).getJSONObject("tender_info");
                        InvestBorrowInfo info = new InvestBorrowInfo(t.getString("all_count"), t.getString("borrow_id"),
                                t.getString("borrow_name"), t.getString("real_state"), t.getString("borrow_style"),
                                t.getString("pay_count"), t.getString("tender_add_time"), t.getString("tender_end_time"),
                                t.getString("tender_id"), t.getString("tender_interest"), t.getString("tender_money"),
                                t.getString("tender_wait_interest"), t.getString("contractId"));
                        info.setBorrow_type(t.getInt("borrow_type"));
                        // Only 1 marks a lazy tender; 0 or any other number gives false.
                        info.setIs_lazy_tender(t.getInt("is_lazy_tender") == 1);
                        borrowList.add(info);
                    }
                    // page_info is read only when rows came back, so an empty page leaves
                    // totalPages and currentPage as they were.
                    if (array.length() > 0) {
                        JSONObject pageInfo = data.getJSONObject("page_info");
                        totalPages = Integer.parseInt(pageInfo.getString("total_page"));
                        // currentPage follows the page the server reports, e.g. after page 2 of 3
                        // the next load-more asks for page 3.
                        currentPage = Integer.parseInt(pageInfo.getString("current_page"));
                    }
                    msg.what = MSG_DATA_LOADED;
                    msg.obj = borrowList;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    // Malformed JSON also ends in the generic server-error toast, and the list is
                    // left unchanged.
                    handler.sendEmptyMessage(MSG_SERVER_ERROR);
                }
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        refreshing = true;
        // Restarts at page 1. Rows are cleared only when the reply arrives, so the old list stays
        // visible meanwhile, and stays if the request fails.
        currentPage = 1;
        loadInvestList(currentPage);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        loadingMore = true;
        // Asks for the next page only while pages remain. At currentPage 3 of totalPages 3 it
        // sends no request and ends the gesture at once.
        if (currentPage < totalPages) {
            loadInvestList(currentPage + 1);
        } else {
            finishPull();
        }
    }
}
