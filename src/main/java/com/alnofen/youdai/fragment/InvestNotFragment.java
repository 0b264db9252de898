/*
 * Shows a paged list of the user's tenders fetched through WebAction.getTenderList, with pull-down
 * refresh and pull-up load-more from PullToRefreshLayout. The first page loads from
 * onActivityCreated. Later pages come from onRefresh and onLoadMore, which set loadMode and
 * currentPage before calling loadInvestList. The network callback parses the JSON into
 * InvestBorrowInfo objects and posts the outcome to a Handler, which fills investList, refreshes
 * the adapter and closes the pull gesture that loadMode records. The callback also writes
 * totalPages and currentPage, which onLoadMore reads to decide whether another page exists.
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

public class InvestNotFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener {

	Activity activity;

	/* 数据变动，刷新显示界面 */
	private static final int MSG_SHOW_TOAST = 16;
	private static final int MSG_NO_DATA = 17;
	private static final int MSG_SERVER_ERROR = 18;
	private static final int MSG_DATA_LOADED = 19;
	private static final int MSG_REFRESH_DONE = 20;
	private static final int MSG_LOAD_MORE_DONE = 21;
	
    private static final int MODE_REFRESH = 1;
    private static final int MODE_LOAD_MORE = 2;
    private static final int MODE_NONE = -1;
    private static final int PAGE_SIZE = 10;

	private PullableListView listView;

	PullToRefreshLayout refreshLayout;
	ArrayList<InvestBorrowInfo> investList;
	InvestAllAapter adapter;
	Handler handler;
	LoadingDialog loadingDialog;

	/**
	 * Starts at 0, so a pull-up before any page with entries has loaded finds currentPage (1) not
	 * below totalPages and only finishes the gesture.
	 */
	int totalPages = 0;
	int currentPage = 1;
	/**
	 * Records which gesture started the request in flight. It starts at MODE_NONE, so the first
	 * automatic load neither clears investList nor finishes a refresh or load-more animation, and
	 * it keeps its last value between requests.
	 */
	int loadMode = MODE_NONE;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_invest_not, container,
				false);
		activity = getActivity();
		// Created in onCreateView, so it is bound to the main thread's looper; every UI change
		// caused by a network reply goes through it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every message dismisses the loading dialog created in initViews, including the
				// follow-up REFRESH_DONE and LOAD_MORE_DONE messages.
				loadingDialog.dismissLoading();
				switch (msg.what) {
				case MSG_SHOW_TOAST:
					String mString = (String) msg.obj;
					Utils.showToast(activity, mString);
					finishFailedLoad();
					break;
				case MSG_SERVER_ERROR:
					Utils.showToast(activity, "服务器异常，请稍后再试试");
					finishFailedLoad();
					break;
				case MSG_DATA_LOADED:
					// A refresh replaces the list; a load-more or the first load appends to it.
					if (loadMode == MODE_REFRESH) {
						investList.clear();
					}
					ArrayList<InvestBorrowInfo> mArrayList = (ArrayList<InvestBorrowInfo>) msg.obj;
					
					for ( InvestBorrowInfo investBorrowInfo : mArrayList) {
						investList.add(investBorrowInfo);
					}
					adapter.notifyDataSetChanged();

					// Posted as separate messages so the gesture finishes after the adapter
					// update; with MODE_NONE nothing is posted.
					if (loadMode == MODE_REFRESH) {
						handler.sendEmptyMessage(MSG_REFRESH_DONE);
					} else if (loadMode == MODE_LOAD_MORE) {
						handler.sendEmptyMessage(MSG_LOAD_MORE_DONE);
					}
					break;
				case MSG_REFRESH_DONE:
					refreshLayout.refreshFinish(0);
					break;
				case MSG_LOAD_MORE_DONE:
					refreshLayout.loadmoreFinish(0);
					break;
				}
			}
		};
		return view;
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		initViews();
		// The "10" matches PAGE_SIZE. initViews must run first because the reply's handler
		// messages use loadingDialog, investList and adapter.
		loadInvestList(currentPage + "", "10", "4");
		super.onActivityCreated(savedInstanceState);
	}

	private void initViews() {
		loadingDialog = new LoadingDialog(activity);
		loadingDialog.showLoading();
		// Both views are looked up through the activity, so the layout inflated in onCreateView
		// must already be attached to the activity's view hierarchy.
		listView = (PullableListView) activity.findViewById(R.id.lv_not_invest);
		refreshLayout = ((PullToRefreshLayout) activity.findViewById(R.id.lv_fg_invest_not_view));
		refreshLayout.setOnRefreshListener(this);
		investList = new ArrayList<InvestBorrowInfo>();
		adapter = new InvestAllAapter(activity, investList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(activity, InvestDetailInfoActivity.class);
				// position indexes investList directly, so the list view must show exactly
				// investList's entries in the same order.
				intent.putExtra("tender_id", investList.get(position).getTender_id());
				intent.putExtra("borrow_name", investList.get(position).getBorrow_name());
				intent.putExtra("borrow_id", investList.get(position).getBorrow_id());
				intent.putExtra("liu", "2");
				startActivity(intent);
			}
		});
	}

	private void loadInvestList(String page, String pageSize, String search) {

		WebAction.create().getTenderList(page, pageSize, search, new WebAction.PostToInvestdetailCb() {
			@Override
			public void onResult(int errorCode, String result) {
				Message msg = new Message();
				if (errorCode == 0) {
					// Success is decided by searching the raw response text for "100000", not by
					// reading a parsed field.
					if (result.contains("100000")) {
						JSONObject jsonObject = null;
						ArrayList<InvestBorrowInfo> borrowList = new ArrayList<InvestBorrowInfo>();
						
						try {
							jsonObject =  NetBeanUtils.getDataObject(result);
							JSONArray jsonArray = jsonObject.getJSONArray("tender_list");
							// With an empty tender_list, page_info is not read, so totalPages and
							// currentPage keep their previous values and an empty list is
							// delivered.
							if (jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject2 =  jsonArray.getJSONObject(i).getJSONObject("tender_info");

									String all_count = jsonObject2.getString("all_count");
								    String borrow_id = jsonObject2.getString("borrow_id");
								    String borrow_name = jsonObject2.getString("borrow_name");
								    String borrow_status = jsonObject2.getString("borrow_status");
								    String borrow_style = jsonObject2.getString("borrow_style");
								    String pay_count = jsonObject2.getString("pay_count");
								    String tender_add_time = jsonObject2.getString("tender_add_time");
								    String tender_end_time = jsonObject2.getString("tender_end_time");
								    String tender_id = jsonObject2.getString("tender_id");
								    String tender_interest = jsonObject2.getString("tender_interest");
								    String tender_money = jsonObject2.getString("tender_money");
								    String tender_wait_interest = jsonObject2.getString("tender_wait_interest");
								    String real_state = jsonObject2.getString("real_state");
									//合同ID
									String contractId = jsonObject2.getString("contractId");
									int is_lazy_tender =  jsonObject2.getInt("is_lazy_tender");
									InvestBorrowInfo mInvestBorrowInfo = new InvestBorrowInfo(all_count , borrow_id , borrow_name ,real_state,	borrow_style , 	pay_count ,tender_add_time , 
											tender_end_time ,tender_id , tender_interest , tender_money ,tender_wait_interest,contractId);

									mInvestBorrowInfo.setBorrow_type(jsonObject2.getInt("borrow_type"));
									// is_lazy_tender arrives as an integer; only the value 1
									// counts as true.
									mInvestBorrowInfo.setIs_lazy_tender(is_lazy_tender == 1);
									borrowList.add(mInvestBorrowInfo);
								} //end for

								JSONObject pageInfo = jsonObject.getJSONObject("page_info");
								totalPages = Integer.parseInt(pageInfo.getString("total_page"));
								currentPage = Integer.parseInt(pageInfo.getString("current_page"));

							}

						} catch (JSONException e) {
							// Entries parsed before a JSONException are still delivered below as a
							// normal data result.
							e.printStackTrace();
						}
						msg.what = MSG_DATA_LOADED;
						msg.obj = borrowList;
						handler.sendMessage(msg);
					} else {
						JSONObject jsonObject;
						try {
							// A non-success reply carries its own message, which is shown as a
							// toast. If that message cannot be parsed, the generic server error is
							// shown instead.
							jsonObject = NetBeanUtils.getInfoObject(result);
							String mString = jsonObject.getString("msg");
							msg.what = MSG_SHOW_TOAST;
							msg.obj = mString;
							handler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(MSG_SERVER_ERROR);
						}
					}
				} else {
					handler.sendEmptyMessage(MSG_SERVER_ERROR);
				}
			}

		});

	}
	
	/**
	 * Closes whichever gesture started the failed request. A failed load-more also undoes the
	 * increment from onLoadMore: on page 2 of 5 a pull-up asks for page 3, and the failure sets
	 * currentPage back to 2, so the next pull asks for page 3 again.
	 */
	private void finishFailedLoad() {
		if (loadMode == MODE_REFRESH) {
			handler.sendEmptyMessage(MSG_REFRESH_DONE);
		} else if (loadMode == MODE_LOAD_MORE) {
			currentPage--;
			handler.sendEmptyMessage(MSG_LOAD_MORE_DONE);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		loadMode = MODE_REFRESH;
		// Restarts paging at page 1; the reply's page_info then overwrites currentPage and
		// totalPages.
		currentPage = 1;
		loadInvestList(String.valueOf(currentPage), String.valueOf(PAGE_SIZE), "4" );
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		loadMode = MODE_LOAD_MORE;
		// Example: with currentPage 3 and totalPages 3, no request is made and the gesture is
		// finished at once.
		if (currentPage < totalPages) {
			currentPage ++;
			loadInvestList(currentPage + "", "10", "4");
		} else{
			handler.sendEmptyMessage(MSG_LOAD_MORE_DONE);
		}
	}

}
