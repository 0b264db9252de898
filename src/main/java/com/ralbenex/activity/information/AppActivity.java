/*
 * Shows per-item notification switches for one channel, requests their state through PostApi and
 * posts the chosen set back. Seven leaf items are split into groups of four, two and one. The
 * first two groups also have a header item whose checked state is derived from its members, and
 * each group has a select-all button. onResume loads the settings, resolver marks leaf items from
 * the returned string, and the handler's case 2130 redraws them. Taps change items locally, and
 * refreshSelectState redraws headers and buttons after each change; saving joins the checked ids
 * into one comma-separated string.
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

public class AppActivity extends BaseActivity implements View.OnClickListener,
        ResolverResopnse {

    /**
     * 样式
     */
    private ColorStateList selectedTextColor;
    private ColorStateList unselectedTextColor;

    /**
     * AppBean
     */
    private ItemSelectorBean capitalItem;
    /**
     * capitalItem and warnItem are the group headers; taps on them change nothing directly, and
     * refreshSelectState sets them from their members.
     */
    private ItemSelectorBean warnItem;

    /**
     * Leaf items, one per setting id; their checked flags are what saveSettings sends and what
     * resolver sets.
     */
    ItemSelectorBean repaymentItem;
    ItemSelectorBean cashItem;
    ItemSelectorBean rechargeItem;
    ItemSelectorBean investItem;
    ItemSelectorBean rewardItem;
    ItemSelectorBean couponItem;
    ItemSelectorBean otherRewardItem;

    /**
     * One select-all button per group; refreshSelectState highlights a button only while every
     * item in its group is checked.
     */
    private Button capitalSelectAll;
    private Button warnSelectAll;
    private Button otherSelectAll;

    private RelativeLayout rootLayout;
    private TextView backIcon;

    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setnews_app);

        StatusBarUtils.setStatusBar(this);

        initViews();

        bindListeners();

        // The handler is created after initViews, so the items it touches already exist when a
        // message arrives.
        handler = new QtydHandler() {

            @Override
            public void processMessage(Message msg) {

                switch (msg.what) {
                // Case 2130 matches the number passed with the load request. resolver only sets
                // checked flags, so the leaf views are redrawn here and the headers and buttons
                // are recomputed.
                case 2130:

                    repaymentItem.refreshView();
                    cashItem.refreshView();
                    rechargeItem.refreshView();
                    investItem.refreshView();
                    rewardItem.refreshView();
                    couponItem.refreshView();
                    otherRewardItem.refreshView();

                    refreshSelectState();
                    break;

                // Case 2131 matches the number passed with the save request and only shows a
                // toast.
                case 2131:

                    QtydToast.show(10002);
                    break;

                default:
                    break;
                }

            }
        };

    }

    /**
     * 初始化views
     */
    private void initViews() {

        Typeface typeface = IconFontUtil.getTypeface();

        // Each item gets an id string. For the leaf items it is what saveSettings writes and what
        // resolver searches for, while the header ids "1" and "3" are never sent.
        capitalItem = new ItemSelectorBean(this,
                (ImageView) findViewById(R.id.information_app_capital_image),
                (TextView) findViewById(R.id.information_app_capital_text), "1");

        repaymentItem = new ItemSelectorBean(
                this,
                (ImageView) findViewById(R.id.informcation_app_capital_repayment_image),
                (TextView) findViewById(R.id.informcation_app_capital_repayment_text),
                "562201");

        cashItem = new ItemSelectorBean(
                this,
                (ImageView) findViewById(R.id.informcation_app_capital_cash_image),
                (TextView) findViewById(R.id.informcation_app_capital_cash_text),
                "562202");

        rechargeItem = new ItemSelectorBean(
                this,
                (ImageView) findViewById(R.id.informcation_app_capital_recharge_image),
                (TextView) findViewById(R.id.informcation_app_capital_recharge_text),
                "562203");

        investItem = new ItemSelectorBean(
                this,
                (ImageView) findViewById(R.id.informcation_app_capital_invest_image),
                (TextView) findViewById(R.id.informcation_app_capital_invest_text),
                "562204");

        warnItem = new ItemSelectorBean(this,
                (ImageView) findViewById(R.id.informcation_app_warn_image),
                (TextView) findViewById(R.id.informcation_app_warn_text), "3");

        rewardItem = new ItemSelectorBean(
                this,
                (ImageView) findViewById(R.id.informcation_app_warn_reward_image),
                (TextView) findViewById(R.id.informcation_app_warn_reward_text),
                "562301");

        couponItem = new ItemSelectorBean(
                this,
                (ImageView) findViewById(R.id.informcation_app_warn_coupon_image),
                (TextView) findViewById(R.id.informcation_app_warn_coupon_text),
                "562302");

        otherRewardItem = new ItemSelectorBean(
                this,
                (ImageView) findViewById(R.id.informcation_app_other_reward_image),
                (TextView) findViewById(R.id.informcation_app_other_reward_text),
                "562601");

        capitalSelectAll = (Button) findViewById(R.id.information_app_capital_selectall);
        warnSelectAll = (Button) findViewById(R.id.information_app_warn_selectall);
        otherSelectAll = (Button) findViewById(R.id.information_app_other_selectall);

        backIcon = (TextView) findViewById(R.id.set_app_back_icon);

        rootLayout = (RelativeLayout) findViewById(R.id.setnews_app_hand);

        rootLayout.setBackgroundColor(getResources().getColor(R.color.hsd));

        backIcon.setTypeface(typeface);

        // These two colour lists are the text colours refreshSelectState gives the select-all
        // buttons for all-checked and not-all-checked groups.
        selectedTextColor = getResources().getColorStateList(R.color.white);
        unselectedTextColor = getResources().getColorStateList(
                R.color.boundary_line_color);

    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {

        // Header views get this listener too, but onClick has no case for their ids, so a tap on
        // them reaches default and only reruns refreshSelectState.
        capitalItem.getIcon().setOnClickListener(this);
        capitalItem.getLabel().setOnClickListener(this);

        warnItem.getIcon().setOnClickListener(this);
        warnItem.getLabel().setOnClickListener(this);

        repaymentItem.getIcon().setOnClickListener(this);
        repaymentItem.getLabel().setOnClickListener(this);
        cashItem.getIcon().setOnClickListener(this);
        cashItem.getLabel().setOnClickListener(this);
        rechargeItem.getIcon().setOnClickListener(this);
        rechargeItem.getLabel().setOnClickListener(this);
        investItem.getIcon().setOnClickListener(this);
        investItem.getLabel().setOnClickListener(this);

        rewardItem.getIcon().setOnClickListener(this);
        rewardItem.getLabel().setOnClickListener(this);
        couponItem.getIcon().setOnClickListener(this);
        couponItem.getLabel().setOnClickListener(this);

        otherRewardItem.getIcon().setOnClickListener(this);
        otherRewardItem.getLabel().setOnClickListener(this);

        findViewById(R.id.information_app_back).setOnClickListener(this);
        findViewById(R.id.information_app_save).setOnClickListener(this);

        capitalSelectAll.setOnClickListener(this);
        warnSelectAll.setOnClickListener(this);
        otherSelectAll.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        // Back and save return at once and skip the refreshSelectState call at the end; every
        // other case breaks so that header and button state is recomputed.
        case R.id.information_app_back:

            finish();
            return;

        case R.id.information_app_save:

            saveSettings();
            return;

        case R.id.information_app_capital_selectall:

            // Select-all unchecks the group only when all four items are checked, and otherwise
            // checks all four, so with three of four checked one tap leaves all four checked.
            if (repaymentItem.getChecked() && cashItem.getChecked()
                    && rechargeItem.getChecked() && investItem.getChecked()) {

                repaymentItem.setChecked(false);
                cashItem.setChecked(false);
                rechargeItem.setChecked(false);
                investItem.setChecked(false);

            } else {

                repaymentItem.setChecked(true);
                cashItem.setChecked(true);
                rechargeItem.setChecked(true);
                investItem.setChecked(true);
            }

            repaymentItem.refreshView();
            cashItem.refreshView();
            rechargeItem.refreshView();
            investItem.refreshView();

            break;

        case R.id.informcation_app_capital_repayment_image:
        case R.id.informcation_app_capital_repayment_text:

            // A single tap flips one item and redraws it; the header and select-all button catch
            // up in refreshSelectState after the switch.
            repaymentItem.toggle();
            repaymentItem.refreshView();

            break;

        case R.id.informcation_app_capital_cash_image:
        case R.id.informcation_app_capital_cash_text:

            cashItem.toggle();
            cashItem.refreshView();

            break;

        case R.id.informcation_app_capital_recharge_image:
        case R.id.informcation_app_capital_recharge_text:

            rechargeItem.toggle();
            rechargeItem.refreshView();

            break;

        case R.id.informcation_app_capital_invest_image:
        case R.id.informcation_app_capital_invest_text:

            investItem.toggle();
            investItem.refreshView();

            break;

        case R.id.information_app_warn_selectall:

            // The two-item group follows the same rule: all checked becomes none checked, and any
            // other mix becomes all checked.
            if (rewardItem.getChecked() && couponItem.getChecked()) {

                rewardItem.setChecked(false);
                couponItem.setChecked(false);

            } else {

                rewardItem.setChecked(true);
                couponItem.setChecked(true);
            }

            rewardItem.refreshView();
            couponItem.refreshView();

            break;

        case R.id.informcation_app_warn_reward_image:
        case R.id.informcation_app_warn_reward_text:

            rewardItem.toggle();
            rewardItem.refreshView();

            break;

        case R.id.informcation_app_warn_coupon_image:
        case R.id.informcation_app_warn_coupon_text:

            couponItem.toggle();
            couponItem.refreshView();

            break;

        case R.id.information_app_other_selectall:

            // With one item in the group, select-all acts as a plain toggle of that item.
            if (otherRewardItem.getChecked()) {

                otherRewardItem.setChecked(false);
            } else {

                otherRewardItem.setChecked(true);
            }

            otherRewardItem.refreshView();

            break;

        case R.id.informcation_app_other_reward_image:
        case R.id.informcation_app_other_reward_text:

            otherRewardItem.toggle();
            otherRewardItem.refreshView();

            break;

        default:
            break;
        }

        refreshSelectState();
    }

    @Override
    public void resolver(Object data, String fid) throws Exception {

        // Only the settings response is handled; other request names leave the items unchanged,
        // and getString throws if the settings key is missing.
        if (fid.equalsIgnoreCase("message_settingsPerChannel")) {

            JSONObject jsonObject = (JSONObject) data;

            String settings = jsonObject.getString("settings");

            // An item is checked when its id appears anywhere in the string, so "562201,562204"
            // checks the repayment and invest items and unchecks the other five. Views and header
            // items are not touched here.
            repaymentItem.setChecked(settings.contains(repaymentItem.getItemId()));

            cashItem.setChecked(settings.contains(cashItem.getItemId()));

            rechargeItem.setChecked(settings.contains(rechargeItem.getItemId()));

            investItem.setChecked(settings.contains(investItem.getItemId()));

            rewardItem.setChecked(settings.contains(rewardItem.getItemId()));

            couponItem.setChecked(settings.contains(couponItem.getItemId()));

            otherRewardItem.setChecked(settings.contains(otherRewardItem.getItemId()));

        }

    }

    /**
     * Hands back the activity itself as the object whose resolver receives responses.
     */
    @Override
    public ResolverResopnse getResolverResponse() {

        return this;
    }

    @Override
    protected void onResume() {
        // Settings are reloaded each time the screen comes to the front, so local toggles that
        // were not saved are overwritten once the response is resolved.
        super.onResume();
        loadSettings();
    }

    private void loadSettings() {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // saveSettings sends the same channel value "562"; load and save must agree on it.
        params.put("channel", "562");
        PostApi.getInstance().post("message_settingsPerChannel", 2130, params, this);

    }

    private void saveSettings() {

        // Checked leaf ids are appended in a fixed order, each followed by a comma. With repayment
        // and invest checked, the buffer holds "562201,562204," and, once the last comma is
        // dropped, "562201,562204".
        StringBuffer stbuffer = new StringBuffer();

        if (repaymentItem.getChecked()) {
            stbuffer.append(repaymentItem.getItemId()).append(",");
        }

        if (cashItem.getChecked()) {
            stbuffer.append(cashItem.getItemId()).append(",");
        }

        if (rechargeItem.getChecked()) {
            stbuffer.append(rechargeItem.getItemId()).append(",");
        }

        if (investItem.getChecked()) {
            stbuffer.append(investItem.getItemId()).append(",");
        }

        if (rewardItem.getChecked()) {
            stbuffer.append(rewardItem.getItemId()).append(",");
        }

        if (couponItem.getChecked()) {
            stbuffer.append(couponItem.getItemId()).append(",");
        }

        if (otherRewardItem.getChecked()) {
            stbuffer.append(otherRewardItem.getItemId()).append(",");
        }

        // drop the trailing comma
        if (stbuffer.length() > 0)
            stbuffer.deleteCharAt(stbuffer.length() - 1);

        // With nothing checked the buffer stays empty and is sent as an empty value; the length
        // guard before this skips deleteCharAt(-1), which would throw.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("settings", stbuffer);
        params.put("channel", "562");
        PostApi.getInstance().post("message_postSettingsPerChannel", 2131, params, this);
    }

    /**
     * 刷新选择状态
     */
    final void refreshSelectState() {

        // A header counts as checked when any member is checked, while the select-all buttons
        // below need every member checked. With only repayment checked, the capital header is
        // checked but its button stays unhighlighted.
        if (repaymentItem.getChecked() || cashItem.getChecked()
                || rechargeItem.getChecked() || investItem.getChecked()) {

            capitalItem.setChecked(true);

        } else {

            capitalItem.setChecked(false);
        }

        if (rewardItem.getChecked() || couponItem.getChecked()) {

            warnItem.setChecked(true);

        } else {

            warnItem.setChecked(false);
        }

        capitalItem.refreshView();
        warnItem.refreshView();

        if (repaymentItem.getChecked() && cashItem.getChecked()
                && rechargeItem.getChecked() && investItem.getChecked()) {

            capitalSelectAll.setBackgroundResource(R.drawable.shape15);
            capitalSelectAll.setTextColor(selectedTextColor);

        } else {

            capitalSelectAll.setBackgroundResource(R.drawable.shape10);
            capitalSelectAll.setTextColor(unselectedTextColor);
        }

        if (rewardItem.getChecked() && couponItem.getChecked()) {

            warnSelectAll.setBackgroundResource(R.drawable.shape15);
            warnSelectAll.setTextColor(selectedTextColor);

        } else {

            warnSelectAll.setBackgroundResource(R.drawable.shape10);
            warnSelectAll.setTextColor(unselectedTextColor);
        }

        // The single-item group has no header, so only its button follows that item.
        if (otherRewardItem.getChecked()) {

            otherSelectAll.setBackgroundResource(R.drawable.shape15);
            otherSelectAll.setTextColor(selectedTextColor);

        } else {

            otherSelectAll.setBackgroundResource(R.drawable.shape10);
            otherSelectAll.setTextColor(unselectedTextColor);

        }

    }

}
