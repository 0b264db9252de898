/*
 * Shows the lazy-invest agreement, loaded from a raw HTML resource, with a checkbox that enables
 * or disables the confirm button. A LanRenTouDialog is shown as soon as the views are set up.
 * Confirming opens LazyInvestActivity, writes false to the "lazyInvestUnread" preference and
 * closes this screen; back only closes it.
 */
package com.ralbenex.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.autils.QtydSharedPreferences;
import com.ralbenex.dialog.LanRenTouDialog;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.util.Utils;

public class LazyInvestProtocolActivity extends BaseActivity implements View.OnClickListener {

    TextView protocolText;
    CheckBox agreeCheckBox;
    Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_lazy_invest_protocol);
        StatusBarUtils.setStatusBar(this);
        this.initViews();
    }

    private void initViews() {
        agreeCheckBox = (CheckBox) this.findViewById(R.id.checkBox);
        confirmButton = (Button) this.findViewById(R.id.bOk);
        protocolText = (TextView) this.findViewById(R.id.tvProtocol);

        // Html.fromHtml turns the markup in the raw resource into styled text for the TextView.
        protocolText.setText(Html.fromHtml(Utils.readLazyInvestProtocol(R.raw.lazy_invest_protocol)));
        this.findViewById(R.id.rlHeaderBack).setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        agreeCheckBox.setOnClickListener(this);

        new LanRenTouDialog(this).show();
    }

    @Override
    public void onClick(View v) {
        if (R.id.bOk == v.getId()) {
            startActivity(new Intent(this, LazyInvestActivity.class));
            // Storing false under "lazyInvestUnread" records that the agreement has been
            // confirmed.
            QtydSharedPreferences.putBoolean("lazyInvestUnread", false);
            this.finish();
        } else if (R.id.checkBox == v.getId()) {
            // The button follows the checkbox on every toggle; its state before the first toggle
            // comes from the layout.
            confirmButton.setEnabled(agreeCheckBox.isChecked());
        } else if (R.id.rlHeaderBack == v.getId()) {
            this.finish();
        }
    }
}
