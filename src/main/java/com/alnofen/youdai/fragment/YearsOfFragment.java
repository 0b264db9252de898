/*
 * Shows the user's coupons in a pull-to-refresh list, fetched ten per page with
 * Api.main().userCoupon. A refresh or an onResume restarts from page 1 and replaces the list,
 * while load more requests the next page and appends it. loadMode records which pull gesture to
 * finish when the response arrives. The server's page info then sets currentPage and totalPages,
 * which bound later load-more requests, and a failed load more steps currentPage back. Tapping a
 * coupon that is unused and still before its timeout opens main tab one.
 */
package com.alnofen.youdai.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.Year0fVoucherEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseFragment;
import com.ralbenex.biz.RouterFacade;
import com.ralbenex.utils.MsgUtil;
import com.alnofen.youdai.adapter.YeaofVoucherAdapter;
import com.alnofen.youdai.view.PullToRefreshLayout;
import com.alnofen.youdai.view.PullableListView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A fragment to show the vouchers year information
 */
@SuppressWarnings("deprecation")
public class YearsOfFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {

    private static final int INVALID_MODE = -1;
    private static final int MODE_REFRESH = 1;
    private static final int MODE_LOAD_MORE = 2;

    private static final int PAGE_SIZE = 10;
    /**
     * Stays INVALID_MODE until the first pull; onResume leaves it unchanged, so a resume load
     * finishes whichever gesture was last used, or none at first.
     */
    int loadMode = INVALID_MODE;

    private PullableListView listView;
    PullToRefreshLayout refreshLayout;
    ArrayList<Year0fVoucherEntity.CouponListItemEntity> vouchers;
    ProgressBar loadingBar;
    int totalPages;
    YeaofVoucherAdapter voucherAdapter;
    private void loadVouchers(String id, String page, String pageSize) {

        Api.main().userCoupon(
                id,
                page,
                pageSize,
                new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        Result<Year0fVoucherEntity> result = (Result<Year0fVoucherEntity>) o;
                        loadingBar.setVisibility(View.INVISIBLE);
                        if (!result.error()) {
                            // A page-1 load clears the old rows before adding, so a refresh
                            // replaces the list, while a load more keeps them and appends.
                            if (!isLoadingMore) {
                                vouchers.clear();
                                voucherAdapter.notifyDataSetChanged();
                            }
                            if (result.data().coupon_list != null
                                    && result.data().coupon_list.size() != 0) {
                                vouchers.addAll(result.data().coupon_list);
                                voucherAdapter.notifyDataSetChanged();
                            }
                            if (loadMode == MODE_REFRESH) {
                                refreshLayout.refreshFinish(0);
                            } else if (loadMode == MODE_LOAD_MORE) {
                                refreshLayout.loadmoreFinish(0);
                            }

                            // The page counters come from the server and override the local
                            // increment.
                            totalPages = result.data().page_info.total_page;
                            currentPage = result.data().page_info.current_page;
                        } else {
                            finishFailedLoad();
                            MsgUtil.showToast(result.info().msg);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure, and on an error result, the progress bar is hidden, the
                        // pull layout is finished and a failed load more page is given back.
                        loadingBar.setVisibility(View.INVISIBLE);
                        finishFailedLoad();
                        MsgUtil.showToast(error.toString());
                    }

                }

        );
    }
    /**
     * Gives back the page a failed load more claimed, so the next pull retries it. For example, at
     * page 2 a load more asks for page 3, and on failure currentPage returns to 2.
     */
    private void finishFailedLoad() {
        if (isLoadingMore) {
            currentPage--;
        }
        if (loadMode == MODE_REFRESH) {
            refreshLayout.refreshFinish(0);
        } else if (loadMode == MODE_LOAD_MORE) {
            refreshLayout.loadmoreFinish(0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_years_of_vouchers;
    }

    @Override
    public void initView() {
        listView = (PullableListView) rootView.findViewById(R.id.lv_vouchers);
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.pl_vouchers_view);
        refreshLayout.setOnRefreshListener(this);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.pb_vouchers_loading);
        vouchers = new ArrayList<>();
        voucherAdapter = new YeaofVoucherAdapter(getActivity(), vouchers);
        listView.setAdapter(voucherAdapter);
        listView.setOnItemClickListener(this);

    }

    int currentPage = 1;
    boolean isLoadingMore = false;

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        loadMode = MODE_REFRESH;
        currentPage = 1;
        isLoadingMore = false;
        // The id is sent empty, and the numbers are sent as decimal strings, here "1" and "10".
        loadVouchers("", ""+currentPage, "" + PAGE_SIZE);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        loadMode = MODE_LOAD_MORE;
        isLoadingMore = true;
        // At or past the last page nothing is requested. Before the first response totalPages is
        // 0, so load more only finishes the pull then.
        if (currentPage < totalPages) {
            currentPage++;
            loadVouchers("", ""+currentPage, "" + PAGE_SIZE);
        } else {
            refreshLayout.loadmoreFinish(0);
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        currentPage = 1;
        isLoadingMore = false;
        loadVouchers("", ""+currentPage, "" + PAGE_SIZE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Year0fVoucherEntity.CouponListItemEntity voucher = vouchers.get(position);
        // timeout is parsed as a number and compared with the current Unix time in seconds, so
        // only an unused coupon whose timeout is still ahead opens main tab one; other taps do
        // nothing. A non-numeric timeout makes Double.valueOf throw.
        if (voucher.coupon_info.is_use == 0 && Double.valueOf(voucher.coupon_info.timeout) > (System.currentTimeMillis()/1000)) {
            RouterFacade.openMainTabOne();
        }
    }

}
