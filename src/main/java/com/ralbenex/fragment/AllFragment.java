/*
 * Fills a home screen with three borrow lists: a main list and two three-item previews. Each list
 * comes from its own Api.invest().borrowList call with a different type code, and the rows are
 * filtered on the client by real_state. onCreateView finds the views, creates empty lists, starts
 * the three requests and then builds the adapters. The three loading flags keep one shared loading
 * dialog up until every callback has returned. Tapping a row opens InvestDetailActivity. For
 * main-list rows, the tap first passes a VIP check when new_hand is "1" and a start-time check
 * derived from the server clock.
 */
package com.ralbenex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralbenex.activity.YMBActivity;
import com.ralbenex.activity.main.InvestDetailActivity;
import com.ralbenex.adapter.NewPersonInvestNewAdapter;
import com.ralbenex.adapter.NewYHKInvestNewAdapter;
import com.ralbenex.adapter.NewYMBInvestNewAdapter;
import com.ralbenex.adapter.PtInvestNewAdapter;
import com.ralbenex.adapter.VIPInvestNewAdapter;
import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.BorrowInfoEntity;
import com.ralbenex.api.entity.BorrowListEntity;
import com.ralbenex.api.entity.VipEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.view.LoadingDialog;
import com.ralbenex.library.relativeLayout.LoadRefreshRelativeLayout;
import com.ralbenex.utils.LogUtils;
import com.ralbenex.utils.MsgUtil;
import com.ralbenex.utils.NoScrollListView;
import com.alnofen.youdai.qbc.QtydFragment;
import com.alnofen.youdai.util.Utils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AllFragment extends QtydFragment implements View.OnClickListener {

    /**
     * PREVIEW_SIZE is the page size for the two preview requests; PAGE_SIZE is the page size for
     * the main list.
     */
    private static final int PREVIEW_SIZE = 3;
    private static final int PAGE_SIZE = 10;

    private TextView recommendTab;
    private TextView vipTab;
    private TextView xszqTab;
    private TextView ymbTab;
    private TextView ymbViewAllTab;
    private TextView yhkTab;
    private TextView yhkViewAllTab;

    private NoScrollListView ptListView;
    private NoScrollListView vipListView;
    private NoScrollListView xszqListView;
    private NoScrollListView ymbListView;
    private NoScrollListView yhkListView;

    private ScrollView scrollView;

    public PtInvestNewAdapter ptAdapter;
    public VIPInvestNewAdapter vipAdapter;
    public NewPersonInvestNewAdapter personAdapter;
    private NewYMBInvestNewAdapter ymbAdapter;
    private NewYHKInvestNewAdapter yhkAdapter;

    public LoadRefreshRelativeLayout refreshLayout = null;

    /**
     * The click handlers index these lists by row position, so the rows an adapter shows must line
     * up with these lists.
     */
    public ArrayList<BorrowInfoEntity> ptEntities = null;
    public ArrayList<BorrowInfoEntity> ymbEntities = null;
    public ArrayList<BorrowInfoEntity> yhkEntities;

    /**
     * currentPage is sent by all three requests. totalPages is set only from the main list's
     * response.
     */
    public int currentPage = 1;
    public int totalPages = 1;
    public int selectedIndex = -1;
    public boolean isRefresh = false;

    /**
     * The loading dialog hides only when all three flags are false. tabLoading tracks the first
     * preview list and extraLoading the second.
     */
    boolean ptLoading = false;
    boolean tabLoading = false;
    private boolean extraLoading = false;

    /**
     * Each request's type code picks which kind of borrow it fetches: "1" for the main list, and
     * "2" and "3" for the two previews.
     */
    private String ymbTypeCode = "2";
    private String yhkTypeCode = "3";
    private String ptTypeCode = "1";
    private int defaultSort = 1;
    private int defaultOrder = 2;
    /**
     * All three requests send the same search key, sort field, sort order and borrowStatus.
     * borrowStatus stays at its default of 0 because nothing here assigns it.
     */
    private String searchKey = "";
    private String sortField = "";
    private String sortOrder = "";
    private int borrowStatus;

    private int pendingCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initViews and initAdapters read the inherited view field, so they must run after
        // inflateView.
        inflateView(
                R.layout.allfragment_layout,
                container);
        initViews();
        initFocus();
        ptEntities = new ArrayList<>();
        ymbEntities = new ArrayList<>();
        yhkEntities = new ArrayList<>();

        // The requests start before initAdapters runs. This works because the Retrofit callbacks
        // arrive asynchronously, after onCreateView has returned and the adapters exist, and the
        // callbacks call notifyDataSetChanged on them.
        loadPtList();
        loadYmbList();
        loadYhkList();

        initAdapters(view);
        return view;
    }

    private void initFocus() {
        ptListView.setFocusable(true);
        ptListView.setFocusableInTouchMode(true);
        ptListView.requestFocus();
    }


    private void initViews() {

        // 设置首页scrollView滑动到顶部
        scrollView = (ScrollView) view.findViewById(R.id.sv);
        scrollView.smoothScrollTo(0, 0);
        recommendTab = (TextView) view.findViewById(R.id.tv_jxtj);
        vipTab = (TextView) view.findViewById(R.id.tv_vip);
        xszqTab = (TextView) view.findViewById(R.id.tv_xszq);
        ymbTab = (TextView) view.findViewById(R.id.tv_ymb);
        ymbViewAllTab = (TextView) view.findViewById(R.id.tv_ckymb);
        yhkTab = (TextView) view.findViewById(R.id.tv_yhk);
        yhkViewAllTab = (TextView) view.findViewById(R.id.tv_ckyhk);
        ptListView = (NoScrollListView) view.findViewById(R.id.lv_ptb);
        vipListView = (NoScrollListView) view.findViewById(R.id.lv_vip);
        xszqListView = (NoScrollListView) view.findViewById(R.id.lv_xszq);
        ymbListView = (NoScrollListView) view.findViewById(R.id.lv_ymb);
        yhkListView = (NoScrollListView) view.findViewById(R.id.lv_yhk);
        ymbViewAllTab.setOnClickListener(this);
        yhkViewAllTab.setOnClickListener(this);

        // The VIP and new-user sections are hidden, and their list views are never given an
        // adapter.
        vipTab.setVisibility(View.GONE);
        xszqTab.setVisibility(View.GONE);
        vipListView.setVisibility(View.GONE);
        xszqListView.setVisibility(View.GONE);
    }

    /**
     * 初始化适配器
     *
     * @param view
     */
    private void initAdapters(View view) {

        ptAdapter = new PtInvestNewAdapter(getActivity(), ptEntities, ptListView);
        ptListView.setAdapter(ptAdapter);

        ymbAdapter = new NewYMBInvestNewAdapter(getActivity(), ymbEntities, ptListView);
        ymbListView.setAdapter(ymbAdapter);

        yhkAdapter = new NewYHKInvestNewAdapter(getActivity(), yhkEntities, yhkListView);
        yhkListView.setAdapter(yhkAdapter);

        // Each list's height is fixed from what the list holds at this moment. No later load calls
        // setListViewHeight again after notifying the adapters.
        setListViewHeight(ptListView);
        setListViewHeight(yhkListView);
        setListViewHeight(ymbListView);


        ptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Rows whose new_hand is "1" first fetch the user's VIP info. A vip of 0 blocks
                // the open and shows a message. An error result or a failed request still opens
                // the detail.
                final BorrowInfoEntity entity = ptEntities.get(position);
                if (entity.new_hand.equals("1")) {
                    //检验是否VIp
                    Api.user().userVipInfo(new Callback<Result<VipEntity>>() {
                        @Override
                        public void success(Result<VipEntity> vipEntityResult, Response response) {
                            if (!vipEntityResult.error()) {
                                if (vipEntityResult.data().vip == 0) {
                                    MsgUtil.showMessage(getActivity(), "VIP专享标只限满足VIP客户条件的用户投资，快去看看其他项目吧");
                                } else {
                                    openDetail(entity);
                                }
                            } else {
                                openDetail(entity);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            openDetail(entity);
                        }
                    });
                } else {
                    openDetail(entity);
                }
            }

            private void openDetail(BorrowInfoEntity entity) {
                //动态获取当前时间与进入页面的当前时间差值
                long currentTime = entity.publish_time-ptAdapter.server_time-((System.currentTimeMillis() - ptAdapter.createTimeMillis) / 1000)-1;
                if(currentTime > 0){
                    Utils.showToast(getActivity(), "项目还未开始，敬请期待！");
                }else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), InvestDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // All three click handlers build the same keys: "borrow_id" for the id, "yve"
                    // for invest_balance and "ze" for loan_amount.
                    bundle.putSerializable("borrow_id", entity.id);
                    bundle.putSerializable("yve", entity.invest_balance);
                    bundle.putSerializable("ze", entity.loan_amount);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        ymbListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BorrowInfoEntity entity = ymbEntities.get(position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), com.ralbenex.activity.main.InvestDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("borrow_id", entity.id);
                bundle.putSerializable("yve", entity.invest_balance);
                bundle.putSerializable("ze", entity.loan_amount);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        yhkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BorrowInfoEntity entity = yhkEntities.get(position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), com.ralbenex.activity.main.InvestDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("borrow_id", entity.id);
                bundle.putSerializable("yve", entity.invest_balance);
                bundle.putSerializable("ze", entity.loan_amount);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both view-all links start the same YMBActivity with no extras, so the two look identical
        // to that screen.
        switch (v.getId()) {
            case R.id.tv_ckymb:
                startActivity(new Intent(getActivity(), YMBActivity.class));
                break;
            case R.id.tv_ckyhk:
                startActivity(new Intent(getActivity(), YMBActivity.class));
                break;
            default:
                break;

        }

    }

    /**
     * 加载散标列表数据信息
     */
    private void loadPtList() {
        // The flag is set before the request goes out. The callback clears it and then asks
        // finishRefreshIfDone whether the last request has returned.
        showLoadingDialog();
        ptLoading = true;
        Api.invest().borrowList(currentPage,
                PAGE_SIZE,
                sortOrder,
                ptTypeCode,
                borrowStatus,
                searchKey,
                sortField,
                null,
                new Callback<Result<BorrowListEntity>>() {
            @Override
            public void success(Result<BorrowListEntity> result, Response response) {
                ptLoading = false;
                // The dialog can hide before the result is checked, so error results and null
                // lists also end the loading state.
                finishRefreshIfDone();
                if (!result.error()) {

                    if (isRefresh) {
                        ptEntities.clear();
                    }
                    if (result.data().borrow_list != null) {
                        for (BorrowListEntity.BorrowInfo entity :
                                result.data().borrow_list) {
                            // Only rows with new_hand "0" and real_state "2" are kept. A page can
                            // therefore add fewer than PAGE_SIZE rows, or none at all.
                            if (entity.borrow_info.new_hand.equals("0")) {
                                if(entity.borrow_info.real_state.equals("2")){
                                    ptEntities.add(entity.borrow_info);
                                }
                            }
                        }
                        notifyAllAdapters();
                    }
                    // openDetail subtracts this server_time and this receipt time. Both are
                    // refreshed on every non-error response, even one whose borrow_list is null.
                    ptAdapter.server_time = result.data().server_time;
                    ptAdapter.createTimeMillis = System.currentTimeMillis();
                    totalPages = result.data().page_info.total_page;

                    // On the first page the adapters are notified a second time, which repeats
                    // what notifyAllAdapters already did.
                    if (currentPage <= 1) {
                        updateAdapters();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ptLoading = false;
                finishRefreshIfDone();
            }
        });
    }

    /**
     * 投资列表
     */
    private void loadYmbList() {
        tabLoading = true;
        showLoadingDialog();
        Api.invest().borrowList(currentPage, PREVIEW_SIZE, sortOrder, ymbTypeCode, borrowStatus, searchKey, sortField, null, new Callback<Result<BorrowListEntity>>() {
            @Override
            public void success(Result<BorrowListEntity> result, Response response) {
                tabLoading = false;
                finishRefreshIfDone();
                if (!result.error()) {
                    if (isRefresh) {
                    }
                    if (result.data().borrow_list != null) {
                        for (BorrowListEntity.BorrowInfo entity :
                                result.data().borrow_list) {
                            // Only real_state "3" rows go into this preview. Nothing clears the
                            // list here, so each successful call appends to what is already there.
                            if (entity.borrow_info.real_state.equals("3")) {
                                ymbEntities.add(entity.borrow_info);
                            }

                        }
                        notifyAllAdapters();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                tabLoading = false;
                finishRefreshIfDone();
            }
        });
    }

    /**
     * 安心投资
     */
    private void loadYhkList() {
        extraLoading = true;
        showLoadingDialog();
        Api.invest().borrowList(currentPage, PREVIEW_SIZE, sortOrder, yhkTypeCode, borrowStatus, searchKey, sortField, null, new Callback<Result<BorrowListEntity>>() {
            @Override
            public void success(Result<BorrowListEntity> result, Response response) {
                extraLoading = false;
                finishRefreshIfDone();
                if (!result.error()) {
                    // This list is cleared when isRefresh is false, so each response replaces the
                    // previous preview rows.
                    if (!isRefresh) {
                        yhkEntities.clear();
                    }
                    if (result.data().borrow_list != null) {
                        for (BorrowListEntity.BorrowInfo entity :
                                result.data().borrow_list) {

                            LogUtils.log("aaaaaa" +String.valueOf(entity.borrow_info.new_hand.equals("0")));
                            LogUtils.log("ssssssss" +String.valueOf(entity.borrow_info.real_state.equals("6")));
                            // Only real_state "6" rows are kept for this preview.
                            if (entity.borrow_info.real_state.equals("6")) {
                                yhkEntities.add(entity.borrow_info);
                            }

                        }
                        notifyAllAdapters();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                extraLoading = false;
                finishRefreshIfDone();
            }
        });
    }

    /**
     * Each callback, on success or failure, clears its own flag before calling this. Whichever of
     * the three responses arrives last therefore closes the dialog.
     */
    void finishRefreshIfDone() {
        if (!ptLoading && !tabLoading && !extraLoading) {
            hiddenLoadingDialog();
        }
    }

    public void notifyAllAdapters() {
        ptAdapter.notifyDataSetChanged();
        yhkAdapter.notifyDataSetChanged();
        ymbAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingDialog() {
        // The dialog is created once and then reused. Because it opens only when it is not already
        // showing, the three back-to-back loads open a single dialog.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(getActivity());
        }
        if (!loadingDialog.isDialogShowing()) {
            loadingDialog.showDialog();
        }
    }

    /**
     * 刷新Adapter
     */
    final void updateAdapters() {
        ptAdapter.notifyDataSetChanged();
        yhkAdapter.notifyDataSetChanged();
        ymbAdapter.notifyDataSetChanged();
    }


    /**
     * Sizes a list to the full height of its rows so it shows every row inside the outer
     * ScrollView. Example: three rows of 120 px with a 2 px divider give 360 + 2 × (3 − 1) = 364
     * px.
     */
    public void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
                // Each row view is built fresh, with no recycled view. It is measured with specs
                // of 0, which is MeasureSpec.UNSPECIFIED, so it reports the height its content
                // asks for regardless of the list width.
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0); // 计算子项View的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
        }
    }


}
