/*
 * Builds the home tab: a banner, a four-tile shortcut grid, an investment total and a list of loan
 * products, all filled from the appHomeInfo call that refresh starts. init binds the views and
 * installs a handler for the older PostApi requests; the request codes 0, 1 and 2170 passed to
 * PostApi.post match the handler's cases, and those cases read their data from homeBean, which is
 * the same object as the inherited dataBean. The first loan id from the home call is kept in
 * borrowId for the invest button. The grid and calendar icons check login state before they open
 * pages that need a user.
 */
package com.ralbenex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbenex.activity.InsuranceActivity;
import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.activity.main.InvestDetailActivity;
import com.ralbenex.activity.main.bean.HomeFragmentBean;
import com.ralbenex.adapter.HomeFragmentGridAdapter;
import com.ralbenex.adapter.NewHomeMainNewAdapter;
import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.AppHomeInfoEntity;
import com.ralbenex.api.entity.BorrowInfoEntity;
import com.ralbenex.api.entity.URLEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseFragment;
import com.ralbenex.base.autils.QtydImageLoader;
import com.ralbenex.base.autils.QtydSharedPreferences;
import com.ralbenex.base.autils.inf.QtydTimeCountInf;
import com.ralbenex.base.qbc.QtydHandler;
import com.ralbenex.bean.HomeFragmentGridBean;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.deprecated.http.PostApi;
import com.ralbenex.deprecated.http.qbc.ResStringBean;
import com.ralbenex.h5.H5Launcher;
import com.ralbenex.library.viewpager.BannerView;
import com.ralbenex.newactivity.login.LoginActivity;
import com.ralbenex.newadapter.HsdHomeFragmentAdapter;
import com.ralbenex.utils.LogInDialogUtils;
import com.ralbenex.utils.LogX;
import com.ralbenex.utils.MsgUtil;
import com.alnofen.youdai.activity.HongBaoActivity;
import com.alnofen.youdai.util.Utils;
import com.alnofen.youdai.webactivity.InviteFriendsActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment implements View.OnClickListener, QtydTimeCountInf {
    /**
     * Sent as pic_type_id by loadBorrowInfo.
     */
    private static final String HOME_PIC_TYPE_ID = "534";
    /**
     * The four tags identify grid tiles. The click listener matches on the tag, not the position,
     * so the tiles can be rebuilt or reordered without breaking their actions.
     */
    private static final String INVEST_TAG = "touzi";
    Activity activity;
    HomeFragmentBean homeBean = null;
    BannerView bannerView = null;
    private GridView gridView;
    /**
     * Set from the first entry of the home call's loan list; stays null until that call succeeds
     * with at least one loan.
     */
    String borrowId;
    private TextView totalEarningsMoney;
    private TextView totalSafeDay;
    private ImageView calendarIcon;
    private ImageView serviceIcon;

    private static final String SAFE_TAG = "zhihuitou";
    private static final String INVITE_TAG = "yaoqing";
    private static final String MALL_TAG = "shangcheng";

    ListView investListView;
    NewHomeMainNewAdapter mainAdapter;
    /**
     * Overwritten on each pass of the mapping loop in handleHomeInfo, so after it runs this holds
     * the last loan in the list.
     */
    BorrowInfoEntity borrowInfo;
    TextView totalInvestMoney;
    private Intent dialIntent;

    /**
     * Both adapters are built over the same list; hsdAdapter is the one attached to the list view,
     * and mainAdapter is the one notifyAdapterChanged refreshes.
     */
    HsdHomeFragmentAdapter hsdAdapter;
    HomeFragmentGridAdapter gridAdapter;
    List<HomeFragmentGridBean> gridItems;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rechecks login on every resume, so the calendar icon appears after the user logs in on
        // another screen; calendarIcon must already be bound by init.
        updateCalendarVisibility();
    }

    @Override
    public void init() {
        dataBean = new HomeFragmentBean();
        // The bean is stored in the inherited dataBean and cast back here, so the handler's reads
        // of homeBean see whatever is written into dataBean.
        homeBean = (HomeFragmentBean) dataBean;

        activity = getActivity();
        bannerView = (BannerView) rootView.findViewById(R.id.adv_pager);
        gridView = (GridView) rootView.findViewById(R.id.gridview);
        initGrid();
        investListView = (ListView) rootView.findViewById(R.id.pl_invest_main);
        totalInvestMoney = (TextView) rootView.findViewById(R.id.tv_homefragment_total_invest_money);
        totalEarningsMoney = (TextView) rootView.findViewById(R.id.tv_homefragment_total_earnings_money);
        totalSafeDay = (TextView) rootView.findViewById(R.id.tv_homefragment_total_safe_day);
        calendarIcon = (ImageView) findView(R.id.iv_repayment_calendar);
        serviceIcon = (ImageView) findView(R.id.iv_customer_service);
        updateCalendarVisibility();

        serviceIcon.setOnClickListener(this);
        calendarIcon.setOnClickListener(this);
        handler = new QtydHandler() {

            @Override
            public void onMessage(Message msg) {
                switch (msg.what) {
                    // Reply to loadBorrowInfo's request. getInvestTotal must hold numeric text,
                    // because a parse failure here is not caught. The amount is rounded half up to
                    // a whole number, so "12345.6" is shown as 12346元.
                    case 2170:
                        ResStringBean resStringBean =
                                (ResStringBean) msg.obj;
                        if (resStringBean.isSuccess()) {
                            Double investTotalDouble = Double.parseDouble(homeBean.getInvestTotal());

                            Double investTotalInHundredMillions = investTotalDouble / 100000000;

                            BigDecimal investTotal = new BigDecimal(investTotalDouble).setScale(0,
                                    BigDecimal.ROUND_HALF_UP);

                            Double safeTotalDouble = Double.parseDouble(homeBean.getSafeTotal());

                            Double safeTotalInTenThousands = safeTotalDouble / 10000;

                            BigDecimal safeTotal = new BigDecimal(safeTotalDouble).setScale(0,
                                    BigDecimal.ROUND_HALF_UP);
                            totalInvestMoney.setText(investTotal + "元");
                        }
                        break;

                    // Reply to the advert_type 1 request. When an advert is present, its image is
                    // saved as qidong.jpg and its begin time, end time and link are cached in
                    // system_cache. When there is no advert, only the two times are blanked to
                    // empty strings.
                    case 0:
                        if (homeBean.getAdvert() != null) {
                            QtydImageLoader.getInstance().saveImage(null, homeBean.getAdvert().getImageUrl(), "qidong.jpg", true);
                            QtydSharedPreferences.put("system_cache", "begin_time", homeBean.getAdvert().getBeginTime());
                            QtydSharedPreferences.put("system_cache", "end_time", homeBean.getAdvert().getEndTime());
                            QtydSharedPreferences.put("system_cache", "qidong_url", homeBean.getAdvert().getLinkUrl());
                        } else {
                            QtydSharedPreferences.put("system_cache", "begin_time", "");
                            QtydSharedPreferences.put("system_cache", "end_time", "");
                        }
                        break;

                    // Reply to the first-launch advert_type 2 request. The popup opens only when
                    // start < now <= end, using the server's clock: with start 100, now 150 and
                    // end 200 it opens, but with now equal to 100 it does not. A null advert or
                    // non-numeric times throw, and the catch below skips the popup.
                    case 1:
                        try {
                            String startTime = homeBean.getAdvert().getBeginTime();
                            String endTime = homeBean.getAdvert().getEndTime();
                            String nowTime = homeBean.getAdvert().getServerTime();
                            if (!startTime.equals("") && !endTime.equals("")) {
                                if ((Long.parseLong(startTime) < Long.parseLong(nowTime))
                                        && (Long.parseLong(nowTime) <= Long.parseLong(endTime))) {
                                    Intent intent = new Intent();
                                    intent.setClass(activity, HongBaoActivity.class);
                                    intent.putExtra("tanchuan_img", homeBean.getAdvert().getImageUrl());
                                    intent.putExtra("tanchuan_url", homeBean.getAdvert().getLinkUrl());
                                    startActivity(intent);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        break;

                }

            }
        };

        // Counts inits across launches in system_cache, so count is 1 only on the very first init
        // after the preference is created. Only then is the popup advert (request code 1) fetched.
        int count = QtydSharedPreferences.get("system_cache").getInt("huodong", 0) + 1;
        QtydSharedPreferences.put("system_cache", "huodong", count);
        if (count == 1) {
            Map<String, Object> par = new LinkedHashMap<String, Object>();
            par.put("advert_type", 2);
            PostApi.getInstance().post("article_indexAdvertList", 1, par, this);
        }

        Map<String, Object> par = new LinkedHashMap<String, Object>();

        par.put("advert_type", 1);

        PostApi.getInstance().post("article_indexAdvertList", 0, par, this);
        // init must run before any refresh, because loadHomeInfo's callback writes to views and
        // adapters that are bound above.
        refresh(); // the first load; BaseFragment refreshes again each time the tab is shown
    }

    private void updateCalendarVisibility() {
        boolean isLogined = UserFacade.getInstance().isLoggedIn();
        if (isLogined) {
            calendarIcon.setVisibility(View.VISIBLE);
        } else {
            calendarIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Seeds the grid with local drawables and empty icon URLs, so it shows something before the
     * home call returns.
     */
    private void initGrid() {
        gridItems = new ArrayList<HomeFragmentGridBean>();
        gridItems.add(new HomeFragmentGridBean(INVITE_TAG, R.drawable.hsd_friends, "邀请好友", ""));
        gridItems.add(new HomeFragmentGridBean(INVEST_TAG, R.drawable.hsd_invest, "精选投资", ""));
        gridItems.add(new HomeFragmentGridBean(SAFE_TAG, R.drawable.hsd_safety, "安全保障", ""));
        gridItems.add(new HomeFragmentGridBean(MALL_TAG, R.drawable.hsd_scoie, "积分商城", ""));
        gridAdapter = new HomeFragmentGridAdapter(getActivity(), gridItems);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long l) {
                HomeFragmentGridBean item = gridAdapter.getItem(position);
                if (item.getTag().equals(INVEST_TAG)) {
                    Intent shouyeTouzi = new Intent(getActivity(), MainFragmentActivity.class);
                    // Here the tab index is sent as the String "1".
                    shouyeTouzi.putExtra("tabHost", "1");
                    startActivity(shouyeTouzi);
                } else if (item.getTag().equals(SAFE_TAG)) {
                    Intent shouyebaozhang = new Intent(getActivity(), InsuranceActivity.class);
                    startActivity(shouyebaozhang);
                } else if (item.getTag().equals(INVITE_TAG)) {
                    // Invite and mall need a logged-in user; without one, the tap opens
                    // LoginActivity instead.
                    boolean isLogined = UserFacade.getInstance().isLoggedIn();
                    if (isLogined) {
                        Intent shouyeyaoqing = new Intent(getActivity(), InviteFriendsActivity.class);
                        startActivity(shouyeyaoqing);
                    } else {
                        Intent shouyeyaoqing = new Intent(getActivity(), LoginActivity.class);
                        startActivity(shouyeyaoqing);
                    }
                } else if (item.getTag().equals(MALL_TAG)) {
                    boolean isLogined = UserFacade.getInstance().isLoggedIn();
                    if (isLogined) {
                        loadDuiBaUrl();
                    } else {
                        Intent shouyezhiye = new Intent(getActivity(), LoginActivity.class);
                        startActivity(shouyezhiye);
                    }
                }
            }
        });
    }

    private void loadHomeInfo() {
        // Retrofit 1 delivers success and failure on the Android main thread, so the callback can
        // touch views directly.
        Api.main().appHomeInfo(new Callback<Result<AppHomeInfoEntity>>() {
            @Override
            public void success(Result<AppHomeInfoEntity> entity, Response response) {
                handleHomeInfo(entity, response);
            }

            public void handleHomeInfo(Result<AppHomeInfoEntity> entity, Response response) {
                if (!entity.error()) {
                    bannerView.init(entity.data().pic_list);
                    // The server icon order differs from the grid order: with icons [a, b, c, d],
                    // invite gets c, invest gets a, safety gets b and mall gets d. With fewer than
                    // four icons, the existing tiles are left alone.
                    if (entity.data().icon_pic_list != null) {
                        List<String> icon = new ArrayList<>();
                        for (AppHomeInfoEntity.IconPicListEntity icon_pic : entity.data().icon_pic_list) {
                            icon.add(icon_pic.url);
                        }
                        if (icon.size() >= 4) {
                            gridItems.clear();
                            gridItems.add(new HomeFragmentGridBean(INVITE_TAG, R.drawable.hsd_friends, "邀请好友", icon.get(2)));
                            gridItems.add(new HomeFragmentGridBean(INVEST_TAG, R.drawable.hsd_invest, "精选投资", icon.get(0)));
                            gridItems.add(new HomeFragmentGridBean(SAFE_TAG, R.drawable.hsd_safety, "安全保障", icon.get(1)));
                            gridItems.add(new HomeFragmentGridBean(MALL_TAG, R.drawable.hsd_scoie, "积分商城", icon.get(3)));
                            gridAdapter.notifyDataSetChanged();

                        }
                    }
                    try {
                        // Both totals are parsed before setText. A bad register_total therefore
                        // skips the invest text as well, though the catch lets the loan list below
                        // still load.
                        Double investTotalDouble = Double.parseDouble(entity.data().tender_total);

                        BigDecimal investTotal = new BigDecimal(investTotalDouble).setScale(0,
                                BigDecimal.ROUND_HALF_UP);

                        Double safeTotalDouble = Double.parseDouble(entity.data().register_total);

                        Double safeTotalInTenThousands = safeTotalDouble / 10000;

                        BigDecimal safeTotal = new BigDecimal(safeTotalDouble).setScale(0,
                                BigDecimal.ROUND_HALF_UP);
                        totalInvestMoney.setText(investTotal + "元");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A null loan list is treated as empty, which leaves borrowId unchanged and
                    // gives both adapters an empty list.
                    List<AppHomeInfoEntity.BorrowInfoEntity> borrowsList = entity.data().borrows_list != null
                            ? entity.data().borrows_list : new ArrayList<AppHomeInfoEntity.BorrowInfoEntity>();
                    if (!borrowsList.isEmpty()) {
                        AppHomeInfoEntity.BorrowInfoEntity borrowInfoEntity = borrowsList.get(0);
                        borrowId = borrowInfoEntity.id;
                        try {
                            Double amount = Double.valueOf(Double.parseDouble(borrowInfoEntity.apr_add));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    List<BorrowInfoEntity> myBorrowList = new ArrayList<>();
                    for (AppHomeInfoEntity.BorrowInfoEntity list : borrowsList) {
                        borrowInfo = new BorrowInfoEntity();
                        borrowInfo.apr = list.apr;
                        borrowInfo.apr_add = list.apr_add;
                        borrowInfo.borrow_name = list.borrow_name;
                        borrowInfo.borrow_type = list.borrow_type;
                        borrowInfo.id = list.id;
                        // invent_percent is kept as a number to pick the label below, and is
                        // stored in the entity as text.
                        borrowInfo.invent_percent = list.invent_percent + "";
                        borrowInfo.invest_balance = list.invest_balance;
                        borrowInfo.invest_minimum = list.invest_minimum;
                        borrowInfo.loan_amount = list.loan_amount;
                        borrowInfo.loan_period = new BorrowInfoEntity.LoanPeriodEntity();
                        // The remaining borrow time goes into loan_period.num, the field where the
                        // list entity carries a loan period.
                        borrowInfo.loan_period.num = list.borrow_rest_time;
                        borrowInfo.new_hand = list.new_hand;
                        borrowInfo.publish_time = list.publish_time;
                        borrowInfo.real_state = list.real_state;
                        borrowInfo.repay_time = list.repay_time;
                        borrowInfo.thumbnails = list.thumbnails; // 缩略图
                        borrowInfo.apr_add = list.apr_add;
                        // A loan at 100 percent or more gets the full-loan label; anything lower
                        // gets the invest-now label.
                        if (list.invent_percent >= 100) {
                            borrowInfo.operate = "已满标";
                        } else {
                            borrowInfo.operate = "立即投资";
                        }
                        myBorrowList.add(borrowInfo);
                    }
                    mainAdapter = new NewHomeMainNewAdapter(getActivity(), myBorrowList, investListView);
                    hsdAdapter = new HsdHomeFragmentAdapter(myBorrowList);
                    //填入系统时间
                    mainAdapter.server_time = System.currentTimeMillis() / 1000;
                    investListView.setAdapter(hsdAdapter);
                    // Must follow setAdapter, because setListViewHeight measures whatever adapter
                    // the list already holds.
                    setListViewHeight(investListView);
                    notifyAdapterChanged();
                } else {
                    MsgUtil.show(entity.info().msg);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogX.error("error", error.toString());
            }
        });
    }

    final void notifyAdapterChanged() {
        mainAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        switch (v.getId()) {
            // Logged-in users get the repayment calendar; otherwise a login dialog is shown in
            // place of the page.
            case R.id.iv_repayment_calendar:
                boolean isUserLogin = UserFacade.getInstance().isLoggedIn();
                if (isUserLogin) {
                    RepaymentCalendarFragment calendarFragment = new RepaymentCalendarFragment();
                    calendarFragment.show(getActivity());
                } else {
                    LogInDialogUtils.show(getActivity());
                }
                break;
            case R.id.iv_customer_service:
                // ACTION_DIAL only fills the number into the dialer, so no call permission is
                // needed. FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
                dialIntent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:000-00000000"));
                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dialIntent);
                break;
            case R.id.bt_homefragment_invest_button:
                // borrowId must already be set by loadHomeInfo. The text "null" is rejected too,
                // because a missing id can come back from the server as that string.
                if (!borrowId.equals("") && !borrowId.equals("null")) {
                    Intent investIntent = new Intent(getActivity(), InvestDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("borrow_id", borrowId);
                    investIntent.putExtras(bundle);
                    startActivity(investIntent);
                }
                break;
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        loadHomeInfo();
    }

    public void loadBorrowInfo() {
        Map<String, Object> par = new LinkedHashMap<String, Object>();
        par.put("pic_type_id", HOME_PIC_TYPE_ID);
        // The reply arrives in the handler under request code 2170.
        PostApi.getInstance().post("borrow_indexinfforapphome", 2170, par, this);
    }

    @Override
    public void doFinish(Object obj) {
        Button investButton = (Button) obj;
        investButton.setText("立即投资");
        investButton.setTextColor(Color.WHITE);
        investButton.setBackgroundColor(Color.RED);
    }

    public void loadDuiBaUrl() {
        Api.main().duiBaUrl(new Callback<Result<URLEntity>>() {
            @Override
            public void success(Result<URLEntity> entity, Response response) {
                handleDuiBaUrl(entity, response);
            }

            // On success the returned URL opens in the in-app H5 page; a server error or a network
            // failure only shows a toast.
            public void handleDuiBaUrl(Result<URLEntity> entity, Response response) {
                if (entity.error()) {
                    Utils.showToast(entity.info().msg);
                } else {
                    H5Launcher.launch(getActivity(), entity.data().url);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.showToast(error.toString());
            }
        });
    }

    /**
     * Fixes the list height to the sum of its rows, so every row is laid out at once. Each row is
     * built through the adapter and measured with measure(0, 0), which is an unspecified size, and
     * one divider is added between each pair of rows. For example, three rows of 100 px with 2 px
     * dividers give 300 + 2 × 2 = 304.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int len = listAdapter.getCount();
            for (int i = 0; i < len; i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }

    }

}
