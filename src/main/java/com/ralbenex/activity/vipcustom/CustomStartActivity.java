/*
 * Collects a VIP reservation request (amount, term, rate and notification channels) and submits it
 * only after the user confirms it in a dialog. initViews wires up the inputs and three switches.
 * Each switch keeps a selection flag and a channel code in fields that stay in use until the
 * request is sent. onClick validates the form and opens showConfirmDialog; the dialog's buttons
 * call back into the same onClick to post the request or cancel. The handler set in onCreate reads
 * the reply for request code 0: on success it opens CustomStateActivity and closes this screen,
 * otherwise it shows the server's message.
 */
package com.ralbenex.activity.vipcustom;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.qbc.QtydHandler;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.deprecated.http.PostApi;
import com.ralbenex.deprecated.http.qbc.ResStringBean;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.activity.SlideSwitch;
import com.alnofen.youdai.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class CustomStartActivity extends BaseActivity implements View.OnClickListener {

    TextView emailText;
    TextView weixinText;
    TextView phoneText;
    private TextView backIcon; // 返回图标
    private RelativeLayout backLayout;
    private Button submitButton;
    private AlertDialog confirmDialog;
    private SlideSwitch notifyPhoneSwitch = null;
    private SlideSwitch notifyEmailSwitch = null;
    private SlideSwitch notifyWeixinSwitch = null;
    private TextView nameText; // 姓名
    EditText moneyInput;
    EditText dayInput;
    EditText ratesInput;
    // 0 表示选中该通知方式，1 表示未选中
    int phoneFlag = 1;
    int emailFlag = 1;
    int weixinFlag = 1;
    private String name = null;
    /**
     * money and days start as "0", but the submit branch of onClick overwrites all four values
     * before the dialog can be opened, so these defaults are never sent.
     */
    private String money = "0";
    private String days = "0";
    private String rates = null;
    // 通知方式编码，拼接后提交
    String phoneCode = "";
    String emailCode = "";
    String weixinCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.custom_start);
        StatusBarUtils.setStatusBar(this);

        initViews();
        initListeners();

        // Only case 0 is handled, matching the request code 0 passed to PostApi.post in the
        // confirm branch of onClick; replies with any other code are ignored.
        handler = new QtydHandler() {
            @Override
            public void onMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        ResStringBean resStringBean = (ResStringBean) msg.obj;
                        if (resStringBean.isSuccess()) {
                            Utils.showToast(CustomStartActivity.this, "恭喜预约成功，我们将尽快审核您的需求");
                            Intent intent = new Intent();
                            intent.setClass(CustomStartActivity.this, CustomStateActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Utils.showToast(CustomStartActivity.this, resStringBean.message);
                        }
                        break;
                }
            }
        };
    }

    private void initViews() {
        Typeface iconFont = IconFontUtil.getTypeface();
        backLayout = (RelativeLayout) findViewById(R.id.custom_start_back);
        notifyPhoneSwitch = (SlideSwitch) findViewById(R.id.custom_start_switch1);
        notifyEmailSwitch = (SlideSwitch) findViewById(R.id.custom_start_switch2);
        notifyWeixinSwitch = (SlideSwitch) findViewById(R.id.custom_start_switch3);
        phoneText = (TextView) findViewById(R.id.custom_start_phone);
        emailText = (TextView) findViewById(R.id.custom_start_email);
        weixinText = (TextView) findViewById(R.id.custom_start_weixin);
        submitButton = (Button) findViewById(R.id.custom_start_but);
        nameText = (TextView) findViewById(R.id.custom_start_name);
        moneyInput = (EditText) findViewById(R.id.custom_start_money);
        dayInput = (EditText) findViewById(R.id.custom_start_day);
        ratesInput = (EditText) findViewById(R.id.custom_start_rates);

        backIcon = (TextView) findViewById(R.id.custom_start_back_icon);
        backIcon.setTypeface(iconFont);

        // The name is shown read-only from the user's profile rather than typed in, and is still
        // checked for emptiness on submit.
        nameText.setText(UserFacade.getInstance().getRealname());
        // Phone starts switched on, with its label, code "0;" and flag 0 set together, so the form
        // passes the at-least-one-channel check without further input.
        notifyPhoneSwitch.setStatus(true);
        phoneText.setVisibility(View.VISIBLE);
        phoneCode = "0;";
        phoneFlag = 0;

        // The focus listeners only warn when a field loses focus and never block submit; an empty
        // field counts as 0, so leaving it blank also warns. For example, 30 or 400 triggers this
        // toast and 120 does not.
        moneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                 String s=moneyInput.getText().toString();
                int umoney = Integer.valueOf(s.equals("")?"0":s);
                if (!hasFocus) {
                    if (umoney < 50 || umoney > 300 || umoney == 0) {
                        Utils.showToast(CustomStartActivity.this,"投资总额必须大于50万或小于300万");
                    }
                }
            }
        });

        dayInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String d=dayInput.getText().toString();
                int udays = Integer.valueOf(d.equals("")?"0":d);
                if (!hasFocus) {

                    // The term warning fires outside 90–720 days, but submit only requires the
                    // term to be non-empty.
                    if (udays < 90 || udays > 720 || udays == 0) {
                        Utils.showToast(CustomStartActivity.this,"期限必须大于90天或小于720天");
                    }
                }
            }
        });

        ratesInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String r=ratesInput.getText().toString();
                int urates = Integer.valueOf(r.equals("")?"0":r);
                if (!hasFocus) {

                    // Only an empty or zero rate warns here; submit likewise only requires the
                    // rate to be non-empty.
                    if (urates == 0) {
                        Utils.showToast(CustomStartActivity.this,"利率必须大于0天或不允许为空");
                    }
                }
            }
        });

        // Status 1 is treated as on: the label is shown, the flag becomes 0 and the code is set.
        // Any other status hides the label, resets the flag to 1 and empties the code.
        notifyPhoneSwitch.setOnSwitchChangedListener(new SlideSwitch.OnSwitchChangedListener() {
            @Override
            public void onSwitchChanged(SlideSwitch obj, int status) {
                if (status == 1) {
                    phoneText.setVisibility(View.VISIBLE);
                    phoneFlag = 0;
                    phoneCode = "0;";
                } else {
                    phoneText.setVisibility(View.GONE);
                    phoneFlag = 1;
                    phoneCode = "";
                }
            }
        });
        notifyEmailSwitch.setOnSwitchChangedListener(new SlideSwitch.OnSwitchChangedListener() {
            @Override
            public void onSwitchChanged(SlideSwitch obj, int status) {
                if (status == 1) {
                    emailText.setVisibility(View.VISIBLE);
                    emailFlag = 0;
                    emailCode = "1;";
                } else {
                    emailText.setVisibility(View.GONE);
                    emailFlag = 1;
                    emailCode = "";
                }
            }
        });
        notifyWeixinSwitch.setOnSwitchChangedListener(new SlideSwitch.OnSwitchChangedListener() {

            @Override
            public void onSwitchChanged(SlideSwitch obj, int status) {
                if (status == 1) {
                    weixinText.setVisibility(View.VISIBLE);
                    weixinFlag = 0;
                    weixinCode = "2;";
                } else {
                    weixinText.setVisibility(View.GONE);
                    weixinFlag = 1;
                    weixinCode = "";
                }
            }
        });
    }

    private void initListeners() {
        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the back area, the submit button and both dialog buttons, told apart
        // only by view id.
        switch (v.getId()) {
            case R.id.custom_start_back:
                finish();
                break;
            case R.id.custom_start_but:
                // The text is copied into fields here, and the confirm branch later sends these
                // copies rather than rereading the inputs.
                name = nameText.getText().toString();
                money = moneyInput.getText().toString();
                days = dayInput.getText().toString();
                rates = ratesInput.getText().toString();

                // Checks run in order and stop at the first failure, so only one toast appears.
                // Money is the only value range-checked on submit: "30" is refused, while "400"
                // passes even though its focus warning fired.
                if (name.equals("") || name == null) {
                    Utils.showToast(this, "姓名不许为空！");
                } else if (money.equals("") || money == null) {
                    Utils.showToast(this, "投资总额不许为空！");
                } else if (Integer.valueOf(money) < 50) {
                    Utils.showToast(this, "投资总额不能低于50万！");
                } else if (days.equals("") || days == null) {
                    Utils.showToast(this, "期限不许为空！");
                } else if (rates.equals("") || rates == null) {
                    Utils.showToast(this, "加息率不许为空！");
                } else if (phoneFlag == 1 && emailFlag == 1 && weixinFlag == 1) {
                    Utils.showToast(this, "请最少选择一个通知方式!");
                } else {
                    showConfirmDialog(name, money, days, rates, phoneFlag, emailFlag, weixinFlag);
                }
                break;
            case R.id.custom_start_dialog_sure:// 确定预约
                Map<String, String> params = new HashMap<String, String>();
                // Codes are joined in the fixed order phone, email, WeChat; with phone and WeChat
                // on this sends "0;2;".
                params.put("notification_methods", phoneCode + emailCode + weixinCode);
                params.put("reservation_account", money);
                params.put("reservation_apr", rates);
                params.put("reservation_borrow_days", days);
                // The dialog is dismissed before posting, so the screen is free again while the
                // request runs.
                confirmDialog.dismiss();
                PostApi.getInstance().post("vipcustom_apply", 0, params, CustomStartActivity.this);
                break;
            case R.id.custom_start_dialog_cancel:// 取消预约
                confirmDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Each call inflates a new view and replaces confirmDialog, so the dismiss calls in onClick
     * act on the most recent dialog. Money is shown in units of 万元, the term in 天 and the rate
     * with %. A flag of 0 shows that channel's row.
     */
    private void showConfirmDialog(String name, String money, String days, String rates, int flag1, int flag2,
                                   int flag3) {
        View confirmView = LayoutInflater.from(this).inflate(R.layout.custom_start_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        TextView dialogNameText = (TextView) confirmView.findViewById(R.id.custom_start_dialog_name);
        TextView dialogMoneyText = (TextView) confirmView.findViewById(R.id.custom_start_dialog_money);
        TextView dialogDayText = (TextView) confirmView.findViewById(R.id.custom_start_dialog_day);
        TextView dialogRatesText = (TextView) confirmView.findViewById(R.id.custom_start_dialog_rates);

        dialogNameText.setText(name);
        dialogMoneyText.setText(money + "万元");
        dialogDayText.setText(days + "天");
        dialogRatesText.setText(rates + "%");
        if (flag1 == 0) {
            ((TextView) confirmView.findViewById(R.id.custom_start_dialog_phone)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) confirmView.findViewById(R.id.custom_start_dialog_phone)).setVisibility(View.GONE);
        }
        if (flag2 == 0) {
            ((TextView) confirmView.findViewById(R.id.custom_start_dialog_email)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) confirmView.findViewById(R.id.custom_start_dialog_email)).setVisibility(View.GONE);
        }
        if (flag3 == 0) {
            ((TextView) confirmView.findViewById(R.id.custom_start_dialog_weixin)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) confirmView.findViewById(R.id.custom_start_dialog_weixin)).setVisibility(View.GONE);
        }
        // Both buttons reuse the activity's onClick, where their ids select the confirm or cancel
        // branch.
        confirmView.findViewById(R.id.custom_start_dialog_cancel).setOnClickListener(this);
        confirmView.findViewById(R.id.custom_start_dialog_sure).setOnClickListener(this);

        builder.setView(confirmView);
        confirmDialog = builder.create();
        confirmDialog.show();
    }

}
