/*
 * Fills a form for a new or existing address and submits it; the server reply goes through the
 * resolver, whose override hides the loading dialog on the UI thread before the normal handling,
 * and NewAddressHandler acts on it. Area selection is a chain of three AreaActivity launches
 * linked through onActivityResult: province, then city, then district, each narrowed by the ids
 * already picked. An address passed in the "area" bundle preloads every field, and its id is sent
 * so the server updates it instead of adding one.
 */
package com.alnofen.youdai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbenex.active.bean.AddressBean;
import com.ralbenex.app.R;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.bean.AreaBean;
import com.alnofen.youdai.constants.SvcName;
import com.alnofen.youdai.handlers.NewAddressHandler;
import com.alnofen.youdai.http.WebAction;
import com.alnofen.youdai.qbc.QtydActivity;
import com.alnofen.youdai.qbc.QtydHandler;
import com.alnofen.youdai.resolver.NewAddressResponseResolver;
import com.alnofen.youdai.util.Utils;

import java.util.LinkedHashMap;

/**
 * 新增/编辑收货地址: consignee, phone, area (province, city and district picked one after the
 * other in AreaActivity), street address, postcode and the default flag, sent as user_addressadd.
 * An address opened from the list (bundle "area", "addressBean") is edited: its id goes along
 * in user_addressupdate.
 * NewAddressHandler closes the screen on success.
 */
public class NewAddressActivity extends QtydActivity implements View.OnClickListener {

    /**
     * Request codes that tell onActivityResult which step of the area chain has returned.
     */
    private static final int PICK_PROVINCE = 1;
    private static final int PICK_CITY = 2;
    private static final int PICK_ZONE = 3;

    private EditText nameEdit;
    private EditText mobileEdit;
    private TextView areaText;
    private EditText detailEdit;
    private EditText postcodeEdit;
    private CheckBox defaultCheck;
    private AddressBean editing;
    private AreaBean province;
    private AreaBean city;
    /**
     * Set from the edited address or from the district step; save refuses to submit while it is
     * null or empty.
     */
    private String areaId;
    /**
     * Display name "province city district", joined with single spaces and sent as area_name.
     */
    private String areaName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);
        StatusBarUtils.setStatusBar(this);
        handler = new QtydHandler(this, new NewAddressHandler());
        // The override only adds dismissing the dialog shown in save; the dismissal is posted to
        // the UI thread because handle is not assumed to run there.
        resolver = new NewAddressResponseResolver(this) {
            @Override
            public void handle(String result, int requestCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hiddenLoadingDialog();
                    }
                });
                super.handle(result, requestCode);
            }
        };
        nameEdit = (EditText) findViewById(R.id.et_consignee);
        mobileEdit = (EditText) findViewById(R.id.et_consignee_phone);
        areaText = (TextView) findViewById(R.id.tv_address_area);
        detailEdit = (EditText) findViewById(R.id.et_address_detail);
        postcodeEdit = (EditText) findViewById(R.id.et_postcode);
        defaultCheck = (CheckBox) findViewById(R.id.cb_address_default);
        findViewById(R.id.rl_left).setOnClickListener(this);
        areaText.setOnClickListener(this);
        findViewById(R.id.btn_save_address).setOnClickListener(this);

        Bundle bundle = getIntent().getBundleExtra("area");
        // Without the bundle, or without an addressBean in it, the screen stays in add mode.
        editing = bundle == null ? null : (AddressBean) bundle.getSerializable("addressBean");
        ((TextView) findViewById(R.id.tv_title)).setText(editing == null ? "新增收货地址" : "编辑收货地址");
        if (editing != null) {
            nameEdit.setText(editing.getUserName());
            mobileEdit.setText(editing.getUserMobile());
            areaId = editing.getAreaId();
            areaName = editing.getAreaName();
            areaText.setText(areaName);
            detailEdit.setText(editing.getUserAddress());
            postcodeEdit.setText(editing.getUserPostcode());
            // The default flag is "1" for a default address; any other value leaves the box
            // unchecked.
            defaultCheck.setChecked("1".equals(editing.getAddressDefault()));
        }
    }

    private void pickArea(String type, String value, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("area_type", type);
        // The province step passes null, so no area_value is put in the bundle.
        if (value != null) {
            bundle.putSerializable("area_value", value);
        }
        startActivityForResult(new Intent(this, AreaActivity.class).putExtra("area", bundle), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle = data == null ? null : data.getBundleExtra("area");
        AreaBean area = bundle == null ? null : (AreaBean) bundle.get("AreaBean");
        // A cancelled picker or a result without an AreaBean ends the chain; areaId and areaName
        // keep their earlier values, so an edited address keeps its old area.
        if (area == null) {
            return;
        }
        if (requestCode == PICK_PROVINCE) {
            province = area;
            pickArea("CITY", province.getArea_full_id(), PICK_CITY);
        } else if (requestCode == PICK_CITY) {
            city = area;
            // The district step is filtered by the province full id and the city id, joined by an
            // underscore.
            pickArea("ZONE", province.getArea_full_id() + "_" + city.getArea_id(), PICK_ZONE);
        } else if (requestCode == PICK_ZONE) {
            // Only the district id is kept as areaId; province and city survive only in the
            // display name.
            areaId = area.getArea_id();
            areaName = province.getArea_name() + " " + city.getArea_name() + " " + area.getArea_name();
            areaText.setText(areaName);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_left) {
            finish();
        } else if (id == R.id.tv_address_area) {
            pickArea("PROVINCE", null, PICK_PROVINCE);
        } else if (id == R.id.btn_save_address) {
            save();
        }
    }

    private void save() {
        String name = nameEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();
        String detail = detailEdit.getText().toString().trim();
        if (name.isEmpty()) {
            Utils.showToast(this, "请输入收货人姓名");
        } else if (!mobile.matches("1\\d{10}")) {
            Utils.showToast(this, "请输入正确的手机号码");
        } else if (areaId == null || areaId.isEmpty()) {
            Utils.showToast(this, "请选择所在地区");
        } else if (detail.isEmpty()) {
            Utils.showToast(this, "请输入详细地址");
        } else {
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            // In the LinkedHashMap the id, when present, is the first parameter, and the others
            // follow in the order they are put.
            if (editing != null) {
                params.put("id", editing.getId());
            }
            params.put("user_name", name);
            params.put("user_mobile", mobile);
            params.put("area_id", areaId);
            params.put("area_name", areaName);
            params.put("user_address", detail);
            params.put("user_postcode", postcodeEdit.getText().toString().trim());
            params.put("address_default", defaultCheck.isChecked() ? "1" : "0");
            showLoadingDialog();
            if (editing != null) {
                // Editing goes through the generic submitParams, with the update action named in
                // the parameters, while adding uses the dedicated addAddress call; both report to
                // resolver with request code 0.
                params.put("action", SvcName.USER_ADDRESSUPDATE);
                WebAction.create().submitParams(params, resolver, 0);
            } else {
                WebAction.create().addAddress(params, resolver, 0);
            }
        }
    }
}
