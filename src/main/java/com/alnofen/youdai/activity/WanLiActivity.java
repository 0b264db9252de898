package com.alnofen.youdai.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.newactivity.sign.OkRegisterActivity;

/**
 * 注册成功, with the 1万元返现 reward: the registration-success screen that also tells the user
 * the rank of the registration (extra "reg_rank") which won the reward.
 */
public class WanLiActivity extends OkRegisterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("恭喜您成为第" + getIntent().getStringExtra("reg_rank")
                + "位注册用户,获得1万元返现");
    }
}
