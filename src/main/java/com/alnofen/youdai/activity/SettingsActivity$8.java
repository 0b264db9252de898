package com.alnofen.youdai.activity;

import android.content.Intent;
import android.view.View;

import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.newactivity.certification.PerfectdataActivity;

/**
 * Opens verification only while the user is unverified. A listener left attached after
 * verification does nothing.
 */
class SettingsActivity$8 implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsActivity$8(SettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!UserFacade.getInstance().isRealNameVerified()) {
            this.activity.startActivity(new Intent(this.activity, PerfectdataActivity.class));
        }
    }
}
