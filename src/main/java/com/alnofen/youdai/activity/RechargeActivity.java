/*
 * Recharge screen: the user picks a bank card, enters an amount and starts a payment through the
 * FyPay SDK. onCreate shows a loading dialog and requests the card list. BankListCallback fills
 * bankInfoBeanList and bankInfo, then calls refreshView, which copies the card into rechargeBean
 * and shows its limits. The confirm button sends the amount and card_id to the server.
 * FyRechargeCallback then calls fyPay with the order data, and FyPayResultCallBack shows the SDK's
 * result. The card picker returns through onActivityResult, and AmountTextWatcher keeps the amount
 * to two decimals.
 */
package com.alnofen.youdai.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.mobile.FyPay;
import com.talvatia.mobile.bean.MchantMsgBean;
import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.api.Api;
import com.ralbenex.api.entity.BankEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.autils.QtydSharedPreferences;
import com.ralbenex.base.autils.WebViewActivity;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.constants.AndroidConfig;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.bean.BankMap;
import com.alnofen.youdai.beans.RechargeBean;
import com.alnofen.youdai.constants.ConstantsCode;
import com.alnofen.youdai.qbc.QtydActivity;
import com.alnofen.youdai.qbc.QtydHandler;
import com.alnofen.youdai.util.DesUtils;
import com.alnofen.youdai.util.Utils;
import com.alnofen.youdai.utils.QtydMarginTouchUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class RechargeActivity extends QtydActivity implements View.OnClickListener {
    private RechargeBean rechargeBean = null;
    /**
     * Set to 1 once a verification code request passes the amount checks.
     */
    public int num = 0;
    /**
     * RechargeHandler reads this to choose its success branch. Nothing here changes it from 0, so
     * that handler goes straight to its success dialog.
     */
    int pay_type_flag = 0;

    /**
     * Stays null until the card list arrives, which is what the card-picker click checks.
     */
    List<BankEntity.BankInfoEntity> bankInfoBeanList;
    /**
     * The card used for the recharge request and for fyPay. BankListCallback, onActivityResult and
     * refreshView all read or replace it.
     */
    BankEntity.BankInfoEntity bankInfo;

    EditText etAmount;
    private TextView first_quota;
    private TextView once_quota;
    private TextView everyday_quota;
    private TextView tv_recharhe_verification_getcode;
    private TextView image_recharge_more;
    // 头部
    private RelativeLayout mRlLeft;
    private TextView mTitleName;
    public static final int TIME = 120;
    /**
     * Opened by fyPay and closed in onPause when the screen leaves the foreground.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        StatusBarUtils.setStatusBar(this);
        // The dialog is shown before initData starts the request, and BankListCallback closes it.
        showLoadingDialog();
        rechargeBean = new RechargeBean();
        setBean(rechargeBean);
        // Stored in the inherited handler field, which the verification code click uses to post
        // message 2093.
        handler = new QtydHandler(this, new com.alnofen.youdai.handlers.RechargeHandler());
        initTitleBar();
        init();
        initData();
        FyPay.init(this);
    }

    private void initTitleBar() {
        mRlLeft = (RelativeLayout) findViewById(R.id.rl_left);
        mTitleName = (TextView) findViewById(R.id.tv_title);
        mTitleName.setText(R.string.recharge);
        mRlLeft.setOnClickListener(this);
    }

    private void init() {
        first_quota = (TextView) findViewById(R.id.first_quota);// 首次限额
        once_quota = (TextView) findViewById(R.id.once_quota);// 单笔限额
        everyday_quota = (TextView) findViewById(R.id.everyday_quota);// 每日限额

        Typeface typeface = IconFontUtil.getTypeface();

        etAmount = (EditText) findViewById(R.id.etAmount); // 充值金额输入框
        tv_recharhe_verification_getcode = (TextView) findViewById(R.id.tv_recharhe_verification_getcode);
        image_recharge_more = (TextView) findViewById(R.id.image_recharge_more);
        image_recharge_more.setTypeface(typeface);

        // The watcher field is created when the activity is constructed. It only reads etAmount
        // from its callbacks, so etAmount being assigned here is enough.
        etAmount.addTextChangedListener(money);

        findViewById(R.id.ll__recharge_safe_card).setOnClickListener(this);

        tv_recharhe_verification_getcode.setOnClickListener(this);
        findViewById(R.id.bRechargeConfirm).setOnClickListener(this);
        findViewById(R.id.ll_sina_protocol).setOnClickListener(this);

        getView().setOnTouchListener(QtydMarginTouchUtil.getTouchListener(this));
        findViewById(R.id.bRechargeConfirm).setEnabled(true);
        findViewById(R.id.bRechargeConfirm).setBackgroundResource(R.drawable.shape_round_corner_red);
    }

    private void initData() {
        Api.main().bankList(new BankListCallback(this));

    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // The amount is read once, and every branch below works on this trimmed copy.
        String amount = etAmount.getText().toString().trim();

        switch (v.getId()) {
            case R.id.rl_left:
                Intent intent = new Intent();
                intent.setClass(getActivity(), MainFragmentActivity.class);
                intent.putExtra("tabHost", 3);
                startActivity(intent);
                break;
            case R.id.ll__recharge_safe_card:
                // Nothing happens until the card list has loaded.
                if (bankInfoBeanList != null) {
                    intent = new Intent(this, BankInfoListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BankInfo", (Serializable) bankInfoBeanList);
                    intent.putExtra("BankInfo", bundle);
                    // The chosen card comes back through onActivityResult.
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.tv_recharhe_verification_getcode:
                try {
                    // An amount that will not parse throws, is caught below and is reported as
                    // invalid input. An empty amount skips this check and gets the "enter an
                    // amount" prompt instead.
                    if (!amount.isEmpty() && Float.valueOf(amount) < 2) {
                        Utils.showToast(this, "充值金额必须大于2");
                        break;
                    }
                } catch (Exception e) {
                    Utils.showToast(this, "充值金额输入异常数据");
                    break;
                }
                if ("".equals(amount) || amount.isEmpty()) {
                    Utils.showToast(this, "请输入充值金额");
                } else {
                    BankEntity.BankInfoEntity bi = rechargeBean.getBankInfoBean();
                    // The per-transaction limit comes from the card that refreshView copied into
                    // rechargeBean. An empty limit counts as exceeded, and for example 5000
                    // against "3000" is also exceeded.
                    String each_pay = bi.bank_detail.each_pay;
                    if (each_pay.equals("") || each_pay.isEmpty()) {
                        Utils.showToast(this, "超出单笔限额");
                    } else {
                        if (Float.valueOf(amount) > Float.valueOf(each_pay)) {
                            Utils.showToast(this, "超出单笔限额");
                        } else {
                            // The SMS send runs only while the bean's flag is set. Clearing it
                            // here stops a second tap from sending again while it stays false.
                            if (rechargeBean.isOpenSmsSend()) {
                                rechargeBean.setOpenSmsSend(false);
                                tv_recharhe_verification_getcode.setBackgroundResource(R.drawable.shape_round_corner_red);
                                tv_recharhe_verification_getcode.setTextColor(Color.GRAY);
                                handler.sendEmptyMessage(2093);
                            }
                            num = 1;
                        }
                    }
                }
                break;
            case R.id.ll_sina_protocol:
                intent = new Intent();
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("URL", AndroidConfig.SINA_PAY_QUICK_PROTOCOL_URL);
                startActivity(intent);
                break;
            case R.id.bRechargeConfirm:
                if ("".equals(amount) || amount.isEmpty()) {
                    Utils.showToast(this, "请输入充值金额");
                } else {

                    try {
                        // Amounts below 2 are rejected, and 2 itself passes.
                        if (Float.valueOf(amount) < 2) {
                            Utils.showToast(this, "充值金额必须大于2");
                            break;
                        }
                    } catch (Exception e) {
                        Utils.showToast(this, "充值金额输入异常数据");
                        break;
                    }
                    // Disabling the button blocks duplicate submits until FyRechargeCallback turns
                    // it back on.
                    findViewById(R.id.bRechargeConfirm).setEnabled(false);
                    // The raw, untrimmed field text is sent together with the current card's id.
                    getRechargeParams(etAmount.getText().toString(), bankInfo.card_id);
                }
                break;
        }
    }


    private void getRechargeParams(String money, String card_id) {
        getLoadingDialog().show();
        Api.pay().fyRecharge(money, card_id, new FyRechargeCallback(this));

    }

    /**
     * Builds the merchant message for the payment SDK from the server's order data, the entered
     * amount, the current card and the user's identity. It then starts the payment, and the result
     * goes to FyPayResultCallBack.
     */
    final void fyPay(String oredernumber, String mchnt_key, String mchnt_cd, String backUrl) {
        progressDialog = ProgressDialog.show(this, "", "支付跳转中...");
        FyPay.setDev(true);
        MchantMsgBean mchantMsgBean = new MchantMsgBean();
        mchantMsgBean.setOrderId(oredernumber);
        mchantMsgBean.setKey(mchnt_key);
        mchantMsgBean.setMchntCd(mchnt_cd);
        // If the field does not parse, the amount stays 0.
        BigDecimal amount = new BigDecimal(0);
        try {
            amount = new BigDecimal(etAmount.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Converts yuan to the smallest unit: "12.34" × 100 gives 1234. intValue drops any further
        // fraction, and the text watcher already limits input to two decimals.
        mchantMsgBean.setAmt("" + amount.multiply(new BigDecimal(100)).intValue());
        mchantMsgBean.setUserId(UserFacade.getInstance().getUserId());
        mchantMsgBean.setCardNo(bankInfo.account);
        mchantMsgBean.setIDcardType("0");
        // The stored ID number is decrypted before it is passed to the SDK.
        mchantMsgBean.setIDNo(DesUtils.decrypt(UserFacade.getInstance().getCardId(), "YOUR_KEY"));
        mchantMsgBean.setUserName(UserFacade.getInstance().getRealname());
        mchantMsgBean.setBackUrl(backUrl);
        mchantMsgBean.setPayType("mobilePay");

        FyPay.pay(this, mchantMsgBean, new FyPayResultCallBack(this));
    }

    @Override
    protected void onResume() {
        String gestureKey = QtydSharedPreferences.getPreferences("system_cache").getString(ConstantsCode.getGesturePasswordKey(), "");
        int gestureFlag = QtydSharedPreferences.getPreferences("system_cache").getInt("gesture_check", 0);

        // When a gesture password is stored and gesture_check is 0, gesture verification opens on
        // top of this screen before it resumes.
        if (!gestureKey.equals("") && gestureFlag == 0) {
            Intent intent = new Intent();
            intent.setClass(this, GestureVerifyActivity.class);
            startActivity(intent);
        }
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
        // The field is set to null after dismissing, so a later pause does not dismiss it again.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, such as when the picker is cancelled, throws here and is ignored,
        // which leaves the current card unchanged.
        try {
            BankEntity.BankInfoEntity bi = (BankEntity.BankInfoEntity) data.getSerializableExtra("BankInfo");

            this.bankInfo = bi;
            refreshView();
            // refreshView already stored bi in rechargeBean, so this repeats that assignment.
            if (rechargeBean != null) {
                rechargeBean.setBankInfoBean(bi);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Copies bankInfo into rechargeBean, which the verification code check reads, and redraws the
     * card row. Errors while filling the bank logo, name and limits are caught and logged. The
     * account and safe-card parts below are outside that try.
     */
    public void refreshView() {
        rechargeBean.setBankInfoBean(bankInfo);
        try {
            String bank_code = bankInfo.bank_detail.bank_code;
            ((ImageView) findViewById(R.id.imag_recharge_titlepic)).setImageResource(BankMap.getBankMapPic(bank_code));
            ((TextView) findViewById(R.id.tv_recharge_type_bank)).setText(bankInfo.bank_detail.bank_name);
            first_quota.setText("首笔限额：" + bankInfo.bank_detail.first_pay + "元");
            everyday_quota.setText("每日限额：" + bankInfo.bank_detail.daily_pay + "元");
            once_quota.setText("单笔限额：" + bankInfo.bank_detail.each_pay + "元");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shows the last four characters: the account "6222001234" displays "1234". An account
        // shorter than four characters throws here.
        String account = bankInfo.account;
        ((TextView) findViewById(R.id.tv_recharge_lastfournum)).setText(account.substring(account.length() - 4,
                account.length()));
        // A safe card ("Y", in any case) shows the safe-card label and hides the more icon. Any
        // other value does the reverse, and the updating label is hidden in both cases.
        if ("Y".equalsIgnoreCase(bankInfo.safe_card)) {
            findViewById(R.id.tv_recharge_safecard).setVisibility(View.VISIBLE);
            image_recharge_more.setVisibility(View.GONE);
            findViewById(R.id.tv_recharge_updating).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_recharge_safecard).setVisibility(View.GONE);
            image_recharge_more.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_recharge_updating).setVisibility(View.GONE);
        }
    }

    TextWatcher money = new AmountTextWatcher(this);
    public static final int rechargeApply = 1001;

    private Handler mHandler = new RechargeHandler(this);

}
