package com.ralbenex.newactivity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ralbenex.app.R;
import com.ralbenex.base.App;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.utils.StatusBarUtils;

/**
 * Forgot-password step two. It receives the phone number and SMS code from ForGetPasswordActivity
 * under "phone_number" and "code", and asks for the new password twice.
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.et_new_password)
    EditText etPassWord;
    @BindView(R.id.et_affrim_new_password)
    EditText etAffrimPassWord;
    @BindView(R.id.btn_accomplish)
    Button btnAccomplish;

    private String phoneNumber;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        StatusBarUtils.setStatusBar(this);
        App.getInstance().addActivity(this);
        // Either extra may be missing and stay null. Nothing on this screen checks them.
        try {
            phoneNumber = getIntent().getStringExtra("phone_number");
            code = getIntent().getStringExtra("code");

        } catch (Exception e) {
            e.printStackTrace();
        }

        initViews();
        initData();
    }

    private void initViews() {
        tvTitle.setText("重置密码");
        btnAccomplish.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_accomplish:
                // The two entries are compared exactly, including spaces. Two empty fields count
                // as equal and pass this check.
                if (!etPassWord.getText().toString().equals(etAffrimPassWord.getText().toString())) {
                    Toast.makeText(this, "两次输入密码不一致,请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }


                break;
        }

    }
}
