/*
 * Shows a summary list after an investment is placed. launch packs up to four strings into Intent
 * extras. onCreate builds the list, its adapter and the title bar, then addResultItems turns those
 * extras into label and value rows. The OK button sets RESULT_OK before finishing, while the back
 * icon just finishes.
 */
package com.ralbenex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbenex.adapter.InvestResultAdapter;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.bean.InvestResultBean;
import com.ralbenex.utils.StatusBarUtils;
import com.ralbenex.view.IconView;

import java.util.ArrayList;
import java.util.List;

public class InvestResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These keys are shared by launch, which writes the extras, and addResultItems, which reads
     * them, so both must use the same strings.
     */
    private static final String EXTRA_NAME = "extra_name";
    private static final String EXTRA_AMOUNT = "extra_amount";
    private static final String EXTRA_RED_PACKET = "extra_redPacket";
    private static final String EXTRA_COUPON = "extra_coupon";
    private ListView listView;
    private Button okButton;
    private List<InvestResultBean> results;
    private InvestResultAdapter adapter;
    private IconView iconLeft;
    private TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_result);
        StatusBarUtils.setStatusBar(this);
        listView = (ListView) findViewById(R.id.listview);
        okButton = (Button) findViewById(R.id.okButton);
        iconLeft = (IconView) findViewById(R.id.icon_left);
        titleTv = (TextView) findViewById(R.id.title_tv);
        okButton.setOnClickListener(this);
        iconLeft.setOnClickListener(this);
        iconLeft.setVisibility(View.VISIBLE);
        // View.setPadding takes raw pixels, not dp.
        iconLeft.setPadding(10, 10, 10, 10);
        iconLeft.setOnClickListener(this);
        titleTv.setText("投资成功");
        results = new ArrayList<>();
        adapter = new InvestResultAdapter(results);
        listView.setAdapter(adapter);
        // This runs after the adapter is attached, so its notifyDataSetChanged call refreshes the
        // visible list.
        addResultItems();
    }

    private void addResultItems() {
        Intent intent = getIntent();
        String name = intent.getStringExtra(EXTRA_NAME);
        String amount = intent.getStringExtra(EXTRA_AMOUNT);
        String redPacket = intent.getStringExtra(EXTRA_RED_PACKET);
        String coupon = intent.getStringExtra(EXTRA_COUPON);
        // The name and amount rows are always shown, and a placeholder appears only when the extra
        // is null. The red packet and coupon rows appear only when their text is non-empty. For
        // example, launch(ctx, "", "100", null, "") gives two rows: an empty name value and the
        // amount 100.
        if (name == null) {

            name = "未知";
        }
        results.add(new InvestResultBean("产品名称", name));
        if (amount == null) {
            amount = "未知";
        }
        results.add(new InvestResultBean("订单金额", amount));
        if (!TextUtils.isEmpty(redPacket)) {
            results.add(new InvestResultBean("使用红包", redPacket));
        }
        if (!TextUtils.isEmpty(coupon)) {
            results.add(new InvestResultBean("使用年化券", coupon));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The OK button is matched by its id, while the back icon is matched by its instance.
        if (v.getId() == R.id.okButton) {
            // The caller sees this result only if it started the screen with
            // startActivityForResult, and launch uses plain startActivity.
            setResult(Activity.RESULT_OK);
            finish();
        } else if (v == iconLeft) {
            finish();
        }
    }

    /**
     * Any of the strings may be null. addResultItems replaces a null name or amount with a
     * placeholder and skips a null red packet or coupon.
     */
    public static void launch(Context context, String name, String
            amount, String redPacket, String coupon) {
        Intent intent = new Intent(context, InvestResultActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_AMOUNT, amount);
        intent.putExtra(EXTRA_RED_PACKET, redPacket);
        intent.putExtra(EXTRA_COUPON, coupon);
        context.startActivity(intent);
    }
}
