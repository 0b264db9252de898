/*
 * Collects a user's name, ID card number, bank card number and bank branch location, then submits
 * them as a bank binding. Province, city and district are picked in turn through AreaActivity,
 * launched for a result. onActivityResult stores each chosen id and clears the levels below it, so
 * a later pick never keeps ids from an earlier parent. submitBankBinding checks the fields in a
 * fixed order, stops at the first gap and sends the request. On success, a confirmation dialog
 * updates the cached user and opens ChangePayPasswordActivity.
 */
package com.ralbenex.newactivity.certification;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.BankBindingEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.App;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.newdialog.PerfectdataDialog;
import com.ralbenex.utils.MsgUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.activity.AreaActivity;
import com.alnofen.youdai.activity.ChangePayPasswordActivity;
import com.alnofen.youdai.bean.AreaBean;
import com.alnofen.youdai.util.DesUtils;
import com.alnofen.youdai.util.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles its own clicks: initView and initData register this activity as the listener for the
 * back area, the three area fields and the submit button.
 */
public class PerfectdataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned by the PerfectdataActivity_ViewBinding constructor, which must have run before
     * initData adds click listeners to these views.
     */
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.identitycard)
    EditText identitycard;
    @BindView(R.id.bankcard)
    EditText bankcard;
    @BindView(R.id.btn_check)
    Button btn_check;

    @BindView(R.id.province)
    EditText province;
    @BindView(R.id.city)
    EditText city;
    @BindView(R.id.district)
    EditText district;
    @BindView(R.id.branch)
    EditText branch;

    private TextView titleView;
    private RelativeLayout backLayout;

    private Intent intent;
    private PerfectdataDialog dialog;

    /**
     * Ids of the chosen province, city and district. They are null until the first pick and are
     * reset to "" for lower levels when a higher level changes, so submitBankBinding treats both
     * null and "" as unselected.
     */
    private String provinceId, cityId, districtId;


    //省
    private final int REQUEST_PROVINCE = 1;
    //市
    private final int REQUEST_CITY = 2;
    //区
    private final int REQUEST_DISTRICT = 3;

    private AreaBean provinceBean = null;
    private AreaBean selectedArea = null;

    /**
     * Full id of the chosen province, used as the prefix of the "area_value" that AreaActivity
     * receives for the city and district lists.
     */
    private String areaFullId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfectdata);
        StatusBarUtils.setStatusBar(this);
        App.getInstance().addActivity(this);
        initView();
        initData();
    }

    private void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.auth_real_name);
        backLayout.setOnClickListener(this);
    }

    private void initData() {
        intent = new Intent();
        dialog = new PerfectdataDialog(this, R.style.custom_dialog);
        province.setOnClickListener(this);
        city.setOnClickListener(this);
        district.setOnClickListener(this);
        btn_check.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A province list needs no parent, so only "area_type" is sent.
            case R.id.province:

                Intent provinceIntent = new Intent(this, AreaActivity.class);
                Bundle provinceBundle = new Bundle();
                provinceBundle.putSerializable("area_type", "PROVINCE");
                provinceIntent.putExtra("area", provinceBundle);
                startActivityForResult(provinceIntent, REQUEST_PROVINCE);

                break;
            case R.id.city:
                // The city list is keyed by the province's full id, so it opens only once a
                // province is chosen; otherwise a toast asks for the province first.
                if (provinceBean != null) {
                    Intent cityIntent = new Intent(this, AreaActivity.class);
                    Bundle cityBundle = new Bundle();
                    cityBundle.putSerializable("area_type", "CITY");
                    cityBundle.putSerializable("area_value", areaFullId);
                    cityIntent.putExtra("area", cityBundle);
                    startActivityForResult(cityIntent, REQUEST_CITY);
                } else {
                    Utils.showToast(this, "请先选择省份");
                }
                break;
            case R.id.district:
                // cityId becomes "" whenever a new province is picked, so this also blocks a
                // district pick until the city is chosen again.
                if (cityId == null || cityId.length() < 1) {
                    Utils.showToast(this, "请先选择城市");
                } else {
                    Intent zoneIntent = new Intent(this, AreaActivity.class);
                    Bundle zoneBundle = new Bundle();
                    zoneBundle.putSerializable("area_type", "ZONE");
                    // The district key joins the province full id and the city id with an
                    // underscore; for example "A" and "B" give "A_B".
                    zoneBundle.putSerializable("area_value", areaFullId + "_" + cityId);
                    zoneIntent.putExtra("area", zoneBundle);
                    startActivityForResult(zoneIntent, REQUEST_DISTRICT);
                }
                break;
            case R.id.rl_left:
                finish();
                break;
            case R.id.btn_check:
                submitBankBinding();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any returned Intent is applied; a null Intent leaves every
        // selection unchanged.
        if (data != null) {
            if (requestCode == REQUEST_PROVINCE) {
                provinceBean = (AreaBean) data.getBundleExtra("area").get("AreaBean");
                province.setText(provinceBean == null ? "" : provinceBean.getArea_name());
                // A new province invalidates the city and district, so their text and ids are
                // cleared together.
                city.setText("");
                district.setText("");
                cityId = districtId = "";
                provinceId = provinceBean.getArea_id();
                areaFullId = provinceBean.getArea_full_id();
            } else if (requestCode == REQUEST_CITY) {

                selectedArea = (AreaBean) data.getBundleExtra("area").get("AreaBean");
                city.setText(selectedArea == null ? "" : selectedArea.getArea_name());
                // A new city invalidates only the district.
                district.setText("");
                districtId = "";
                cityId = selectedArea.getArea_id();
                // areaFullId is read again from provinceBean, so it stays tied to the province and
                // not to the city just picked.
                areaFullId = provinceBean.getArea_full_id();
            } else if (requestCode == REQUEST_DISTRICT) {
                selectedArea = (AreaBean) data.getBundleExtra("area").get("AreaBean");
                // districtId falls back to "" when no bean came back, and submitBankBinding
                // rejects "" as unselected.
                districtId = selectedArea == null ? "" : selectedArea.getArea_id();

                areaFullId = provinceBean.getArea_full_id();


                district.setText(selectedArea.getArea_name());

            }
        }
    }

    /**
     * Validates in this order: name and ID card, bank card, province, city, district, branch. The
     * first failing check shows its toast and returns before any request is made.
     */
    private void submitBankBinding() {
        final String nameText = name.getText().toString();
        final String idCardText = identitycard.getText().toString();
        final String bankCardText = bankcard.getText().toString();
        String branchText = branch.getText().toString();
        if (nameText == null || nameText.length() < 1 || idCardText == null || idCardText.length() < 1) {
            Utils.showToast(this, "身份信息出错，请重新登录");
            return;
        }
        // The card number must be 14 to 19 characters inclusive: a 16-digit card passes, while 13
        // or 20 characters fail. Only the length is checked, not the characters.
        if (bankCardText == null || bankCardText.length() < 14 || bankCardText.length() > 19) {
            Utils.showToast(this, "银行卡号格式错误");
            return;
        }
        if (provinceId == null || provinceId.length() < 1) {
            Utils.showToast(this, "请选择省份");
            return;
        }
        if (cityId == null || cityId.length() < 1) {
            Utils.showToast(this, "请选择城市");
            return;
        }
        if (districtId == null || districtId.length() < 1) {
            Utils.showToast(this, "请选择开户行地区");
            return;
        }
        if (TextUtils.isEmpty(branchText)) {
            Utils.showToast(this, "请输入开户行支行");
            return;
        }

        // The loading dialog opened here is dismissed in both handleResult and failure, so every
        // reply closes it.
        showLoadingDialog();
        // The ID card number is DES-encrypted with the key held by UserFacade before it is sent;
        // the name and bank card number are sent as typed.
        Api.pay().bankBinding(nameText, DesUtils.encrypt(idCardText, UserFacade.getInstance().getDesKey()), "",
                bankCardText, "", provinceId, cityId, districtId, branchText, "", "2",

                new Callback() {

                    @Override
                    public void success(Object o, Response response) {
                        handleResult((Result<BankBindingEntity>) o, response);
                    }

                    public void handleResult(Result<BankBindingEntity> result, Response response) {
                        dismissLoadingDialog();
                        // An error result shows its info message. Otherwise a data status of "2"
                        // shows the server message and leaves the screen open, and any other
                        // status counts as success.
                        if (result.error()) {
                            MsgUtil.showToast(result.info().msg);
                        } else {
                            if ("2".equals(result.data().status)) {
                                MsgUtil.showToast(result.data().message);
                            } else {
                                // The cached user state changes only when the user confirms this
                                // dialog, not when the response arrives.
                                MsgUtil.showDialog(getActivity(), "添加成功", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                        // Updates the cached user entity with real_status "1" and
                                        // the submitted name.
                                        UserFacade.getInstance().getUserEntity().real_status = "1";
                                        UserFacade.getInstance().getUserEntity().realname = nameText;
                                        UserFacade.getInstance().getUserEntity().card_id = DesUtils.encrypt(idCardText, "YOUR_KEY");
                                        finish();

                                        // After this activity finishes, the flow continues to
                                        // ChangePayPasswordActivity.
                                        Intent intent = new Intent(PerfectdataActivity.this, ChangePayPasswordActivity.class);
                                        startActivity(intent);


                                    }
                                });
                            }

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network failure shows a generic toast, and the form keeps its input so
                        // the user can submit again.
                        dismissLoadingDialog();
                        MsgUtil.showToast("绑定失败请稍后再试");

                    }

                });
    }


}
