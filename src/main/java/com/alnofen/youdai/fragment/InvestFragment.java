/*
 * Shows the paged list of borrow projects with pull-to-refresh, load-more and type filtering.
 * currentPage always holds the next page to request: it is reset to 1 by refresh, reload and
 * filter changes, and increased after each successful reply. After a first-page reply, when the
 * type is 0, pre-release projects are fetched and put at the top, and a self-reposting Runnable
 * then redraws the adapter each second. Tapping a row checks VIP status for rows whose new_hand is
 * "1", then opens the detail screen unless the project's publish time is still in the future.
 */
package com.alnofen.youdai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralbenex.activity.main.InvestDetailActivity;
import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.BorrowInfoEntity;
import com.ralbenex.api.entity.BorrowListEntity;
import com.ralbenex.api.entity.BorrowPrepareEntity;
import com.ralbenex.api.entity.VipEntity;
import com.ralbenex.api.enums.InvestBorrowTypeEnum;
import com.ralbenex.app.R;
import com.ralbenex.base.qbi.QtydFragmentInf;
import com.ralbenex.library.relativeLayout.LoadRefreshRelativeLayout;
import com.ralbenex.utils.MsgUtil;
import com.alnofen.youdai.adapter.InvestMainNewAdapter;
import com.alnofen.youdai.qbc.QtydFragment;
import com.alnofen.youdai.util.TitleLayoutListener;
import com.alnofen.youdai.util.Utils;
import com.alnofen.youdai.view.PullableListView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 投标Fragment
 */
public class InvestFragment extends QtydFragment implements QtydFragmentInf, LoadRefreshRelativeLayout.OnRefreshListener, TitleLayoutListener {

    public LoadRefreshRelativeLayout refreshLayout = null;
    // 投标内容
	public ArrayList<BorrowInfoEntity> borrowList = null;
	/**
	 * Also carries server_time and createTimeMillis, which openBorrowDetail uses to estimate the
	 * current server time.
	 */
	public InvestMainNewAdapter adapter = null;
    private PullableListView listView;
    /**
     * A single instance, so removeCallbacks in refreshAdapterDelayed and onDestroyView can cancel
     * the pending redraw.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshAdapterDelayed();
        }
    };

    /**
     * 分页参数
     */
    // 当前第几页
    public int currentPage = 1;
	// 总页数
	public int totalPage = 1;
    /**
     * Rows requested per page.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * 查询参数
     */
	private String keyword = ""; //检索关键字
	/**
	 * 0 means all types, the only case in which pre-release items are fetched; it is set from the
	 * selected label in onTypeSelected.
	 */
	int borrowType; // 投标类型
	/**
	 * No method here assigns these three filters or keyword, so requests send empty strings for
	 * them.
	 */
	private String periodFilter = ""; //期限筛选
	private String rateFilter = ""; //利率筛选
    private String typeFilter = ""; //投标类型筛选


    /**
     * 1003 marks a pull-down refresh and 1004 a pull-up load; it is not reset afterwards, so
     * reload and filter requests finish with the last pull's value.
     */
    public int refreshState = -1;
    /**
     * When true, the next successful reply empties borrowList before adding rows; a failed request
     * leaves the old rows in place.
     */
    public boolean clearOnLoad = false;

    /**
     * 构造方法
     */
    public InvestFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is used next by initViews and returned.
        inflateView(R.layout.fragment_invest_main,container);

        // 初始化变量
        borrowList = new ArrayList<>();

        // 初始化views
        initViews(view);

        return view;
    }

    /**
     * 初始化views
     * @param view
     */
    private void initViews(View view) {
        // Looks up the views inside this fragment's own layout and binds borrowList to the
        // adapter, so the list must exist before this runs.
        listView = (PullableListView) view.findViewById(R.id.pl_invest_main);
        refreshLayout = (LoadRefreshRelativeLayout) view
                .findViewById(R.id.pr_invest_main);
        refreshLayout.setOnRefreshListener(this);

        adapter = new InvestMainNewAdapter(getActivity(), borrowList, listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                final BorrowInfoEntity entity = borrowList.get(position);
                // Only rows with new_hand "1" wait for the VIP lookup before opening; other rows
                // open at once.
                if (entity.new_hand.equals("1")) {
                    Api.user().userVipInfo(new Callback<Result<VipEntity>>() {
                        @Override
                        public void success(Result<VipEntity> result, Response response) {
                            // Only a successful reply with vip 0 blocks opening; an error result
                            // opens the detail anyway.
                            if (!result.error()) {
                                if (result.data().vip == 0) {
                                    MsgUtil.showMessage(getActivity(), "VIP专享标只限满足VIP客户条件的用户投资，快去看看其他项目吧");
                                } else {
                                    // 进入标的详情
                                    openBorrowDetail(entity);
                                }
                            } else {
                                // 进入标的详情
                                openBorrowDetail(entity);
                            }
                        }

                        // A network failure also opens the detail, so the VIP check never blocks
                        // on connectivity.
                        @Override
                        public void failure(RetrofitError error) {
                            // 进入标的详情
                            openBorrowDetail(entity);
                        }
                    });
                } else {
                    // 进入标的详情
                    openBorrowDetail(entity);
                }
            }

            /**
             * 打开标的详情，项目未开始时给出提示
             * @param entity
             */
            final void openBorrowDetail(BorrowInfoEntity entity) {
                // Time left until publish, in seconds: publish_time minus the last server_time,
                // minus whole seconds since that time was stored, minus one; e.g. 1000 - 900 - 30
                // - 1 gives 69, so the toast is shown instead of opening.
                long delta = entity.publish_time - adapter.server_time
                        - (System.currentTimeMillis() - adapter.createTimeMillis) / 1000L - 1L;
                if (delta > 0L) {
                    Utils.showToast(getActivity(), "项目还未开始，敬请期待！");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), InvestDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("borrow_id", entity.id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

        });


    }


    @Override
    public void onResume() {
        super.onResume();

	}


    /**
     * Shows the loading dialog and requests currentPage. On success it optionally clears, appends
     * the rows, stores timing and totalPage, fetches pre-release items after page 1, and
     * increments currentPage. Both outcomes call finishRefresh first.
     */
    private void requestBorrowList() {
        showLoadingDialog();
        Api.invest().borrowList(currentPage,
                PAGE_SIZE,
                typeFilter,
                keyword,
                borrowType,
                periodFilter,
                rateFilter,
                null,
                new Callback<Result<BorrowListEntity>>() {
                    @Override
                    public void success(Result<BorrowListEntity> result, Response response) {
                            handleBorrowList(result,response);
                    }

                    /**
                     * 处理标列表结果
                     * @param result
                     * @param response
                     */
                    private void handleBorrowList(Result<BorrowListEntity> result, Response response) {
                        // 复位刷新状态
                        finishRefresh();

                        // An error result leaves the list, page count and currentPage unchanged,
                        // so the same page is requested again next time.
                        if (!result.error()) {
                            if (clearOnLoad) borrowList.clear();
                            // 请求成功
                            if (result.data().borrow_list != null) {
                                for (BorrowListEntity.BorrowInfo borrowInfo : result.data().borrow_list) {
                                    borrowList.add(borrowInfo.borrow_info);
                                }
                                // 刷新列表
                                notifyDataChanged();
                            }

                            // Stored together with the local clock so the time estimate in
                            // openBorrowDetail starts from this reply.
                            adapter.server_time = result.data().server_time;
                            adapter.createTimeMillis = System.currentTimeMillis();
                            totalPage = result.data().page_info.total_page;
                            // 只有第一页请求预发布列表
                            if (currentPage <= 1) {
                                // currentPage is still the page just loaded here, so this only
                                // runs after page 1.
                                requestPrepareList();
                            }
                            // 页码+1
                            currentPage++;
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        finishRefresh();
                    }
                });
    }

    /**
     * 刷新复位
     */
    void finishRefresh() {
        // Always hides the dialog, and both pull states end the same way; with state -1 only the
        // dialog is hidden.
        hiddenLoadingDialog();
        if (refreshState == 1003) { // 下拉刷新
            refreshLayout.finishSuccess();
        } else if (refreshState == 1004) { // 上拉加载
            refreshLayout.finishSuccess();
        }
    }

    final void requestPrepareList() {
        // Only the all-types list gets pre-release items; the check is repeated in the reply
        // because borrowType may change while the request is pending.
        if (borrowType == 0) { // 全部投标才请求预发布列表
            Api.invest().borrowPrepare(new Callback<Result<BorrowPrepareEntity>>() {
                @Override
                public void success(Result<BorrowPrepareEntity> result, Response response) {
                    handlePrepareList(result, response);
                }

                /**
                 * 处理预发布列表
                 * @param result
                 * @param response
                 */
                private void handlePrepareList(Result<BorrowPrepareEntity> result, Response response) {
                    // 请求成功
                    if (!result.error()) {
                        // 处理数据
                        if (result.data().prepare_list != null && borrowType == 0) {
                            // Collects each item's borrow_info so the items can be inserted as
                            // ordinary rows.
                            ArrayList prepareList = new ArrayList<>();
                            for (BorrowPrepareEntity.PrepareListItemEntity entity : result.data().prepare_list) {
                                prepareList.add(entity.borrow_info);
                            }


                            // 如果标类型为'全部投标'，同时有预发布项目，插入预发布项目到列表第一个
                            if (borrowList.size() > 0 && prepareList.size() > 0 && !borrowList.get(0).equals(prepareList.get(0))) {
                                // Inserts only when the list already has rows and its first row
                                // does not equal the first pre-release item, so inserting again
                                // after page 1 reloads the same items is avoided.
                                borrowList.addAll(0, prepareList);
                            }

                            // 记录时间戳
                            adapter.createTimeMillis = System.currentTimeMillis();

                            // 刷新数据
                            notifyDataChanged();
                            // 每秒刷新一次
                            refreshAdapterDelayed();
                        }

                        // 记录服务器时间
                        adapter.server_time = result.data().server_time;
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });

        }
    }

    /**
     * 延时刷新
     */
    final void refreshAdapterDelayed() {
        // Redraws now and reposts itself every 1000 ms through listView, so time-based rows
        // advance each second. Each successful prepare reply restarts the single chain.
        adapter.notifyDataSetChanged();
        listView.removeCallbacks(refreshRunnable);
        listView.postDelayed(refreshRunnable, 1000);
    }

    @Override
    public void onDestroyView() {
        // Cancels the once-per-second redraw so it stops when the view is gone.
        if (listView != null) {
            listView.removeCallbacks(refreshRunnable);
        }
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // 下拉刷新
        refreshState = 1003;
        // Starts again from page 1 and replaces the rows once the reply succeeds.
        currentPage = 1;
        clearOnLoad = true;
        requestBorrowList();
    }

    @Override
    public void onLoadMore() {
        // 上拉加载
        refreshState = 1004;
        // 页码未超出总页数时才请求
        if (currentPage <= totalPage) {
            // Append mode; for example, with totalPage 3 the pages load until currentPage reaches
            // 4, after which the pull ends with no request.
            clearOnLoad = false;
            requestBorrowList();
        } else {
            // No pages remain, so the pull animation is ended with no request.
            refreshLayout.finishSuccess();
        }
    }

    @Override
    public void onTypeSelected(String data) {
        // 标类型筛选
        if (data.length() > 0) {
            // 重置页码
            currentPage = 1;
            // An empty label is ignored; otherwise the label is mapped through
            // InvestBorrowTypeEnum and the list is reloaded from page 1.
            borrowType = InvestBorrowTypeEnum.fromLabel(data).getCode();
            clearOnLoad = true;
            requestBorrowList();
        }
    }

    /**
     * 刷新适配器
     */
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 重新加载列表
     */
    @Override
    public void reload() {
        // 刷新列表
        clearOnLoad = true;
        // Same reset as onRefresh, but with the loading dialog and no change to refreshState.
        showLoadingDialog();
        currentPage = 1;
        requestBorrowList();
    }
}
