/*
 * Lets the user choose which notification categories are sent on channel "538", which the existing
 * comment marks as email. Every onResume posts "message_settingsPerChannel" with message code
 * 2120. When a response reaches resolver, it sets the seven child selectors from the comma-joined
 * code string, and the handler's 2120 case redraws them. Clicks change child states, and
 * refreshButtons then derives the two group headers and the three select-all button styles from
 * those states. Save joins the checked codes, posts them with code 2121, and the handler shows a
 * toast for that code.
 */
package com.ralbenex.activity.information;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.activity.information.bean.ItemSelectorBean;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.qbc.QtydHandler;
import com.ralbenex.base.view.QtydToast;
import com.ralbenex.deprecated.http.PostApi;
import com.ralbenex.deprecated.http.qbi.ResolverResopnse;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.StatusBarUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts both as the click listener for every selector view and as the ResolverResopnse that
 * receives the fetched settings.
 */
public class EmailActivity extends BaseActivity implements View.OnClickListener, ResolverResopnse {

    private TextView backIcon;
    private RelativeLayout titleBar;

    private Button capitalSelectAllButton;//资金变动选择按钮
    private Button warnSelectAllButton;//预警提醒选择按钮
    private Button otherSelectAllButton;//其他选择按钮

    /**
     * The seven child selectors. Each pairs an icon and a label with the code string that is sent
     * to and matched against the server's settings list.
     */
    ItemSelectorBean repaymentSelector;
    ItemSelectorBean cashSelector;
    ItemSelectorBean rechargeSelector;
    ItemSelectorBean investSelector;
    ItemSelectorBean warnRewardSelector;
    ItemSelectorBean couponSelector;
    ItemSelectorBean otherRewardSelector;

    /**
     * Group headers whose checked state is never set directly. refreshButtons derives it from
     * their children. Their codes are never sent, because submitSettings and resolver use only the
     * seven children. A tap on a header hits no case in onClick and only reaches refreshButtons,
     * which recomputes the header.
     */
    private ItemSelectorBean capitalSelector;
    private ItemSelectorBean warnSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setnews_email);

        StatusBarUtils.setStatusBar(this);

        initViews();

        bindListeners();

        // Assigned after initViews, so every selector the cases use already exists.
        handler = new QtydHandler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    // Matches the message code passed with the settings fetch. It redraws every
                    // child from the state resolver set, then re-derives the headers and the
                    // buttons.
                    case 2120:
                        repaymentSelector.refresh();
                        cashSelector.refresh();
                        rechargeSelector.refresh();
                        investSelector.refresh();
                        warnRewardSelector.refresh();
                        couponSelector.refresh();
                        otherRewardSelector.refresh();

                        refreshButtons();
                        break;
                    case 2121:
                        // 提交成功
                        QtydToast.show(10002);
                        break;
                }
            }
        };
    }

    /**
     * Text colours that refreshButtons gives the select-all buttons. They are loaded at the end of
     * initViews, so refreshButtons must not run before it.
     */
    private ColorStateList selectedTextColor, unselectedTextColor;

    private void initViews() {
        Typeface iconTypeface = IconFontUtil.getTypeface();

        // Codes "1" and "3" belong to the two headers. The child codes are what submitSettings
        // joins and resolver searches for.
        capitalSelector = new ItemSelectorBean(this, (ImageView)findViewById(R.id.information_email_capital_image),
                (TextView)findViewById(R.id.information_email_capital_text), "1");
        repaymentSelector = new ItemSelectorBean(this, (ImageView)findViewById(R.id.informcation_email_capital_repayment_image),
                (TextView)findViewById(R.id.informcation_email_capital_repayment_text), "538201");
        cashSelector = new ItemSelectorBean(this, (ImageView)findViewById(R.id.informcation_email_capital_cash_image),
                (TextView)findViewById(R.id.informcation_email_capital_cash_text), "538202");
        rechargeSelector = new ItemSelectorBean(this, (ImageView)findViewById(R.id.informcation_email_capital_recharge_image),
                (TextView)findViewById(R.id.informcation_email_capital_recharge_text), "538203");
        investSelector = new ItemSelectorBean(this, (ImageView)findViewById(R.id.informcation_email_capital_invest_image),
                (TextView)findViewById(R.id.informcation_email_capital_invest_text), "538204");
        warnSelector = new ItemSelectorBean(this, (ImageView)findViewById(R.id.informcation_email_warn_image),
                (TextView)findViewById(R.id.informcation_email_warn_text), "3");
        warnRewardSelector = new ItemSelectorBean(this, (ImageView)findViewById(R.id.informcation_email_warn_reward_image),
                (TextView)findViewById(R.id.informcation_email_warn_reward_text), "538301");
        couponSelector = new ItemSelectorBean(this, (ImageView)findViewById(R.id.informcation_email_warn_coupon_image),
                (TextView)findViewById(R.id.informcation_email_warn_coupon_text), "538302");
        otherRewardSelector = new ItemSelectorBean(this, (ImageView)findViewById(R.id.informcation_email_other_reward_image),
                (TextView)findViewById(R.id.informcation_email_other_reward_text), "538601");

        capitalSelectAllButton = (Button) findViewById(R.id.information_email_capital_selectall);
        warnSelectAllButton = (Button) findViewById(R.id.information_email_warn_selectall);
        otherSelectAllButton = (Button) findViewById(R.id.information_email_other_selectall);

        backIcon = (TextView) findViewById(R.id.information_email_back_icon);
        titleBar = (RelativeLayout)findViewById(R.id.setnews_email_hand);
        titleBar.setBackgroundColor(getResources().getColor(R.color.hsd));

        backIcon.setTypeface(iconTypeface);

        selectedTextColor = getResources().getColorStateList(R.color.white);

        unselectedTextColor = getResources().getColorStateList(R.color.boundary_line_color);
    }

    /**
     * Both the icon and the label of every selector are wired to the same handler, and onClick
     * maps both ids to one case. Must run after initViews, or the getters would return views of
     * unbuilt beans.
     */
    private void bindListeners() {
        capitalSelector.getImageView().setOnClickListener(this);
        capitalSelector.getTextView().setOnClickListener(this);
        warnSelector.getImageView().setOnClickListener(this);
        warnSelector.getTextView().setOnClickListener(this);
        repaymentSelector.getImageView().setOnClickListener(this);
        repaymentSelector.getTextView().setOnClickListener(this);
        cashSelector.getImageView().setOnClickListener(this);
        cashSelector.getTextView().setOnClickListener(this);
        rechargeSelector.getImageView().setOnClickListener(this);
        rechargeSelector.getTextView().setOnClickListener(this);
        investSelector.getImageView().setOnClickListener(this);
        investSelector.getTextView().setOnClickListener(this);
        warnRewardSelector.getImageView().setOnClickListener(this);
        warnRewardSelector.getTextView().setOnClickListener(this);
        couponSelector.getImageView().setOnClickListener(this);
        couponSelector.getTextView().setOnClickListener(this);
        otherRewardSelector.getImageView().setOnClickListener(this);
        otherRewardSelector.getTextView().setOnClickListener(this);

        findViewById(R.id.information_email_back).setOnClickListener(this);
        findViewById(R.id.information_email_save).setOnClickListener(this);
        capitalSelectAllButton.setOnClickListener(this);
        warnSelectAllButton.setOnClickListener(this);
        otherSelectAllButton.setOnClickListener(this);
    }

    /**
     * Each case changes some checked states and calls refresh on the selectors it touched. Back
     * and save return early and skip refreshButtons. Every other click, including a header click
     * with no case, falls through to refreshButtons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.information_email_back:
                finish();
                return;
            case R.id.information_email_save:
                submitSettings();
                return;
            case R.id.information_email_capital_selectall:
                // Select-all clears the group only when all four children are already checked.
                // Otherwise it checks all four. With three of four checked, the tap checks all
                // four. A second tap then clears them.
                if (repaymentSelector.isChecked() && cashSelector.isChecked()
                        && rechargeSelector.isChecked() && investSelector.isChecked()) {
                    repaymentSelector.setChecked(false);
                    cashSelector.setChecked(false);
                    rechargeSelector.setChecked(false);
                    investSelector.setChecked(false);
                } else {
                    repaymentSelector.setChecked(true);
                    cashSelector.setChecked(true);
                    rechargeSelector.setChecked(true);
                    investSelector.setChecked(true);
                }

                repaymentSelector.refresh();
                cashSelector.refresh();
                rechargeSelector.refresh();
                investSelector.refresh();
                break;
            case R.id.informcation_email_capital_repayment_image:
            case R.id.informcation_email_capital_repayment_text:
                repaymentSelector.toggle();
                repaymentSelector.refresh();
                break;
            case R.id.informcation_email_capital_cash_image:
            case R.id.informcation_email_capital_cash_text:
                cashSelector.toggle();
                cashSelector.refresh();
                break;
            case R.id.informcation_email_capital_recharge_image:
            case R.id.informcation_email_capital_recharge_text:
                rechargeSelector.toggle();
                rechargeSelector.refresh();
                break;
            case R.id.informcation_email_capital_invest_image:
            case R.id.informcation_email_capital_invest_text:
                investSelector.toggle();
                investSelector.refresh();
                break;
            case R.id.information_email_warn_selectall:
                // The same all-or-clear rule applies to the two warning children.
                if (warnRewardSelector.isChecked() && couponSelector.isChecked()) {
                    warnRewardSelector.setChecked(false);
                    couponSelector.setChecked(false);
                } else {
                    warnRewardSelector.setChecked(true);
                    couponSelector.setChecked(true);
                }

                warnRewardSelector.refresh();
                couponSelector.refresh();
                break;
            case R.id.informcation_email_warn_reward_image:
            case R.id.informcation_email_warn_reward_text:
                warnRewardSelector.toggle();
                warnRewardSelector.refresh();
                break;
            case R.id.informcation_email_warn_coupon_image:
            case R.id.informcation_email_warn_coupon_text:
                couponSelector.toggle();
                couponSelector.refresh();
                break;
            case R.id.information_email_other_selectall:
                // With a single child, select-all behaves as a plain toggle of that child.
                if (otherRewardSelector.isChecked())
                    otherRewardSelector.setChecked(false);
                else
                    otherRewardSelector.setChecked(true);

                otherRewardSelector.refresh();
                break;
            case R.id.informcation_email_other_reward_image:
            case R.id.informcation_email_other_reward_text:
                otherRewardSelector.toggle();
                otherRewardSelector.refresh();
                break;

        }

        // Runs after any child change so the headers and select-all styling match the new states.
        refreshButtons();
    }

    @Override
    public void resolver(Object data, String method) throws Exception {
        // A selector is on exactly when its code occurs in settings. The match is a substring test
        // on the raw string: "538201,538302" checks repayment and coupon.
        if (method.equalsIgnoreCase("message_settingsPerChannel")) {
            // Responses for any other method name are ignored, including the reply to the save
            // post. A missing "settings" key throws from getString and leaves every selector
            // unchanged, since all seven setChecked calls come after it.
            JSONObject object = (JSONObject)data;
            String settings = object.getString("settings");
            repaymentSelector.setChecked(settings.contains(repaymentSelector.getCode()));
            cashSelector.setChecked(settings.contains(cashSelector.getCode()));
            rechargeSelector.setChecked(settings.contains(rechargeSelector.getCode()));
            investSelector.setChecked(settings.contains(investSelector.getCode()));
            warnRewardSelector.setChecked(settings.contains(warnRewardSelector.getCode()));
            couponSelector.setChecked(settings.contains(couponSelector.getCode()));
            otherRewardSelector.setChecked(settings.contains(otherRewardSelector.getCode()));
        }
    }

    @Override
    public ResolverResopnse getResolver() {
        return this;
    }

    @Override
    protected void onResume() {
        // The settings are fetched again on every resume. Any response that arrives replaces all
        // seven child states, so toggles that were never saved do not survive it.
        super.onResume();

        // 请求数据
        requestSettings();
    }

    private void requestSettings() {
        HashMap<String, Object> params = new HashMap<String, Object>();

        // Only the channel is sent. The reply is expected to hold the codes enabled on that
        // channel.
        params.put("channel", "538"); // 538 表示邮件

        // The method name must equal the one resolver checks for. Code 2120 must equal the handler
        // case that redraws.
        PostApi.getInstance().post("message_settingsPerChannel", 2120, params, this);
    }

    private void submitSettings() {
        StringBuffer settings = new StringBuffer();

        // Codes are appended in a fixed order, each followed by a comma. With repayment and coupon
        // checked, the buffer becomes "538201,538302," and the trim leaves "538201,538302". With
        // nothing checked it stays empty, and the length guard stops deleteCharAt from being
        // called with index -1.
        if (repaymentSelector.isChecked()) settings.append(repaymentSelector.getCode()).append(",");
        if (cashSelector.isChecked()) settings.append(cashSelector.getCode()).append(",");
        if (rechargeSelector.isChecked()) settings.append(rechargeSelector.getCode()).append(",");
        if (investSelector.isChecked()) settings.append(investSelector.getCode()).append(",");
        if (warnRewardSelector.isChecked()) settings.append(warnRewardSelector.getCode()).append(",");
        if (couponSelector.isChecked()) settings.append(couponSelector.getCode()).append(",");
        if (otherRewardSelector.isChecked()) settings.append(otherRewardSelector.getCode()).append(",");

        // 去掉末尾的逗号
        if (settings.length() > 0)
            settings.deleteCharAt(settings.length() - 1);

        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("settings", settings);
        params.put("channel", "538");

        // Code 2121 triggers the success toast in the handler. The selectors are left as they are,
        // because resolver ignores this method name.
        PostApi.getInstance().post("message_postSettingsPerChannel", 2121, params, this);
    }

    /**
     * A header is checked when at least one child is checked. A select-all button gets shape15 and
     * the selected colour only when all its children are checked, and shape10 otherwise. With only
     * cash checked, the capital header is checked but its select-all stays in the unselected
     * style.
     */
    final void refreshButtons() {
        if (repaymentSelector.isChecked() || cashSelector.isChecked()
                || rechargeSelector.isChecked() || investSelector.isChecked()) {
            capitalSelector.setChecked(true);
        } else {
            capitalSelector.setChecked(false);
        }

        if (warnRewardSelector.isChecked() || couponSelector.isChecked()) {
            warnSelector.setChecked(true);
        } else {
            warnSelector.setChecked(false);
        }

        capitalSelector.refresh();
        warnSelector.refresh();

        if (repaymentSelector.isChecked() && cashSelector.isChecked() && rechargeSelector.isChecked() && investSelector.isChecked()) {
            capitalSelectAllButton.setBackgroundResource(R.drawable.shape15);
            capitalSelectAllButton.setTextColor(selectedTextColor);
        } else {
            capitalSelectAllButton.setBackgroundResource(R.drawable.shape10);
            capitalSelectAllButton.setTextColor(unselectedTextColor);
        }

        if (warnRewardSelector.isChecked() && couponSelector.isChecked()) {
            warnSelectAllButton.setBackgroundResource(R.drawable.shape15);
            warnSelectAllButton.setTextColor(selectedTextColor);
        } else {
            warnSelectAllButton.setBackgroundResource(R.drawable.shape10);
            warnSelectAllButton.setTextColor(unselectedTextColor);
        }

        if (otherRewardSelector.isChecked()) {
            otherSelectAllButton.setBackgroundResource(R.drawable.shape15);
            otherSelectAllButton.setTextColor(selectedTextColor);
        } else {
            otherSelectAllButton.setBackgroundResource(R.drawable.shape10);
            otherSelectAllButton.setTextColor(unselectedTextColor);
        }
    }
}
