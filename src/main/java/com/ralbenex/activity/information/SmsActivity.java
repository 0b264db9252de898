/*
 * Lets the user choose which notification types are switched on for channel "537". The screen has
 * three groups: four capital items, two warn items and two safety items, and each item is an
 * ItemSelectorBean that holds an image, a label and a code. onResume posts a fetch through
 * PostApi, resolver turns the returned "settings" string into checked flags, and the 2110 handler
 * case repaints them. onClick toggles single items or whole groups, then refreshState works out
 * the group headers and select-all buttons from the child flags. Save joins the checked child
 * codes into a comma list and posts it with id 2111, whose handler case shows a toast.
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
 * The activity is its own click listener for every tappable view and the ResolverResopnse handed
 * to both PostApi calls, so all screen logic sits in onClick, resolver and the handler.
 */
public class SmsActivity extends BaseActivity implements View.OnClickListener,ResolverResopnse {
    /**
     * Group header for the capital items. No click sets its checked flag directly; refreshState
     * derives it as true when at least one of the four children below is checked.
     */
    private ItemSelectorBean capitalGroup;
    /**
     * Child items are package-private, unlike the group headers. Their codes are what saveSettings
     * sends and what resolver looks for in the fetched settings.
     */
    ItemSelectorBean capitalRepayment;
    ItemSelectorBean capitalCash;
    ItemSelectorBean capitalRecharge;
    ItemSelectorBean capitalInvest;

    private ItemSelectorBean warnGroup;
    ItemSelectorBean warnReward;
    ItemSelectorBean warnCoupon;

    private ItemSelectorBean safetyGroup;
    ItemSelectorBean safetyLoginPwd;
    ItemSelectorBean safetyPayPwd;

    /**
     * One select-all button per group. refreshState restyles each one to show whether every child
     * of its group is checked.
     */
    private Button capitalSelectAllButton;
    private Button warnSelectAllButton;
    private Button safetySelectAllButton;

    /**
     * Text colours for the select-all buttons: checkedTextColor when the whole group is checked,
     * uncheckedTextColor otherwise.
     */
    private ColorStateList checkedTextColor;
    private ColorStateList uncheckedTextColor;

    private TextView backIcon;
    private RelativeLayout handLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setnews_sms);
        StatusBarUtils.setStatusBar(this);
        // Stores the handler in the inherited handler field. The what values 2110 and 2111 match
        // the ids passed to PostApi in requestSettings and saveSettings.
        handler = new QtydHandler() {
            @Override
            public void onHandleMessage(Message msg) {
                switch (msg.what){
                    // Fetch case: repaints all eight children from their current flags, then
                    // refreshState updates the headers and buttons, so flags set in resolver
                    // become visible.
                    case 2110:{
                        capitalRepayment.refreshView();
                        capitalCash.refreshView();
                        capitalRecharge.refreshView();
                        capitalInvest.refreshView();
                        warnReward.refreshView();
                        warnCoupon.refreshView();
                        safetyLoginPwd.refreshView();
                        safetyPayPwd.refreshView();
                        refreshState();
                        break;
                    }
                    // Save case: shows toast 10002 and leaves every check flag as it is.
                    case 2111:{
                        QtydToast.show(10002);
                        break;
                    }
		    default:break;
                }
            }
        };

        // initViews must run before bindListeners, because bindListeners reads the beans and
        // buttons that initViews creates.
        initViews();
        bindListeners();
    }

    /**
     * Builds one ItemSelectorBean per checkable row from its image view, text view and code, and
     * caches the select-all buttons and colours that refreshState needs.
     */
    private void initViews(){
        Typeface customTypeface=IconFontUtil.getTypeface();
        // Group headers get the short codes "1", "3" and "4". Children get six-digit codes
        // beginning with the channel number 537, and saveSettings only ever sends the child codes.
        capitalGroup = new ItemSelectorBean(this,(ImageView)findViewById(R.id.information_sms_capital_image), (TextView)findViewById(R.id.information_sms_capital_text), "1");
        capitalRepayment = new ItemSelectorBean(this,(ImageView)findViewById(R.id.informcation_sms_capital_repayment_image), (TextView)findViewById(R.id.informcation_sms_capital_repayment_text), "537201");
        capitalCash = new ItemSelectorBean(this,(ImageView)findViewById(R.id.informcation_sms_capital_cash_image), (TextView)findViewById(R.id.informcation_sms_capital_cash_text), "537202");
        capitalRecharge = new ItemSelectorBean(this,(ImageView)findViewById(R.id.informcation_sms_capital_recharge_image), (TextView)findViewById(R.id.informcation_sms_capital_recharge_text), "537203");
        capitalInvest = new ItemSelectorBean(this,(ImageView)findViewById(R.id.informcation_sms_capital_invest_image), (TextView)findViewById(R.id.informcation_sms_capital_invest_text), "537204");

        warnGroup = new ItemSelectorBean(this,(ImageView)findViewById(R.id.informcation_sms_warn_image), (TextView)findViewById(R.id.informcation_sms_warn_text), "3");
        warnReward = new ItemSelectorBean(this,(ImageView)findViewById(R.id.informcation_sms_warn_reward_image), (TextView)findViewById(R.id.informcation_sms_warn_reward_text), "537301");
        warnCoupon = new ItemSelectorBean(this,(ImageView)findViewById(R.id.informcation_sms_warn_coupon_image), (TextView)findViewById(R.id.informcation_sms_warn_coupon_text), "537302");

        safetyGroup = new ItemSelectorBean(this,(ImageView)findViewById(R.id.informcation_sms_safety_image), (TextView)findViewById(R.id.informcation_sms_safety_text), "4");
        safetyLoginPwd = new ItemSelectorBean(this,(ImageView)findViewById(R.id.informcation_sms_safety_change_login_pwd_image), (TextView)findViewById(R.id.informcation_sms_safety_change_login_pwd_text), "537401");
        safetyPayPwd = new ItemSelectorBean(this,(ImageView)findViewById(R.id.informcation_sms_safety_change_pay_pwd_image), (TextView)findViewById(R.id.informcation_sms_safety_change_pay_pwd_text), "537402");

        capitalSelectAllButton=(Button)findViewById(R.id.information_sms_capital_selectall);
        warnSelectAllButton=(Button)findViewById(R.id.information_sms_warn_selectall);
        safetySelectAllButton=(Button)findViewById(R.id.information_sms_safety_selectall);

        backIcon = (TextView) findViewById(R.id.information_sms_back_icon);
        handLayout = (RelativeLayout)findViewById(R.id.setnews_sms_hand);
        // Colours the header bar and gives the back icon the typeface from IconFontUtil.
        handLayout.setBackgroundColor(getResources().getColor(R.color.hsd));
        backIcon.setTypeface(customTypeface);
        checkedTextColor = getResources().getColorStateList(R.color.white);
        uncheckedTextColor = getResources().getColorStateList(R.color.boundary_line_color);
    }

    /**
     * Each item listens on both its image and its label, so a tap on either one reaches the same
     * case in onClick.
     */
    private void bindListeners(){
        capitalGroup.getImageView().setOnClickListener(this);
        capitalGroup.getTextView().setOnClickListener(this);

        warnGroup.getImageView().setOnClickListener(this);
        warnGroup.getTextView().setOnClickListener(this);

        safetyGroup.getImageView().setOnClickListener(this);
        safetyGroup.getTextView().setOnClickListener(this);

        capitalRepayment.getImageView().setOnClickListener(this);
        capitalRepayment.getTextView().setOnClickListener(this);
        capitalCash.getImageView().setOnClickListener(this);
        capitalCash.getTextView().setOnClickListener(this);
        capitalRecharge.getImageView().setOnClickListener(this);
        capitalRecharge.getTextView().setOnClickListener(this);
        capitalInvest.getImageView().setOnClickListener(this);
        capitalInvest.getTextView().setOnClickListener(this);

        warnReward.getImageView().setOnClickListener(this);
        warnReward.getTextView().setOnClickListener(this);
        warnCoupon.getImageView().setOnClickListener(this);
        warnCoupon.getTextView().setOnClickListener(this);

        safetyLoginPwd.getImageView().setOnClickListener(this);
        safetyLoginPwd.getTextView().setOnClickListener(this);
        safetyPayPwd.getImageView().setOnClickListener(this);
        safetyPayPwd.getTextView().setOnClickListener(this);

        // Back and save are looked up only here, since onClick matches them by id and no field is
        // kept for them.
        findViewById(R.id.information_sms_back).setOnClickListener(this);
        findViewById(R.id.information_sms_save).setOnClickListener(this);

        capitalSelectAllButton.setOnClickListener(this);
        warnSelectAllButton.setOnClickListener(this);
        safetySelectAllButton.setOnClickListener(this);
    }

    /**
     * Requests the current settings of channel 537 under the action "message_settingsPerChannel".
     * resolver acts only on that action string (ignoring case), and id 2110 selects the handler
     * case that repaints.
     */
    private void requestSettings(){
        HashMap<String,Object> map = new HashMap<>();
        map.put("channel","537");
        PostApi.getInstance().post("message_settingsPerChannel", 2110, map,this);
    }

    /**
     * Builds a comma list of the checked child codes, in fixed order, and posts it with the
     * channel. Unchecked items are left out, and group headers are never added. Example: with
     * repayment and coupon checked, the buffer holds "537201,537302," and the value sent is
     * "537201,537302"; with nothing checked, the empty string is sent.
     */
    private void saveSettings(){
        StringBuffer settings = new StringBuffer();
        if(capitalRepayment.isChecked()){
            settings.append(capitalRepayment.getCode()).append(",");
        }
        if(capitalCash.isChecked()){
            settings.append(capitalCash.getCode()).append(",");
        }
        if(capitalRecharge.isChecked()){
            settings.append(capitalRecharge.getCode()).append(",");
        }
        if(capitalInvest.isChecked()){
            settings.append(capitalInvest.getCode()).append(",");
        }
        if(warnReward.isChecked()){
            settings.append(warnReward.getCode()).append(",");
        }
        if(warnCoupon.isChecked()){
            settings.append(warnCoupon.getCode()).append(",");
        }
        if(safetyLoginPwd.isChecked()){
            settings.append(safetyLoginPwd.getCode()).append(",");
        }
        if(safetyPayPwd.isChecked()){
            settings.append(safetyPayPwd.getCode()).append(",");
        }
        // drop the trailing comma
        String setting = "";
        // Without this guard, substring(0, -1) on an empty buffer would throw
        // StringIndexOutOfBoundsException.
        if(settings.length() > 0){
            setting = settings.substring(0,settings.length() - 1);
        }
        HashMap<String,Object> map = new HashMap<>();
        map.put("settings",setting);
        map.put("channel","537");
        PostApi.getInstance().post("message_postSettingsPerChannel", 2111, map,this);
    }

    @Override
    public void onClick(View v) {
        // Back and save return before refreshState. Every other click, including a tap on a group
        // header (which has no case), reaches refreshState at the end, so a header tap only
        // repaints.
        switch (v.getId()){
            case R.id.information_sms_back: {
                finish();
                return;
            }
            case R.id.information_sms_save: {
                saveSettings();
                return;
            }
            case R.id.information_sms_capital_selectall: {
                // Select-all clears the group only when all four items are already checked;
                // otherwise it checks all four. Example: with three of four checked, one tap
                // checks all four and a second tap clears all four.
                if (capitalRepayment.isChecked() && capitalCash.isChecked() && capitalRecharge.isChecked() && capitalInvest.isChecked()) {
                    capitalRepayment.setChecked(false);
                    capitalCash.setChecked(false);
                    capitalRecharge.setChecked(false);
                    capitalInvest.setChecked(false);
                } else {
                    capitalRepayment.setChecked(true);
                    capitalCash.setChecked(true);
                    capitalRecharge.setChecked(true);
                    capitalInvest.setChecked(true);
                }
                capitalRepayment.refreshView();
                capitalCash.refreshView();
                capitalRecharge.refreshView();
                capitalInvest.refreshView();
                break;
            }
            case R.id.informcation_sms_capital_repayment_image:
            // Each single-item case pairs toggle with refreshView on the same bean. The group
            // header and select-all button are brought up to date afterwards by refreshState.
            case R.id.informcation_sms_capital_repayment_text:{
                capitalRepayment.toggle();
                capitalRepayment.refreshView();
                break;
            }
            case R.id.informcation_sms_capital_cash_image:
            case R.id.informcation_sms_capital_cash_text:{
                capitalCash.toggle();
                capitalCash.refreshView();
                break;
            }
            case R.id.informcation_sms_capital_recharge_image:
            case R.id.informcation_sms_capital_recharge_text:{
                capitalRecharge.toggle();
                capitalRecharge.refreshView();
                break;
            }
            case R.id.informcation_sms_capital_invest_image:
            case R.id.informcation_sms_capital_invest_text:{
                capitalInvest.toggle();
                capitalInvest.refreshView();
                break;
            }

            case R.id.information_sms_warn_selectall:{
                // Same all-or-nothing rule as the capital group, applied to the two warn items.
                if (warnReward.isChecked() && warnCoupon.isChecked()) {
                    warnReward.setChecked(false);
                    warnCoupon.setChecked(false);
                } else {
                    warnReward.setChecked(true);
                    warnCoupon.setChecked(true);
                }
                warnReward.refreshView();
                warnCoupon.refreshView();
                break;
            }
            case R.id.informcation_sms_warn_reward_image:
            case R.id.informcation_sms_warn_reward_text:{
                warnReward.toggle();
                warnReward.refreshView();
                break;
            }
            case R.id.informcation_sms_warn_coupon_image:
            case R.id.informcation_sms_warn_coupon_text:{
                warnCoupon.toggle();
                warnCoupon.refreshView();
                break;
            }

            case R.id.information_sms_safety_selectall:{
                // Same all-or-nothing rule, applied to the two safety items.
                if (safetyLoginPwd.isChecked() && safetyPayPwd.isChecked()) {
                    safetyLoginPwd.setChecked(false);
                    safetyPayPwd.setChecked(false);
                } else {
                    safetyLoginPwd.setChecked(true);
                    safetyPayPwd.setChecked(true);
                }
                safetyLoginPwd.refreshView();
                safetyPayPwd.refreshView();
                break;
            }
            case R.id.informcation_sms_safety_change_login_pwd_image:
            case R.id.informcation_sms_safety_change_login_pwd_text:{
                safetyLoginPwd.toggle();
                safetyLoginPwd.refreshView();
                break;
            }
            case R.id.informcation_sms_safety_change_pay_pwd_image:
            case R.id.informcation_sms_safety_change_pay_pwd_text:{
                safetyPayPwd.toggle();
                safetyPayPwd.refreshView();
                break;
            }

        }
        // Recomputes headers and select-all styling after every click that can change a flag.
        refreshState();
    }

    @Override
    public void resolver(Object data, String action) throws Exception {
        if(action.equalsIgnoreCase("message_settingsPerChannel")){
            JSONObject object = (JSONObject) data;
            String response = object.getString("settings");
            // A box is checked when its code occurs anywhere in the returned string, and
            // unchecked otherwise.
            capitalRepayment.setChecked(response.contains(capitalRepayment.getCode()));
            capitalCash.setChecked(response.contains(capitalCash.getCode()));
            capitalRecharge.setChecked(response.contains(capitalRecharge.getCode()));
            capitalInvest.setChecked(response.contains(capitalInvest.getCode()));

            warnReward.setChecked(response.contains(warnReward.getCode()));
            warnCoupon.setChecked(response.contains(warnCoupon.getCode()));

            safetyLoginPwd.setChecked(response.contains(safetyLoginPwd.getCode()));
            safetyPayPwd.setChecked(response.contains(safetyPayPwd.getCode()));
        }
    }

    @Override
    public ResolverResopnse getResolver() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestSettings();
    }

    /**
     * A header is checked when at least one of its children is checked. A select-all button gets
     * shape15 and checkedTextColor only when every child of its group is checked, and shape10 and
     * uncheckedTextColor otherwise. Example: with only the login password item checked, the safety
     * header is checked but the safety select-all stays plain.
     */
    final void refreshState(){
        if(capitalRepayment.isChecked() || capitalCash.isChecked() || capitalRecharge.isChecked() || capitalInvest.isChecked()){
            capitalGroup.setChecked(true);
        }else{
            capitalGroup.setChecked(false);
        }
        if(warnReward.isChecked() || warnCoupon.isChecked()){
            warnGroup.setChecked(true);
        }else{
            warnGroup.setChecked(false);
        }
        if(safetyLoginPwd.isChecked() || safetyPayPwd.isChecked()){
            safetyGroup.setChecked(true);
        }else{
            safetyGroup.setChecked(false);
        }

        // The shown code calls refreshView on the headers only here, so skipping this step would
        // leave them stale.
        capitalGroup.refreshView();
        warnGroup.refreshView();
        safetyGroup.refreshView();
        if(capitalRepayment.isChecked() && capitalCash.isChecked() && capitalRecharge.isChecked() && capitalInvest.isChecked()){
            capitalSelectAllButton.setBackgroundResource(R.drawable.shape15);
            capitalSelectAllButton.setTextColor(checkedTextColor);
        }else{
            capitalSelectAllButton.setBackgroundResource(R.drawable.shape10);
            capitalSelectAllButton.setTextColor(uncheckedTextColor);
        }
        if(warnReward.isChecked() && warnCoupon.isChecked()){
            warnSelectAllButton.setBackgroundResource(R.drawable.shape15);
            warnSelectAllButton.setTextColor(checkedTextColor);
        }else{
            warnSelectAllButton.setBackgroundResource(R.drawable.shape10);
            warnSelectAllButton.setTextColor(uncheckedTextColor);
        }
        if(safetyLoginPwd.isChecked() && safetyPayPwd.isChecked()){
            safetySelectAllButton.setBackgroundResource(R.drawable.shape15);
            safetySelectAllButton.setTextColor(checkedTextColor);
        }else{
            safetySelectAllButton.setBackgroundResource(R.drawable.shape10);
            safetySelectAllButton.setTextColor(uncheckedTextColor);
        }
    }
}
