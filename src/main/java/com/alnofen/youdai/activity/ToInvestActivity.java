/*
 * Shows the purchase form for one lending product and submits an investment in it. onCreate reads
 * product and account details from the launching Intent into investDetailBean and toInvestBean,
 * fills the header rows, and then wires the views and listeners. As the user types, the amount
 * field is cleaned and copied into toInvestBean. Coupon picks come back through onActivityResult
 * into redId/redMessage and yearId/yearMessage. The invest button checks the amount against
 * balance, minimum and remaining quota. pay() then sends the tender, fetches the contract type and
 * either finishes, opens contract signing or opens the result screen.
 */
package com.alnofen.youdai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbenex.SignYunHeTongActivity;
import com.ralbenex.activity.InvestResultActivity;
import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.HetongType;
import com.ralbenex.api.entity.UserTenderEntity;
import com.ralbenex.api.entity.YhtDataEntity;
import com.ralbenex.app.R;
import com.ralbenex.biz.pay.PayFacade;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.dialog.CustomDialog;
import com.ralbenex.utils.LogUtils;
import com.ralbenex.utils.MsgUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.beans.InvestDetailBean;
import com.alnofen.youdai.beans.ToInvestBean;
import com.alnofen.youdai.qbc.QtydActivity;
import com.alnofen.youdai.resolver.ToInvestResponseResolver;
import com.alnofen.youdai.util.DataUtil;
import com.alnofen.youdai.util.DesUtils;
import com.alnofen.youdai.util.MyDataUtil;
import com.alnofen.youdai.util.Utils;
import com.alnofen.youdai.webactivity.SlideshowActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Extends QtydActivity, whose inherited bean and resolver fields are set in onCreate. Every
 * clickable view on this screen reports to this class's onClick, which switches on the view id.
 */
public class ToInvestActivity extends QtydActivity implements View.OnClickListener{
    private TextView mTvTitle;
    private RelativeLayout mIvIconLeft;
    EditText edtInvestMoney;

    private LinearLayout mLlRedCoupon;
    private LinearLayout mLlYearCoupon;
    private TextView tvRedCoupon;
    private TextView tvYearCoupon;
    private EditText payPassword;
    private Button btnToInvest;
    private ImageView check_agreement;//勾选协议
    private TextView hsdUserAgreement;//用户协议

    public static final int METHOD_BORROW_USER_INFO = 100;
    public static final int METHOD_BORROW_USER_TENDER = 101;
    public static final int REWARD_SELECT        = 0x67;
    public static final int COUPON_SELECT        = 0x68;

    /**
     * Request codes for SelectCouponActivity. onActivityResult switches on them to tell a
     * red-packet result from a rate-boost result.
     */
    private static final int REDCOUPON = 0x6f;
    private static final int YEARCOUPON = 0x70;

    /**
     * Read from the Intent in onCreate and reset to "0" whenever header setup throws.
     */
    public String vip = "0";

    public InvestDetailBean investDetailBean = null;
    public ToInvestBean     toInvestBean = null;
    /**
     * Hold the picked coupon values as text. "0.00" means no coupon; redMessage is parsed as a
     * double and added to the typed amount before validation and payment.
     */
    String yearMessage = "0.00";
    String redMessage = "0.00";
    private String redId = null;                //现金红包ID
    private String yearId = null;               //加息券ID
    /**
     * Agreement tick state, flipped on each tap of check_agreement. It must be true before the
     * invest button reaches pay().
     */
    private boolean checkbox = false;
    String mEdtinvestMoney; //投资的金额
    /**
     * Filled from the tender response and later passed to the contract request and the signing
     * screen. Signing is only offered while it is non-null and non-empty.
     */
    String tenderId = null;         //投资成功后生成的投资编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toinvest);

        StatusBarUtils.initStatusBar(this);

        // bean and resolver belong to QtydActivity. toInvestBean first points at the fresh bean
        // and is then replaced by the Intent extra a few lines below.
        bean = new ToInvestBean();
        resolver = new ToInvestResponseResolver(this);
        toInvestBean = (ToInvestBean)bean;

        // Any exception in this block skips the rest of the header setup and falls back to vip =
        // "0", while initView and initData still run. Examples are a missing extra leaving
        // investDetailBean null, or a repay time that Long.parseLong rejects.
        try {
            vip = getIntent().getStringExtra("vip");
            toInvestBean = (ToInvestBean) getIntent().getSerializableExtra("ToInvestBean");
            investDetailBean = (InvestDetailBean) getIntent().getSerializableExtra("InvestDetailBean");

            //初始化界面信息
            ((TextView) findViewById(R.id.tv_toinvest_title)).setText(investDetailBean.getBorrow_name()); //设置产品名称

            //设置截部分文字的颜色
            SpannableStringBuilder spTheYear = new SpannableStringBuilder("预期年化：" + investDetailBean.getApr() + "%");
            SpannableStringBuilder spCycle = new SpannableStringBuilder("项目周期：" + investDetailBean.getLoan_period_num() + investDetailBean.getLoan_period_unit());
            // repay_time arrives as text, is parsed to a long and then formatted by
            // MyDataUtil.formatDate.
            SpannableStringBuilder spRepaymentDate = new SpannableStringBuilder("还款日历：" + MyDataUtil.formatDate(Long.parseLong(investDetailBean.getRepay_time())));
            SpannableStringBuilder spSurplus = new SpannableStringBuilder("剩余可投：" + DataUtil.formatMoney(investDetailBean.getInvest_balance()) + "元");

            //设置颜色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.DimGray));
            // Each label prefix is five characters long: four Chinese characters plus the
            // full-width colon. The range 0 to 5 therefore greys only the label and leaves the
            // value in the default colour.
            spTheYear.setSpan(foregroundColorSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spCycle.setSpan(foregroundColorSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spRepaymentDate.setSpan(foregroundColorSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spSurplus.setSpan(foregroundColorSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ((TextView) findViewById(R.id.tv_toinvest_theyear)).setText(spTheYear);
            ((TextView) findViewById(R.id.tv_toinvest_cycle)).setText(spCycle);
            ((TextView) findViewById(R.id.tv_toinvest_repayment_date)).setText(spRepaymentDate);
            ((TextView) findViewById(R.id.tv_toinvest_surplus)).setText(spSurplus);
            ((TextView) findViewById(R.id.tv_toinvest_balance)).setText("当前账户余额"+toInvestBean.getUse_money()+"元");
        } catch (Exception e) {
            vip = "0";
        }

        // initView must come after setContentView because it looks up views by id; initData
        // currently does nothing.
        initView();
        initData();
    }
    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("理财");
        mIvIconLeft = (RelativeLayout) findViewById(R.id.rl_left);
        edtInvestMoney = (EditText) findViewById(R.id.edt_invest_money);
        mLlRedCoupon = (LinearLayout) findViewById(R.id.ll_toinvest_red_coupon);
        mLlYearCoupon = (LinearLayout) findViewById(R.id.ll_toinvest_year_coupon);
        tvRedCoupon = (TextView) findViewById(R.id.tv_red_coupon);
        tvYearCoupon = (TextView) findViewById(R.id.tv_year_coupon);
        payPassword = (EditText) findViewById(R.id.edt_pay_pswd);
        btnToInvest = (Button) findViewById(R.id.btn_toinvest);
        check_agreement = (ImageView) findViewById(R.id.check_agreement);
        hsdUserAgreement = (TextView) findViewById(R.id.hrcfu_user_agreement);

        // Listeners are attached here, after every view field above has been found.
        initEvent();
        //监听文本变化
        edtInvestMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            //文本变化的时候去掉其中非数字的文字
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cleans the raw text with DataUtil.filterNumber. If the raw text ends in a dot,
                // the dot is appended again so that typing "12." is not undone mid-entry.
                String itemtest = DataUtil.filterNumber(s.toString().trim());

                if (s.toString().trim().endsWith(".")) {
                    //如果小数点处于最后，将小数点加上
                    itemtest += ".";
                }

                // Limits the decimals to two. For "12.345" the dot sits at index 2 and the length
                // is 6, so 6 - 1 - 2 = 3 > 2. The text is then cut at index 2 + 3, giving "12.34".
                if (itemtest.contains(".")) {
                    //如果包含小数点，只保留两位小数；如果包含的小数部分没到两位，不处理
                    if (itemtest.length() - 1 - s.toString().indexOf(".") > 2) {
                        itemtest = itemtest.substring(0, itemtest.indexOf(".") + 3);
                    }

                    // Caps the integer part at eight digits and keeps the fraction, so
                    // "123456789.5" becomes "12345678" plus ".5", that is "12345678.5".
                    if (itemtest.substring(0, itemtest.indexOf(".")).length() > 8) {
                        //限制整数部分只能8位
                        itemtest = itemtest.substring(0, 8) + itemtest.substring(itemtest.indexOf("."), itemtest.length());
                    }
                } else {
                    //不包含小数点，整数部分只保留8位
                    if (itemtest.length() > 8) {
                        // Without a dot only the eight-digit cap applies, so "123456789" becomes
                        // "12345678".
                        itemtest = itemtest.substring(0, 8);
                    }
                }

                // The bean gets the cleaned value even when the field is about to be rewritten, so
                // both stay in step.
                toInvestBean.setInvest_money(itemtest); //修改Bean中的投资金额
                // Rewrites the field only when cleaning changed something. setText fires
                // onTextChanged again, but on that pass the text already equals itemtest, so the
                // loop stops. Moving the selection to the end keeps the cursor after the last
                // digit.
                if (!itemtest.equals(s.toString().trim())) {
                    edtInvestMoney.setText(itemtest);
                    edtInvestMoney.setSelection(edtInvestMoney.getText().length());
                }

                LogUtils.debug("TAG,TOInvestActivity下面的tv_toinvest_all是"+DataUtil.formatMoney(toInvestBean.getInvest_all_money()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    //初始化界面的数据
    private void initData() {

    }
    //初始化事件
    private void initEvent() {
        mIvIconLeft.setOnClickListener(this);
        mLlRedCoupon.setOnClickListener(this);
        mLlYearCoupon.setOnClickListener(this);
        btnToInvest.setOnClickListener(this);
        check_agreement.setOnClickListener(this);
        hsdUserAgreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      switch (v.getId()){
          case R.id.rl_left:
              finish();
              break;
          case R.id.check_agreement:
              // checkbox still holds the state from before the tap. False means the box is being
              // ticked now, so the button turns orange and the ticked icon shows. The flag is
              // flipped only after the visuals are updated.
              if (!checkbox) {
                  btnToInvest.setBackgroundResource(R.drawable.border_rect_orange);
                  check_agreement.setImageDrawable(getResources().getDrawable(R.drawable.icon_check_agreement));
              } else {
                  btnToInvest.setBackgroundResource(R.drawable.border_rect_gray);
                  check_agreement.setImageDrawable(getResources().getDrawable(R.drawable.icon_check_unagreement));
              }
              checkbox = !checkbox;
              break;
          case R.id.hrcfu_user_agreement:
              // Opens the service agreement page in SlideshowActivity, with its address and title
              // passed as extras.
              Intent intent = null;
              intent = new Intent(getActivity(), SlideshowActivity.class);
              intent.putExtra("href", "http://www.lending.example/mobile/user/reg-protocol.html");
              intent.putExtra("title", "用户服务协议");
              getActivity().startActivity(intent);
              break;
          case R.id.ll_toinvest_red_coupon:

              // Copies the current bean into the inherited bean field before leaving for the
              // coupon picker.
              if (toInvestBean != null) {
                  this.bean = toInvestBean;
              }
              //跳转到红包券选择界面
              intent =new Intent(this,SelectCouponActivity.class);
              Bundle bundle_redcoupon=new Bundle();
              bundle_redcoupon.putSerializable("toInvestBean",toInvestBean);
              bundle_redcoupon.putString("coupon","1");
              intent.putExtras(bundle_redcoupon);
              startActivityForResult(intent,REDCOUPON);
              break;
          case R.id.ll_toinvest_year_coupon:
              // Same picker, but coupon "2" asks for rate-boost coupons, whose result returns
              // under YEARCOUPON.
              intent =new Intent(this,SelectCouponActivity.class);
              Bundle bundle_yearcoupon=new Bundle();
              bundle_yearcoupon.putSerializable("toInvestBean",toInvestBean);
              bundle_yearcoupon.putString("coupon","2");
              intent.putExtras(bundle_yearcoupon);
              startActivityForResult(intent,YEARCOUPON);
              break;
          //投资按钮
          case R.id.btn_toinvest:
              // Raw field text, later handed to the result screen as the invested amount.
              mEdtinvestMoney=edtInvestMoney.getText().toString();
              // A lone dot survives the text watcher but is not a number, so it is rejected
              // together with the empty case before parseDouble can see it.
              if (mEdtinvestMoney.isEmpty() || ".".equals(mEdtinvestMoney)){
                  Utils.showToast(ToInvestActivity.this,"请输入投资金额");
              }else {

                  double money = Double.parseDouble(mEdtinvestMoney);//输入金额
                // Both ids set means both kinds of coupon were chosen, and the purchase is refused
                // until one is cleared.
                if(redId!=null&&yearId!=null){
                  Toast.makeText(ToInvestActivity.this,"红包券年化券不能同时使用",Toast.LENGTH_SHORT).show();
                }else {
                            // redMessage is "0.00" when no red packet is chosen, so money is
                            // unchanged. With 100 typed and a 10.00 packet, money becomes 110, and
                            // 110 is what gets checked against balance and quota and sent.
                            double redPrice=Double.parseDouble(redMessage);//红包券金额
                            money+=redPrice;
                            // Minimum, balance and remaining quota come from the bean as text and
                            // go through filterNumber before being parsed.
                            String minMoney = DataUtil.filterNumber(toInvestBean.getMin_money());//起投金额
                            String userUseMoney = DataUtil.filterNumber(toInvestBean.getUse_money());//账户余额
                            String canInvestMoney=DataUtil.filterNumber(toInvestBean.getCaninvest_money());//剩余可投
                            // y is the quota left after this purchase; for example, a quota of
                            // 1000 and money of 950 leave 50.
                            double y=Double.parseDouble(canInvestMoney)-money;
                            String payPsw=payPassword.getText().toString();//支付密码
                            // The checks run in a fixed order. The first one that fails shows its
                            // toast, and nothing is sent.
                            if (money <= 0) {
                                Utils.showToast(ToInvestActivity.this , "投资金额必须大于0");
                            }else
                        if (money > Double.parseDouble(userUseMoney)) {
                                Utils.showToast(ToInvestActivity.this , "您的账户余额不足，请先充值");
                        }else if (Double.parseDouble(mEdtinvestMoney) < Double.parseDouble(minMoney)) {
                                // Unlike the other checks, the minimum is compared with the typed
                                // amount alone, without the red packet added.
                                Utils.showToast(ToInvestActivity.this , "您的投资金额少于最低投资金额" + minMoney + "元");
                        }else if (money > Double.parseDouble(canInvestMoney)) {
                                Utils.showToast(ToInvestActivity.this , "您的投资金额大于项目可投金额，请重新填写投资金额");

                        }else if (y < Double.parseDouble(minMoney)&&y>0) {
                                // Reached when money fits the quota but would leave a remainder
                                // above zero and below the minimum. With quota 1000, minimum 100
                                // and money 950, 50 would remain, so the user must take all 1000
                                // or stop at 900 or less.
                                Utils.showToast(ToInvestActivity.this , "请全部认购，或至少留下"+minMoney+"元");
                        }else if (payPsw.isEmpty()){
                                Utils.showToast(ToInvestActivity.this,"请输入支付密码");
                        }else if (!checkbox) {
                                Utils.showToast(getActivity(), getString(R.string.activity_register_check_protocol));
                        }else {
                            // The amount sent is money, which already includes any red-packet
                            // value.
                            pay(String.valueOf(money),payPsw);
                        }
                }
            }
          break;
      }
    }

    /**
     * Shows the loading dialog and sends the tender. The pay password is encrypted with DesUtils
     * under the key held by UserFacade. The tender callbacks hide the dialog before showing
     * anything else.
     */
    private void pay(String money,String paypsw) {
        showLoadingDialog();
        // redId and yearId go out as null when no coupon of that kind is chosen.
        Api.pay().tender(toInvestBean.getBorrow_id(), money,
                DesUtils.encrypt(paypsw, UserFacade.getInstance().getDesKey()),
                redId==null?null:redId,
                yearId==null?null:yearId,
                "0", "1", "http://appfilter.lending.example/closeWindow", "http://appfilter.lending.example/closeWindow",
                new Callback<Result<UserTenderEntity>>() {
                    @Override
                    public void success(Result<UserTenderEntity> userTenderEntityResult, Response response) {
                        handleTenderResult(userTenderEntityResult, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On a network failure the error text is shown and the screen stays open,
                        // so the user can correct input and retry.
                        hiddenLoadingDialog();
                        //请求失败
                        Utils.showMessage(error.toString());
                    }

                    // A server error whose message matches the unset-password text offers to open
                    // ChangePayPasswordActivity, and either button closes this screen. Any other
                    // error only shows the server message.
                    public void handleTenderResult(Result<UserTenderEntity> tenderEntityResult, Response response) {
                        hiddenLoadingDialog();

                        if (tenderEntityResult.error()) {
                            //请求失败
                            if ("支付密码未设置".equals(tenderEntityResult.info().msg)) {//特殊情况，需要跳转修改支付界面页面

                                new CustomDialog(ToInvestActivity.this, "提示", "支付密码为未设置,前去设置?").setOnButtonClickListener(new CustomDialog.OnButtonClickListener() {
                                    @Override
                                    public void onPositiveClick(View view, CustomDialog customDialog) {
                                        customDialog.dismiss();
                                        startActivity(new Intent(ToInvestActivity.this, ChangePayPasswordActivity.class));
                                        finish();
                                    }

                                    @Override
                                    public void onNegativeClick(View view, final CustomDialog customDialog) {
                                        customDialog.dismiss();
                                        finish();
                                    }
                                });
                            } else {
                                Utils.showMessage(tenderEntityResult.info().msg);
                            }
                        } else {
                            // On success the tender is logged through PayFacade and its tenderId
                            // is kept. The contract type is then fetched to decide what happens
                            // next.
                            PayFacade.getInstance().logTenderPaySuccess(getActivity(), tenderEntityResult.data());
                            tenderId = tenderEntityResult.data().tenderId;
                            LogUtils.debug("后来传来的tenderId===="+tenderEntityResult.data().tenderId);
                            Api.hetong().htType(new Callback<Result<HetongType>>() {


                                @Override
                                public void success(Result<HetongType> htTypeResult, Response response) {
                                    handleSignType(htTypeResult, response);
                                }
                                //获取合同类型成功时候的回调
                                public void handleSignType(Result<HetongType> result,Response response){
                                    // A type of 1 or more shows success and finishes; 0 asks
                                    // whether to sign the contract now. A negative value matches
                                    // neither branch, so nothing is shown and the screen stays
                                    // open.
                                    int tenderType=result.data().type;//合同类型
                                    LogUtils.debug("signtype========"+tenderType);
                                    //1.1 如果签署了，直接返回OK
                                    if(tenderType>=1){
                                       MsgUtil.show("投资成功");
                                       finish();
                                    } else if (tenderType==0) {
                                    //1.2 如果没有签署，弹窗是否签署
                                        new CustomDialog(ToInvestActivity.this, "提示", "投资已成功,是否签署云合同?")
                                                .setOnButtonClickListener(new CustomDialog.OnButtonClickListener() {
                                                    //1.2.1如果是，则获取token和contractId后跳转签署
                                                    @Override
                                                    public void onPositiveClick(View view, CustomDialog customDialog) {
                                                        customDialog.dismiss();
                                                        // The loading dialog covers the contract-data
                                                        // request; both of that request's callbacks hide it
                                                        // again.
                                                        showLoadingDialog();

                                                        // Signing needs the tenderId from the tender
                                                        // response. Without one, the user is told to sign
                                                        // later from the investment records.
                                                        if(tenderId !=null&&!tenderId.isEmpty()){
                                                            Api.hetong().yunHe(toInvestBean.getBorrow_id(),tenderId, new Callback<Result<YhtDataEntity>>() {

                                                                @Override
                                                                public void success(Result<YhtDataEntity> randomDataResult, Response response) {
                                                                    handleYunHeResult(randomDataResult, response);
                                                                }

                                                                @Override
                                                                public void failure(RetrofitError error) {
                                                                    hiddenLoadingDialog();
                                                                }

                                                                public void handleYunHeResult(Result<YhtDataEntity> result, Response response){
                                                                    hiddenLoadingDialog();
                                                                    try {
                                                                        // An empty token or contract id, or any exception
                                                                        // while reading them (for example a null data
                                                                        // object), sends the user to the records instead of
                                                                        // the signing screen.
                                                                        if (result.data().lastToken.isEmpty()||result.data().contractId.isEmpty()){

                                                                            MsgUtil.show("请前往投资记录签署云合同");
                                                                            return;
                                                                        }
                                                                    }catch (Exception e){

                                                                        MsgUtil.show("请前往投资记录签署云合同");
                                                                        return;
                                                                    }

                                                                    //跳转到云合同签署页面
                                                                    Intent intent =new Intent(getContext(), SignYunHeTongActivity.class);
                                                                    intent.putExtra("token",result.data().lastToken);
                                                                    intent.putExtra("conttract",result.data().contractId);
                                                                    intent.putExtra("tender_id",tenderId);
                                                                    startActivity(intent);
                                                                    finish();
                                                                }
                                                            });
                                                        }else {
                                                            MsgUtil.show("请前往投资记录签署云合同");
                                                        }
                                                    }
                                                    //1.2.2如果否，跳转到投资结果页
                                                    @Override
                                                    public void onNegativeClick(View view, CustomDialog customDialog) {
                                                        customDialog.dismiss();

                                                        // Coupons left at "0.00" are passed to the result
                                                        // screen as null rather than as a zero value.
                                                        if ("0.00".equals(redMessage)){
                                                           redMessage=null;
                                                        }
                                                        if ("0.00".equals(yearMessage)){
                                                            yearMessage=null;
                                                        }
                                                        // The result screen gets the typed amount, not the
                                                        // total with the red packet added.
                                                        InvestResultActivity.launch(ToInvestActivity.this,investDetailBean.getBorrow_name(), mEdtinvestMoney,redMessage, yearMessage);

                                                        finish();

                                                    }
                                                });
                                    }


                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // When the contract type cannot be fetched, the tender itself
                                    // has still succeeded, so success is reported and the screen
                                    // closes.
                                    LogUtils.debug("TAG,判断第几次签署云合同出错的原因是"+error);
                                    MsgUtil.show("投资成功");
                                    finish();
                                }


                            });
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as backing out of the picker, leave the previous
        // coupon choice untouched.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case REDCOUPON:
                    Bundle bundle_redcoupon=data.getExtras();
                    // The picker returns "no" for no coupon. That is mapped back to "0.00" and a
                    // null id, so both the amount sum and the tender request see no red packet.
                    redMessage=bundle_redcoupon.getString("redcoupon");
                    redId=bundle_redcoupon.getString("redId");
                    if (!"no".equals(redMessage)){
                       tvRedCoupon.setText(redMessage+"元红包");
                    }else
                    {
                        tvRedCoupon.setText("不使用红包券");
                        redMessage="0.00";
                        redId=null;
                    }

                    break;
                case YEARCOUPON:
                    Bundle bundle_yearcoupon=data.getExtras();
                    // Mirrors the red-packet branch. Here yearMessage is a rate shown with a
                    // percent sign and is never added to the amount.
                    yearMessage=bundle_yearcoupon.getString("yearcoupon");
                    yearId=bundle_yearcoupon.getString("yearId");
                    if (!"no".equals(yearMessage)){
                        tvYearCoupon.setText(yearMessage+"%年化券");
                    }else
                    {
                        tvYearCoupon.setText("不使用年化券");
                        yearMessage="0.00";
                        yearId=null;
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
