/*
 * Lets the user choose which notification types are switched on for channel "561", using a capital
 * group of four items and a warn group of two. Each item is an ItemSelectorBean holding an image,
 * a label and a code. onResume posts a fetch through PostApi, resolver sets each item's flag from
 * the returned "settings" string, and the 2140 handler case repaints them. onClick toggles one
 * item or a whole group, then refreshState derives the headers and select-all styles from the
 * children. Save posts the checked codes as a comma list with id 2141, whose handler case shows a
 * toast.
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
 * The activity is both the click listener for every tappable view and the ResolverResopnse given
 * to both PostApi calls.
 */
public class WeinxinActivity extends BaseActivity implements View.OnClickListener,ResolverResopnse {
    /**
     * Capital header. Its flag is only ever derived in refreshState, as true when any of the four
     * children below is checked.
     */
    private ItemSelectorBean capitalGroup;
    /**
     * Children are package-private; their codes are what gets saved and what resolver searches
     * for.
     */
    ItemSelectorBean capitalRepayment;
    ItemSelectorBean capitalCash;
    ItemSelectorBean capitalRecharge;
    ItemSelectorBean capitalInvest;

    private ItemSelectorBean warnGroup;
    ItemSelectorBean warnReward;
    ItemSelectorBean warnCoupon;

    /**
     * Select-all buttons whose background and text colour refreshState switches according to
     * whether every child of the group is checked.
     */
    private Button capitalSelectAllButton;
    private Button warnSelectAllButton;

    /**
     * checkedTextColor marks a fully checked group on its select-all button; uncheckedTextColor is
     * used otherwise.
     */
    private ColorStateList checkedTextColor;
    private ColorStateList uncheckedTextColor;

    private TextView backIcon;
    private RelativeLayout handLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setnews_weixin);
        StatusBarUtils.setStatusBar(this);
        // Views and listeners are set up before the handler is created. The handler's cases read
        // the beans that initViews assigns.
        initViews();
        bindListeners();
        // Assigns the inherited handler field. The cases 2140 and 2141 are the ids passed to
        // PostApi for fetch and save.
        handler = new QtydHandler() {
            @Override
            public void onHandleMessage(Message msg) {
                switch (msg.what){
                    // Fetch case: repaints the six children, then lets refreshState update the
                    // headers and select-all buttons.
                    case 2140:{
                        capitalRepayment.refreshView();
                        capitalCash.refreshView();
                        capitalRecharge.refreshView();
                        capitalInvest.refreshView();
                        warnReward.refreshView();
                        warnCoupon.refreshView();
                        refreshState();
                        break;
                    }
                    // Save case: only shows toast 10002 and changes no flags.
                    case 2141:{
                        QtydToast.show(10002);
                        break;
                    }
                    default:break;
                }
            }
        };
    }

    /**
     * Creates one bean per row from its image, label and code, and caches the buttons and colours
     * that refreshState uses later.
     */
    private void initViews(){
        Typeface customTypeface=IconFontUtil.getTypeface();
        // Headers use "1" and "3". Child codes are six digits beginning with the channel number
        // 561, and only child codes are saved.
        capitalGroup = new ItemSelectorBean(this,(ImageView)findViewById(R.id.information_weixin_capital_image), (TextView)findViewById(R.id.information_weixin_capital_text), "1");
        capitalRepayment = new ItemSelectorBean(this,(ImageView)findViewById(R.id.informcation_weixin_capital_repayment_image), (TextView)findViewById(R.id.informcation_weixin_capital_repayment_text), "561201");
        capitalCash = new ItemSelectorBean(this,(ImageView)findViewById(R.id.informcation_weixin_capital_cash_image), (TextView)findViewById(R.id.informcation_weixin_capital_cash_text), "561202");
        capitalRecharge = new ItemSelectorBean(this,(ImageView)findViewById(R.id.informcation_weixin_capital_recharge_image), (TextView)findViewById(R.id.informcation_weixin_capital_recharge_text), "561203");
        capitalInvest = new ItemSelectorBean(this,(ImageView)findViewById(R.id.informcation_weixin_capital_invest_image), (TextView)findViewById(R.id.informcation_weixin_capital_invest_text), "561204");

        warnGroup = new ItemSelectorBean(this,(ImageView)findViewById(R.id.informcation_weixin_warn_image), (TextView)findViewById(R.id.informcation_weixin_warn_text), "3");
        warnReward = new ItemSelectorBean(this,(ImageView)findViewById(R.id.informcation_weixin_warn_reward_image), (TextView)findViewById(R.id.informcation_weixin_warn_reward_text), "561301");
        warnCoupon = new ItemSelectorBean(this,(ImageView)findViewById(R.id.informcation_weixin_warn_coupon_image), (TextView)findViewById(R.id.informcation_weixin_warn_coupon_text), "561302");

        capitalSelectAllButton=(Button)findViewById(R.id.information_weixin_capital_selectall);
        warnSelectAllButton=(Button)findViewById(R.id.information_weixin_warn_selectall);

        backIcon = (TextView) findViewById(R.id.information_weixin_back_icon);
        handLayout = (RelativeLayout)findViewById(R.id.setnews_weixin_hand);
        // Colours the header bar and applies the icon typeface to the back icon.
        handLayout.setBackgroundColor(getResources().getColor(R.color.hsd));
        backIcon.setTypeface(customTypeface);
        checkedTextColor = getResources().getColorStateList(R.color.white);
        uncheckedTextColor = getResources().getColorStateList(R.color.boundary_line_color);
    }

    /**
     * Wires the image and the label of every item to this listener, so either one triggers the
     * same onClick case.
     */
    private void bindListeners(){
        //勾选框和文字
        capitalGroup.getImageView().setOnClickListener(this);
        capitalGroup.getTextView().setOnClickListener(this);

        warnGroup.getImageView().setOnClickListener(this);
        warnGroup.getTextView().setOnClickListener(this);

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

        // Back and save are matched by id in onClick, so no fields are kept for them.
        findViewById(R.id.information_weixin_back).setOnClickListener(this);
        findViewById(R.id.information_weixin_save).setOnClickListener(this);

        capitalSelectAllButton.setOnClickListener(this);
        warnSelectAllButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back and save return early. Any other id, including header taps with no case, ends in
        // refreshState, so a header tap only repaints.
        switch (v.getId()){
            case R.id.information_weixin_back: {
                finish();
                return;
            }
            case R.id.information_weixin_save: {
                saveSettings();
                return;
            }
            case R.id.information_weixin_capital_selectall: {
                // Clears all four items when all four are already checked, and checks all four
                // otherwise. Example: with only cash checked, a tap checks all four.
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
            case R.id.informcation_weixin_capital_repayment_image:
            // Single-item cases toggle the bean and repaint that row only; the header and
            // select-all button follow in refreshState.
            case R.id.informcation_weixin_capital_repayment_text:{
                capitalRepayment.toggle();
                capitalRepayment.refreshView();
                break;
            }
            case R.id.informcation_weixin_capital_cash_image:
            case R.id.informcation_weixin_capital_cash_text:{
                capitalCash.toggle();
                capitalCash.refreshView();
                break;
            }
            case R.id.informcation_weixin_capital_recharge_image:
            case R.id.informcation_weixin_capital_recharge_text:{
                capitalRecharge.toggle();
                capitalRecharge.refreshView();
                break;
            }
            case R.id.informcation_weixin_capital_invest_image:
            case R.id.informcation_weixin_capital_invest_text:{
                capitalInvest.toggle();
                capitalInvest.refreshView();
                break;
            }

            case R.id.information_weixin_warn_selectall:{
                // Same all-or-nothing rule, applied to the two warn items.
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
            case R.id.informcation_weixin_warn_reward_image:
            case R.id.informcation_weixin_warn_reward_text:{
                warnReward.toggle();
                warnReward.refreshView();
                break;
            }
            case R.id.informcation_weixin_warn_coupon_image:
            case R.id.informcation_weixin_warn_coupon_text:{
                warnCoupon.toggle();
                warnCoupon.refreshView();
                break;
            }

        }
        // Brings the headers and select-all buttons in line with the children after any flag
        // change.
        refreshState();
    }

    @Override
    public void resolver(Object data, String action) throws Exception {
        // Only the fetch reply is handled. A box is checked exactly when its code occurs anywhere
        // in "settings". getString throws if the key is absent.
        if(action.equalsIgnoreCase("message_settingsPerChannel")){
            JSONObject object = (JSONObject) data;
            // Example: "561302" checks only coupon. refreshState then checks the warn header,
            // leaves the capital header unchecked, and leaves both select-all buttons plain.
            String response = object.getString("settings");
            capitalRepayment.setChecked(response.contains(capitalRepayment.getCode()));
            capitalCash.setChecked(response.contains(capitalCash.getCode()));
            capitalRecharge.setChecked(response.contains(capitalRecharge.getCode()));
            capitalInvest.setChecked(response.contains(capitalInvest.getCode()));

            warnReward.setChecked(response.contains(warnReward.getCode()));
            warnCoupon.setChecked(response.contains(warnCoupon.getCode()));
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
     * Requests channel 561's settings under "message_settingsPerChannel", the only action resolver
     * handles; 2140 picks the repaint case in the handler.
     */
    private void requestSettings(){
        HashMap<String,Object> map = new HashMap<>();
        map.put("channel","561");
        PostApi.getInstance().post("message_settingsPerChannel",2140,map,this);
    }

    /**
     * Appends each checked child code plus a comma, in fixed order, then trims the last comma.
     * Example: with invest and reward checked, "561204,561301," becomes "561204,561301". With none
     * checked, "settings" is the empty string.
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
        // drop the trailing comma
        String setting = "";
        // Trims only when something was appended; otherwise substring(0, -1) would throw.
        if(settings.length() > 0){
            setting = settings.substring(0,settings.length() - 1);
        }
        HashMap<String,Object> map = new HashMap<>();
        map.put("settings",setting);
        map.put("channel","561");
        PostApi.getInstance().post("message_postSettingsPerChannel",2141,map,this);
    }

    /**
     * Sets each header when at least one child is checked. Each select-all button gets shape15 and
     * checkedTextColor only when all its children are checked, else shape10 and
     * uncheckedTextColor. Example: with reward checked and coupon not, the warn header is checked
     * and the warn button is plain.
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

        // Headers are repainted only here, so this must follow the setChecked calls above.
        capitalGroup.refreshView();
        warnGroup.refreshView();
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
    }
}
