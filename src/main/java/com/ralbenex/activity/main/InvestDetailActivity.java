/*
 * Shows one loan listing, identified by the "borrow_id" extra, in a WebView and decides where the
 * invest button leads. onCreate reads the id and installs the bean, handler and resolver that
 * QtydActivity holds. Every onResume binds the views and sends the detail request, plus a second
 * request when the user is logged in; both carry InvestDetailResponseResolver. loadDetail fills
 * the title and the web content from an InvestDetailBean. A tap on the invest button checks login,
 * then runs tenderLogic, which checks real-name status, remaining balance, new-user limits and
 * available funds before opening either the recharge screen or the invest screen.
 */
package com.ralbenex.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.app.R;
import com.ralbenex.biz.pay.PayFacade;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.constants.AndroidConfig;
import com.ralbenex.constants.QtydURL;
import com.ralbenex.newactivity.activitys.HsdInvestRecordActivity;
import com.ralbenex.newactivity.certification.PerfectdataActivity;
import com.ralbenex.newactivity.login.LoginActivity;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.activity.RechargeActivity;
import com.alnofen.youdai.activity.ToInvestActivity;
import com.alnofen.youdai.bean.CommonRewardInfoBean;
import com.alnofen.youdai.beans.InvestDetailBean;
import com.alnofen.youdai.beans.ToInvestBean;
import com.alnofen.youdai.handlers.InvestDetailHandler;
import com.alnofen.youdai.http.WebAction;
import com.alnofen.youdai.qbc.QtydActivity;
import com.alnofen.youdai.qbc.QtydHandler;
import com.alnofen.youdai.resolver.InvestDetailResponseResolver;
import com.alnofen.youdai.util.Utils;
import com.alnofen.youdai.view.Pullable;
import com.umeng.analytics.MobclickAgent;

public class InvestDetailActivity extends QtydActivity implements View.OnClickListener, Pullable {

    /**
     * Passed as the request code with the two WebAction calls in initBorrowDetailInfo, so the two
     * responses reach the resolver under different codes.
     */
    public static final int METHOD_LOAD_BORROWINFO = 101;
    public static final int METHOD_LOAD_BORROWUSERINFO = 102;

    /**
     * Reset to 0 each time the requests go out, and set to 1 at once when the user is logged out,
     * because then only the detail request is sent.
     */
    public int LoadStatus = 0;
    private RelativeLayout mRlLeft;//返回
    private TextView mTitleName;
    Button tv_innew_detaial_invest_button;
    private InvestDetailBean investDetailBean;
    /**
     * Sent whole to ToInvestActivity; its red-bag list and usable balance feed the funds check in
     * tenderLogic.
     */
    public ToInvestBean toInvestBean = null;
    /**
     * Set to true by the runnable that onResume registers with PayFacade, which also relabels the
     * invest button.
     */
    public boolean needSetPayPass = false;
    private String borrow_id;
    public WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_new_detail);
        StatusBarUtils.setStatusBar(this);
        initTitleBar();
        // One object is held both as the base class bean and as investDetailBean, so any update
        // made through bean is what loadDetail and tenderLogic see.
        bean = new InvestDetailBean();
        investDetailBean = (InvestDetailBean) bean;
        handler = new QtydHandler(this, new InvestDetailHandler());
        resolver = new InvestDetailResponseResolver(this);

        toInvestBean = new ToInvestBean();

        // A non-String extra throws ClassCastException and ends the screen; a missing extra leaves
        // borrow_id null, and onResume then finishes instead.
        try {
            borrow_id = (String) getIntent().getSerializableExtra("borrow_id");//标的ID 最关键
        } catch (Exception e) {
            finish();
        }

    }

    private void initTitleBar() {
        mRlLeft = (RelativeLayout) findViewById(R.id.rl_left);
        mTitleName = (TextView) findViewById(R.id.tv_title);
        mTitleName.setVisibility(View.GONE);
        mRlLeft.setOnClickListener(this);
    }

    /**
     * Called from onResume, so the views are looked up again and the listeners and WebView
     * settings are reapplied on every resume.
     */
    private void init() {
        mWebView = (WebView) findViewById(R.id.webview);
        tv_innew_detaial_invest_button = (Button) this.findViewById(R.id.tv_innew_detaial_invest_button);
        tv_innew_detaial_invest_button.setOnClickListener(this);
        findViewById(R.id.inverst_record).setOnClickListener(this);
        this.initWebView();
    }

    private void initWebView() {
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);//支持js
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, before it goes to
        // the network.
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSetting.setUseWideViewPort(true);
        webSetting.setBuiltInZoomControls(true);//设置是否显示放大缩小的控件，即那两个加减号
        webSetting.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSetting.setSupportZoom(false); // 不支持缩放
        webSetting.setLoadsImagesAutomatically(true);// 支持自动加载图片
        webSetting.setDefaultFontSize(14);
        webSetting.setDefaultTextEncodingName("UTF-8");
        // A text zoom of 200 draws page text at twice its normal size, applied on top of the
        // default font size of 14.
        webSetting.setTextZoom(200);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any page load error shows a busy-server toast, then falls through to the default
                // error handling.
                Utils.showToast(InvestDetailActivity.this, "服务器繁忙，请稍等");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    /**
     * When the bean carries HTML it is rendered as it is, with a null base URL. Otherwise the
     * remote page AMAZE_DETAIL_URL + borrow_id + ".html" is loaded with auth parameters appended;
     * for example, borrow_id "88" ends the path in "88.html". Only the HTML branch changes the
     * WebView's visibility.
     */
    public void loadDetail(InvestDetailBean borrow) {
        mTitleName.setVisibility(View.VISIBLE);
        mTitleName.setText(borrow.getBorrow_name());

        if (!TextUtils.isEmpty(borrow.getUrlContent())) {
            mWebView.loadDataWithBaseURL(null, "" + borrow.getUrlContent(), "text/html", "utf-8", null);// 原样显示
            mWebView.setVisibility(View.VISIBLE);
        } else {
            mWebView.loadUrl(QtydURL.appendAuthParams(AndroidConfig.AMAZE_DETAIL_URL + borrow_id + ".html"));
        }
    }

    /**
     * The loading dialog is shown only when the base class supplies one. The detail request always
     * goes out; the per-user request goes out only for a logged-in user.
     */
    private void initBorrowDetailInfo(String borrowId) {
        if (this.getLoadingDialog() != null) {
            this.getLoadingDialog().showLoading();
        }
        LoadStatus = 0;
        WebAction.create().getBorrowDetail(borrowId, resolver, METHOD_LOAD_BORROWINFO);

        if (UserFacade.getInstance().isLoggedIn()) {
            WebAction.create().getBorrowList(borrowId, resolver, METHOD_LOAD_BORROWUSERINFO);
        } else {
            LoadStatus = 1;
        }
    }

    @Override
    public void onClick(View v) {
        // The invest and record cases set intent, which is started once after the switch; the back
        // case starts its own intent and then finishes.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_innew_detaial_invest_button:
                // Exceptions thrown in tenderLogic, such as a parse failure on a null or malformed
                // amount, end in a toast and finish().
                try {
                    if (!UserFacade.getInstance().isLoggedIn()) {
                        Utils.showToast(this, "请登录");
                        intent = new Intent(this, LoginActivity.class);
                    } else {
                        tenderLogic();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast(this, "数据处理异常，请重新打开");
                    this.finish();
                }
                break;
            case R.id.inverst_record:
                intent = new Intent(this, HsdInvestRecordActivity.class);//投资记录
                intent.putExtra("borrow_id", borrow_id);
                break;
            case R.id.rl_left:
                Intent intent1 = new Intent();
                // Back opens the main screen on tab 0 and closes this one.
                intent1.setClass(this.getActivity(), MainFragmentActivity.class);
                intent1.putExtra("tabHost", 0);
                this.startActivity(intent1);
                finish();
                break;
        }
        if (intent != null)
            this.startActivity(intent);
    }

    /*
     * 判读逻辑
     * */
    private void tenderLogic() {
        // Checks run in this order: real-name verification, then remaining balance, then the
        // new-user rule, then the data check, then funds.
        if (!UserFacade.getInstance().isRealNameVerified()) {
            Utils.showToast(this, "请开通实名认证");
            startActivity(new Intent(this, PerfectdataActivity.class));
            return;
        }

        // A balance of exactly 0 makes the tap do nothing, with no toast. A null or non-numeric
        // balance throws here and is handled by the catch in onClick.
        if (Float.parseFloat(investDetailBean.getInvest_balance()) != 0) {
            // A new_hand value of "2" marks a listing that only first-time tenderers may invest
            // in.
            if (investDetailBean.getNew_hand().equals("2") && !UserFacade.getInstance().isFirstTender()) {
                Utils.showToast(this, "新手标仅限新用户，快去看看其他项目吧");
                return;
            }
            if (toInvestBean == null || investDetailBean == null) {
                Utils.showToast(this, "数据加载异常，请重新打开");
                return;
            }
            // Only the first red bag in the list counts toward available funds.
            String redBagMoney = "0";
            if (toInvestBean.getRedBagList() != null && toInvestBean.getRedBagList().size() > 0) {
                CommonRewardInfoBean info = toInvestBean.getRedBagList().get(0);
                redBagMoney = info.getMoney();
            }
            String use_money = toInvestBean.getUse_money();
            String invest_minimum = investDetailBean.getInvest_minimum();
            // Null or empty amounts become "0", so Float.valueOf below can parse them.
            redBagMoney = (redBagMoney == null || redBagMoney.equals("")) ? "0" : redBagMoney;
            use_money = (use_money == null || use_money.equals("")) ? "0" : use_money;
            invest_minimum = (invest_minimum == null || invest_minimum.equals("")) ? "0" : invest_minimum;

            // 投资最小限制金额
            if (Float.valueOf(invest_minimum) > Float.valueOf(redBagMoney) + Float.valueOf(use_money)) {
                Utils.showToast(this, "请您先充值");
                startActivity(new Intent(InvestDetailActivity.this, RechargeActivity.class));
            } else {
                Intent intent = new Intent(this, ToInvestActivity.class);
                // "vip" is "0" when invest_user_ids is empty and "1" otherwise; a null value would
                // throw on equals.
                if (investDetailBean.getInvest_user_ids().equals("")) {
                    intent.putExtra("vip", "0");
                } else {
                    intent.putExtra("vip", "1");
                }
                // Both beans travel as Serializable extras under the keys "ToInvestBean" and
                // "InvestDetailBean".
                Bundle bundle = new Bundle();
                bundle.putSerializable("ToInvestBean", toInvestBean);
                bundle.putSerializable("InvestDetailBean", investDetailBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);

        // Each resume binds the views again and requests the detail again, so coming back from the
        // invest or recharge screen reloads the data. An empty or null id closes the screen.
        if (!TextUtils.isEmpty(borrow_id)) {
            init();
            initBorrowDetailInfo(borrow_id);
        } else {
            this.finish();
        }

        // PayFacade receives the runnable; when it runs, it sets needSetPayPass and changes the
        // invest button to the R.string.setPayPass text.
        PayFacade.getInstance().runAfterLogin(new Runnable() {
            @Override
            public void run() {
                needSetPayPass = true;
                tv_innew_detaial_invest_button.setText(getResources().getText(R.string.setPayPass));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    /**
     * For Pullable: pulling down is refused and pulling up is allowed.
     */
    @Override
    public boolean canPullDown() {
        return false;
    }


    @Override
    public boolean canPullUp() {
        return true;
    }

}
