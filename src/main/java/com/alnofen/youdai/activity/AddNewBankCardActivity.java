/*
 * Lets a signed-in user bind a new bank card: it shows the user's real name and a masked ID
 * number, collects bank, province, city, district, branch, card number and an SMS code, then
 * submits them through the pay API. Bank and area choices come back from BankListActivity and
 * AreaActivity through startActivityForResult. onActivityResult stores them in bankCode,
 * provinceID, cityID, districtID and areaFullId, which the submit step checks before calling. Area
 * picks go in order: a city needs a chosen province, a district needs a city id, and picking a
 * province clears the city and district. The SMS button runs a countdown on the app-wide handler,
 * which onDestroy cancels.
 */
package com.alnofen.youdai.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.BankBindingEntity;
import com.ralbenex.api.entity.SMSEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.App;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.view.LoadingDialog;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.newactivity.certification.PerfectdataActivity;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.MsgUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.bean.AreaBean;
import com.alnofen.youdai.bean.BankMap;
import com.alnofen.youdai.util.DesUtils;
import com.alnofen.youdai.util.Utils;
import com.alnofen.youdai.utils.QtydMarginTouchUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 新增银行卡主界面
 */
@Deprecated
public class AddNewBankCardActivity extends BaseActivity implements View.OnClickListener {
    private static final int RESULT_NONE = 0; // 无
    /**
     * Distinct from the area request codes 1, 2 and 3, so a bank-list result is never taken for an
     * area result in onActivityResult.
     */
    private static final int REQUEST_BANK_LIST = 20; // 银行列表请求码
    private static final int REQUEST_PROVINCE = 1; // 省份列表请求码
    private static final int REQUEST_CITY = 21;
    private static final int REQUEST_DISTRICT = 22;
    private EditText bankBranchEdit; // 银行支行输入框
    private TextView bankNameView; // 银行卡名称
    private TextView bankUserView; // 银行卡开户人
    private TextView idCardView; // 开户人身份证号
    private ImageView bankIV; // 银行卡图片
    private EditText bankCardNumberEdit; // 银行卡卡号输入框
    private EditText bankSmsCodeEdit; // 银行卡短信验证输入框
    private EditText phoneEdit; // 电话输入框
    private EditText provinceEdit; // 开户行所属省份输入框
    private EditText cityEdit; // 开户行所属城市输入框
    /**
     * Ids of the chosen area levels, filled by onActivityResult; each must be non-empty before the
     * bind request is sent, and choosing a new province resets cityID and districtID to null.
     */
    private String provinceID;
    private String cityID;
    private String districtID;
    private TextView bankTypeIcon;
    private TextView provinceTypeIcon;
    private TextView cityTypeIcon;
    private TextView insuranceIcon;

    private RelativeLayout bankCardBack;
    private TextView bankCardBackIcon;
    private LinearLayout addCardLine;
    private Button getSmsButton; // 获取短信验证码按钮

    // 第三方支付参数
    private String bankCode = null; // 银行卡类型编码,服务端接口需要

    // 省市地区 获取省市地区的请求码
    private final int LEVEL_PROVINCE = 1; // 省份
    /**
     * LEVEL_CITY and LEVEL_ZONE are the request codes for the city and district pickers, so
     * onActivityResult matches results against these same values.
     */
    private final int LEVEL_CITY = 2; // 城市
    private final int LEVEL_ZONE = 3; // 地区
    /**
     * selectedProvince gates the city picker and supplies areaFullId on every area result;
     * selectedArea holds the latest city or district pick.
     */
    private AreaBean selectedProvince = null;
    private AreaBean selectedArea = null;
    /**
     * Path value sent to AreaActivity: as-is for the city list, and with "_" plus cityID for the
     * district list, e.g. path "P" and city "C" give "P_C".
     */
    private String areaFullId = ""; // full area id

    // 短信验证码倒计时秒数
    private int countdownSeconds = 0;
    /**
     * A single runnable instance lets startCountdown re-post itself each second and lets onDestroy
     * remove the pending tick by reference.
     */
    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            startCountdown();
        }
    };
    /**
     * Created anew for each bind request and dismissed in both the success and the failure
     * callback.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_addnew_bankcard);
        StatusBarUtils.setStatusBar(this);
        // Views must be bound before loadUserInfo writes the name and ID into them.
        initViews();
        loadUserInfo();
    }

    private void initViews() {
        //iconfont
        Typeface iconfont = IconFontUtil.getTypeface();
        idCardView = (TextView) findViewById(R.id.tv_addnew_identitycard);
        provinceTypeIcon = (TextView)findViewById(R.id.addnew_province_icon);
        cityTypeIcon = (TextView)findViewById(R.id.addnew_city_icon);
        insuranceIcon = (TextView)findViewById(R.id.addnew_baozhang);
        bankNameView = (TextView) findViewById(R.id.tv_addnew_cardtype);
        bankUserView = (TextView) findViewById(R.id.tv_addnew_name);
        bankIV = (ImageView) findViewById(R.id.image_addnew_cardtype);
        bankSmsCodeEdit = (EditText) findViewById(R.id.etSmsCode);
        bankCardNumberEdit = (EditText) findViewById(R.id.edt_addnew_cardnum);
        bankBranchEdit = (EditText) findViewById(R.id.etBranch);
        phoneEdit = (EditText) findViewById(R.id.edt_addnew_phone_number);
        provinceEdit = (EditText) findViewById(R.id.edt_addnew_province);
        cityEdit = (EditText) findViewById(R.id.edt_addnew_city);
        addCardLine = (LinearLayout)findViewById(R.id.add_card_line);
        bankCardBack = (RelativeLayout)findViewById(R.id.bank_card_back);
        bankCardBackIcon = (TextView)findViewById(R.id.bank_card_back_icon);
        bankTypeIcon = (TextView)findViewById(R.id.addnew_cardtype_icon);
        getSmsButton = (Button) findViewById(R.id.bSendSms);

        bankCardBackIcon.setTypeface(iconfont);
        bankTypeIcon.setTypeface(iconfont);
        provinceTypeIcon.setTypeface(iconfont);
        cityTypeIcon.setTypeface(iconfont);
        insuranceIcon.setTypeface(iconfont);
        ((TextView)findViewById(R.id.addnew_district_icon)).setTypeface(iconfont);
        addCardLine.setOnTouchListener(QtydMarginTouchUtil.getTouchListener(this));
        findViewById(R.id.ll_addnew_province).setOnClickListener(this);
        findViewById(R.id.ll_addnew_city).setOnClickListener(this);
        findViewById(R.id.ll_addnew_cardtype).setOnClickListener(this);
        findViewById(R.id.ll_addnew_district).setOnClickListener(this);
        findViewById(R.id.image_addnew_next).setOnClickListener(this);
        findViewById(R.id.bSendSms).setOnClickListener(this);
        bankCardBack.setOnClickListener(this);
        // The province and city edit fields open the same pickers as their rows; the district row
        // has only the row listener.
        provinceEdit.setOnClickListener(this);
        cityEdit.setOnClickListener(this);
    }

    // 加载用户信息
    private void loadUserInfo() {
        String username = UserFacade.getInstance().getRealname();
        // An empty real name sends the user to PerfectdataActivity and closes this screen, so the
        // name and ID views are never filled.
        if (TextUtils.isEmpty(username)) {
            startActivity(new Intent(getActivity(), PerfectdataActivity.class));
            finish();
        } else {
            bankUserView.setText(username);
            // The stored card id is decrypted with DesUtils before it is masked for display.
            String cardID = DesUtils.decrypt(UserFacade.getInstance().getCardId(), "YOUR_KEY");
            StringBuffer cardBuf = new StringBuffer();
            // 身份证号只显示前6位和后4位
            cardID = cardBuf.append(cardID.substring(0, 6)).append("******").append(cardID.substring(cardID.length() - 4, cardID.length())).toString();
            idCardView.setText(cardID);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bank_card_back:
                finish();
                break;
            case R.id.ll_addnew_cardtype:
                // The bank list returns the bank's name and code, read under "bank" and "code" in
                // onActivityResult.
                startActivityForResult(new Intent(this, BankListActivity.class), REQUEST_BANK_LIST);// 进入银行列表界面
                break;
            case R.id.ll_addnew_province:
            case R.id.edt_addnew_province:
                Intent provinceIntent = new Intent(AddNewBankCardActivity.this, AreaActivity.class);
                Bundle provinceBundle = new Bundle();
                // AreaActivity reads its arguments from the "area" bundle; the province list needs
                // only the type, with no parent path.
                provinceBundle.putSerializable("area_type", "PROVINCE");
                provinceIntent.putExtra("area", provinceBundle);
                startActivityForResult(provinceIntent, REQUEST_PROVINCE);
                break;
            case R.id.ll_addnew_city:
            case R.id.edt_addnew_city:
                // The city list is scoped to the chosen province through areaFullId, so it opens
                // only after a province result has arrived.
                if (selectedProvince != null) {
                    Intent cityIntent = new Intent(AddNewBankCardActivity.this, AreaActivity.class);
                    Bundle cityBundle = new Bundle();
                    cityBundle.putSerializable("area_type", "CITY");
                    cityBundle.putSerializable("area_value", areaFullId);
                    cityIntent.putExtra("area", cityBundle);
                    startActivityForResult(cityIntent, LEVEL_CITY);
                } else {
                    Utils.showToast(AddNewBankCardActivity.this, "请先选择省份");
                }
                break;
            case R.id.ll_addnew_district:
                // The district list needs the city id appended to areaFullId, so a null or empty
                // cityID blocks it.
                if (cityID != null && cityID.length() >= 1) {
                    Intent zoneIntent = new Intent(AddNewBankCardActivity.this, AreaActivity.class);
                    Bundle zoneBundle = new Bundle();
                    zoneBundle.putSerializable("area_type", "ZONE");
                    zoneBundle.putSerializable("area_value", areaFullId + "_" + cityID);
                    zoneIntent.putExtra("area", zoneBundle);
                    startActivityForResult(zoneIntent, LEVEL_ZONE);
                } else {
                    Utils.showToast(AddNewBankCardActivity.this, "请先选择城市");
                }
                break;
            case R.id.bSendSms: // 发送验证码
                // The countdown starts at 60 and the button is disabled before the request is
                // sent, so repeat taps are blocked even if the request fails; the first tick shows
                // 59.
                countdownSeconds = 60;
                getSmsButton.setEnabled(false);
                startCountdown();
                // Requests a code for the logged-in username with type "bank_edit"; an error
                // result shows its info message instead of the sent notice.
                Api.user().smsSend(UserFacade.getInstance().getUsername(), "bank_edit", new Callback<Result<SMSEntity>>() {
                    @Override
                    public void success(Result<SMSEntity> result, Response response) {
                        if(!result.error()){
                            MsgUtil.show("短信已发送,请注意查收！");
                        }else{
                            MsgUtil.show(result.info().msg);
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        MsgUtil.show(error.toString());
                    }
                });

                break;
            case R.id.image_addnew_next: // 完成绑定新银行卡开户
                String bankCardNumber = bankCardNumberEdit.getText().toString().trim();
                String phone_number = phoneEdit.getText().toString().trim();
                String loginBankName = bankUserView.getText().toString().trim(); // 已登录用户姓名
                String loginBankNumber = idCardView.getText().toString().trim();
                // Checks run in this order and the first failing one shows its toast and stops;
                // the name and ID are read back from the views that loadUserInfo filled.
                if (loginBankName == null || loginBankNumber == null || loginBankName.length() < 1 || loginBankNumber.length() < 1) {
                    Utils.showToast(AddNewBankCardActivity.this, "信息出错，请重新登录");
                    break;
                } else if (bankCode == null || bankCode.length() < 1) {
                    Utils.showToast(AddNewBankCardActivity.this, "请选择银行");
                    break;
                } else if (provinceID == null || provinceID.length() < 1) {
                    Utils.showToast(AddNewBankCardActivity.this, "请选择省份");
                    break;
                } else if (cityID == null || cityID.length() < 1) {
                    Utils.showToast(AddNewBankCardActivity.this, "请选择城市");
                    break;
                } else if (districtID == null || districtID.length() < 1) {
                    Utils.showToast(AddNewBankCardActivity.this, "请选择开户行地区");
                    break;
                } else if (bankCardNumber == null || bankCardNumber.length() < 14 || bankCardNumber.length() > 19) {
                    Utils.showToast(AddNewBankCardActivity.this, "银行卡号格式错误");
                } else {
                    loadingDialog = new LoadingDialog(this);
                    loadingDialog.showLoading();
                    // Sends bank code, card number, the three area ids, the branch text and the
                    // SMS code; the empty strings and "1" are fixed arguments.
                    Api.pay().bankBinding("","",bankCode, bankCardNumber, "", provinceID, cityID, districtID, bankBranchEdit.getText().toString(), bankSmsCodeEdit.getText().toString(), "1", new Callback<Result<BankBindingEntity>>() {
                        @Override
                        public void success(Result<BankBindingEntity> bankBindingEntityResult, Response response) {
                            if(bankBindingEntityResult.error()){
                                MsgUtil.show(bankBindingEntityResult.info().msg);
                            }else{
                                // A non-error result can still carry status "2", whose message is
                                // shown while the screen stays open; any other status shows a
                                // success dialog whose button closes the screen.
                                if("2".equals(bankBindingEntityResult.data().status)){
                                    MsgUtil.show(bankBindingEntityResult.data().message);
                                }else{
                                    MsgUtil.showDialog(getActivity(), "添加成功", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                                }
                            }
                            // Dismissed only after the message or dialog has been shown, on every
                            // path through success.
                            if(loadingDialog!=null) loadingDialog.dismissLoading();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if(loadingDialog!=null) loadingDialog.dismissLoading();
                            MsgUtil.show("绑定失败请稍后再试");
                        }
                    });
                }
                break;
        }
    }

    /**
     * 发送验证码倒计时
     */
    final void startCountdown() {
        // Decrements before testing, so starting at 60 the button shows 59 down to 1, one per
        // second, and the call that reaches 0 restores the label and re-enables the button.
        countdownSeconds--;
        if (countdownSeconds > 0) {
            getSmsButton.setText(countdownSeconds + "秒后重发");
            // Re-posting countdownRunnable calls this method again after 1000 ms, forming the tick
            // chain that onDestroy cancels.
            App.getInstance().handler.postDelayed(countdownRunnable, 1000);
        } else {
            getSmsButton.setText("发送验证码");
            getSmsButton.setEnabled(true);
        }
    }

    /**
     * 由startActivityForResult调起的Activity在结束后会执行此方法,从bundle中获取数据
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker that returns no intent leaves all earlier selections unchanged.
        if (data == null) {
            return;
        }
        Bundle bundle;
        if (requestCode == REQUEST_PROVINCE) {
            bundle = data.getBundleExtra("area");
            selectedProvince = (AreaBean) bundle.get("AreaBean");
            provinceEdit.setText(selectedProvince.getArea_name());
            // A new province invalidates the lower levels: city text, cityID, districtID and the
            // district label are cleared so an old city or district cannot be submitted with it.
            cityEdit.setText("");
            cityID = null;
            districtID = null;
            ((TextView) findViewById(R.id.tv_addnew_district)).setText("");
            // 赋值ID
            provinceID = selectedProvince.getArea_id();
            areaFullId = selectedProvince.getArea_full_id();
        } else if (requestCode == LEVEL_CITY) {
            bundle = data.getBundleExtra("area");
            selectedArea = (AreaBean) bundle.get("AreaBean");
            cityEdit.setText(selectedArea.getArea_name());
            cityID = selectedArea.getArea_id();
            // City and district results keep areaFullId tied to the province, so the district
            // picker's value is always the province path plus the current cityID.
            areaFullId = selectedProvince.getArea_full_id();
        } else if (requestCode == LEVEL_ZONE) {
            bundle = data.getBundleExtra("area");
            selectedArea = (AreaBean) bundle.get("AreaBean");
            districtID = selectedArea.getArea_id();
            areaFullId = selectedProvince.getArea_full_id();
            ((TextView) findViewById(R.id.tv_addnew_district)).setText(selectedArea.getArea_name());
        }

        // Handled apart from the area chain; the returned code also picks the bank image through
        // BankMap.
        if (requestCode == REQUEST_BANK_LIST) {
            bankNameView.setText(data.getStringExtra("bank"));
            bankCode = data.getStringExtra("code");
            bankIV.setImageResource(BankMap.getBankMapPic(bankCode));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick stops the countdown from touching this activity's button after
        // it is destroyed.
        App.getInstance().handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }
}
