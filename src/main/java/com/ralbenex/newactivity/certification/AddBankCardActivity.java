/*
 * Screen where a user binds a bank card by entering the card number, picking province, city and
 * district from AreaActivity, and typing a branch name. On start it needs the user's real name;
 * without one it opens PerfectdataActivity and closes itself. Each area pick comes back through
 * onActivityResult, which stores that level's id and clears the levels below it, so a changed
 * province never keeps an old city or district. Submitting checks the inputs in a fixed order,
 * then sends them with the re-encrypted identity number through Api.pay().bankBinding and reports
 * the result in a toast or dialog.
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
import com.ralbenex.base.BaseActivity;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.utils.LogUtils;
import com.ralbenex.utils.MsgUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.activity.AreaActivity;
import com.alnofen.youdai.bean.AreaBean;
import com.alnofen.youdai.util.DesUtils;
import com.alnofen.youdai.util.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 添加银行卡界面
 */
public class AddBankCardActivity extends BaseActivity implements
        View.OnClickListener {

    @BindView(R.id.et_bankcard)
    EditText et_bankcard;
    @BindView(R.id.btn_add_bankcard)
    Button btn_add_bankcard;
    @BindView(R.id.city)
    EditText city;
    @BindView(R.id.district)
    EditText district;
    @BindView(R.id.branch)
    EditText branch;

    private String realName;
    private String identityNum;
    private RelativeLayout leftLayout;
    private TextView titleView;
    @BindView(R.id.province)
    EditText province;
    private String provinceId;
    private String cityId;
    private String districtId;
    /**
     * Request codes that let onActivityResult tell which area picker returned.
     */
    private final int provinceRequestCode = 1;
    private final int cityRequestCode = 2;
    private final int districtRequestCode = 3;
    /**
     * The chosen province; the city picker stays blocked while this is null.
     */
    private AreaBean provinceBean = null;
    private AreaBean selectedArea=null;
    /**
     * Full id of the chosen province, sent as the parent value when asking for cities and
     * districts.
     */
    private String areaFullId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bankcard);
        StatusBarUtils.setStatusBar(this);
        initTitleBar();
        bindClickListeners();
        // Runs after the listeners are bound, so when no real name is found the activity finishes
        // without any further setup.
        loadUserData();
    }

    private void initTitleBar() {
        leftLayout = (RelativeLayout) findViewById(R.id.rl_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.add_bank_card);

        // 返回的事件监听
        leftLayout.setOnClickListener(this);
    }

    private void bindClickListeners() {
        btn_add_bankcard.setOnClickListener(this);
        province.setOnClickListener(this);
        city.setOnClickListener(this);
        district.setOnClickListener(this);
    }

    /**
     * Reads the real name from UserFacade; an empty or null name means the profile is incomplete.
     */
    private void loadUserData() {

        realName = UserFacade.getInstance().getRealname();

        if (TextUtils.isEmpty(realName)) {
            startActivity(new Intent(this.getActivity(),
                    PerfectdataActivity.class));
            finish();
        } else {
            // 进行身份证解密
            identityNum = DesUtils.decrypt(UserFacade.getInstance()
                    .getCardId(), "YOUR_KEY");
            LogUtils.debug("mIdentityNums loaded");
        }

    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.province://省份
                // Opens the picker at province level; the chosen AreaBean comes back under request
                // code 1.
                Intent intent=new Intent(this,AreaActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("area_type", "PROVINCE");
                intent.putExtra("area",bundle);
                startActivityForResult(intent, provinceRequestCode);
                break;
            case R.id.city://获取市
                // Cities can only be listed after a province is picked, because the query needs
                // areaFullId.
                if (provinceBean != null) {
                    Intent intent1=new Intent(this,AreaActivity.class);
                    Bundle bundle1=new Bundle();
                    bundle1.putSerializable("area_type","CITY");
                    bundle1.putSerializable("area_value",areaFullId);
                    intent1.putExtra("area",bundle1);
                    startActivityForResult(intent1, cityRequestCode);
                } else {
                    Utils.showToast(this,"请先选择省份");
                }
                break;
            case R.id.district://获取地区
                // The district query joins the province full id and city id with an underscore,
                // e.g. areaFullId "P" and cityId "C" give "P_C".
                if (cityId!=null&&cityId.length()>=1) {
                    Intent intent2=new Intent(this,AreaActivity.class);
                    Bundle bundle2=new Bundle();
                    bundle2.putSerializable("area_type","ZONE");
                    bundle2.putSerializable("area_value",areaFullId+"_"+cityId);
                    intent2.putExtra("area",bundle2);
                    startActivityForResult(intent2, districtRequestCode);
                } else {
                    Utils.showToast(this,"请先选择城市");
                }
                break;
            case R.id.btn_add_bankcard:// 添加银行卡
                String bankcardNum = et_bankcard.getText().toString();//银行卡卡号
                String branchName = branch.getText().toString();//支行
                // Accepts card numbers of 14 to 19 characters; 16 characters pass, 13 or 20 are
                // rejected. Only length is checked here, not whether the characters are digits.
                if (bankcardNum!=null&&bankcardNum.length()>=14&&bankcardNum.length()<=19) {
                    if (provinceId!=null&&provinceId.length()>=1) {
                        if (cityId!=null&&cityId.length()>=1) {
                            if (districtId!=null&&districtId.length()>=1) {
                                if (TextUtils.isEmpty(branchName)) {
                                    Utils.showToast(this,"请输入开户行支行");
                                } else {
                                    // The progress dialog shown here is dismissed in both the
                                    // success and failure callbacks.
                                    showProgressDialog();
                                    Api.pay().bankBinding(realName,
                                            DesUtils.encrypt(identityNum,
                                                    UserFacade.getInstance().getDesKey()), "", bankcardNum, "", provinceId, cityId, districtId,branchName,"","2", new Callback() {
                                                @Override
                                                public void success(Object o, Response response) {

                                                    // Unchecked cast: the raw Callback gets an Object,
                                                    // which is treated as a Result wrapping a
                                                    // BankBindingEntity.
                                                    handleResult((Result<BankBindingEntity>) o, response);
                                                }

                                                public void handleResult(Result<BankBindingEntity> res, Response response) {
                                                    // An error result shows its info message; otherwise
                                                    // a data status of "2" shows the server's message
                                                    // and any other status counts as success.
                                                    if (res.error()) {
                                                        MsgUtil.showMessage(res.info().msg);
                                                    } else {
                                                        if ("2".equals(res.data().status)) {
                                                            MsgUtil.showMessage(res.data().message);
                                                        }else {
                                                            // The screen closes only when the user taps the
                                                            // dialog button, not as soon as the result arrives.
                                                            MsgUtil.showDialog(getActivity(), "添加成功", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    finish();

                                                                }
                                                            });
                                                        }
                                                    }
                                                    // Dismissed after any message or dialog has been
                                                    // shown, in every branch of the result.
                                                    if (progressDialog != null) {
                                                        dismissProgressDialog();
                                                    }

                                                }


                                                @Override
                                                public void failure(RetrofitError error) {
                                                    if (progressDialog != null) {
                                                        dismissProgressDialog();
                                                    }
                                                    // Network or conversion failures all show the same
                                                    // generic retry message.
                                                    MsgUtil.showMessage("绑定失败请稍后再试");
                                                }

                                            });
                                }
                            } else {
                                Utils.showToast(this,"请选择开户行地区");
                            }
                        } else {
                            Utils.showToast(this,"请选择城市");
                        }
                    } else {
                        Utils.showToast(this,"请选择省份");
                    }
                } else {
                    Utils.showToast(this,"银行卡号格式错误");
                }
                break;
            case R.id.rl_left://返回事件
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent, for example when the picker is closed without returning data, leaves
        // every selection as it was.
        if (data != null) {
            if (requestCode == provinceRequestCode) {
                Bundle bundle = data.getBundleExtra("area");
                provinceBean = (AreaBean) bundle.get("AreaBean");
                province
                        .setText(provinceBean == null ? "" : provinceBean.getArea_name());
                // A new province clears the city and district text and ids, so submit fails until
                // both are picked again.
                city.setText("");
                district.setText("");
                cityId = null;
                districtId = null;
                provinceId=provinceBean.getArea_id();
                areaFullId =provinceBean.getArea_full_id();
            } else if (requestCode == cityRequestCode) {
                Bundle bundle = data.getBundleExtra("area");
                selectedArea =(AreaBean)bundle.get("AreaBean");
                city.setText(selectedArea == null ? "" : selectedArea.getArea_name());
                district.setText("");
                // A new city clears only the district, since it depends on the city id.
                districtId = null;
                cityId=selectedArea.getArea_id();
                // Reset to the province's full id, so the district query still gets province and
                // city as separate parts.
                areaFullId =provinceBean.getArea_full_id();
            } else if (requestCode == districtRequestCode) {
                Bundle bundle = data.getBundleExtra("area");
                selectedArea =(AreaBean)bundle.get("AreaBean");
                // A null bean sets districtId to "", which the submit check treats as no district
                // picked.
                districtId=selectedArea==null ? "" :selectedArea.getArea_id();
                areaFullId =provinceBean.getArea_full_id();
                district.setText(selectedArea.getArea_name());
            }
        }
    }
}
