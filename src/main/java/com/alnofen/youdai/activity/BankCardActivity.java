/*
 * Manages the user's bank cards: it lists them, offers add-card, recharge and withdraw actions,
 * and deletes a card after a long press and a confirmation. The list is reloaded through
 * Api.main().bankList on every onResume. If any card has safe_card "Y", the add-card entry is
 * hidden. Deletion calls WebAction.unbindBank. Its callback posts a message to handler, which
 * removes the row or shows an error toast and then dismisses the loading dialog shown when the
 * user confirmed. The row position travels inside the message, so a successful delete removes
 * exactly the long-pressed row.
 */
package com.alnofen.youdai.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.BankCardInfoEntity;
import com.ralbenex.api.entity.BankEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.newactivity.certification.AddBankCardActivity;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.MsgUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.adapter.BankListAdapter;
import com.alnofen.youdai.http.WebAction;
import com.alnofen.youdai.util.NetBeanUtils;
import com.alnofen.youdai.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 银行卡管理
 *
 *
 */
public class BankCardActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemLongClickListener {
    private TextView titleView;
    private RelativeLayout backLayout;
    private TextView addCardIcon;
    private LinearLayout addCardLayout;
    ListView bankListView;
    /**
     * This list is replaced on each load and the adapter is rebuilt around it. Long-press and
     * deletion index into whichever list is current.
     */
    List<BankEntity.BankInfoEntity> bankList;
    BankListAdapter bankAdapter;
    /**
     * These are the what codes that the handler below switches on.
     */
    private final static int MSG_DELETE_SUCCESS = 17;// 银行卡删除成功
    private final static int MSG_DELETE_FAIL = 18;// 银行卡删除失败
    private final static int MSG_QUERY_BANK_LIST = 19;
    private final static int MSG_DELETE_ERROR = 21;/* 删除失败 */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before any content is set, which is why this call
        // comes ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addbank);
        StatusBarUtils.setStatusBar(this);//状态栏的设置
        initTitleBar();
        initViews();
    }

    private void initViews() {
        Typeface iconfont = IconFontUtil.getTypeface();
        bankListView = (ListView) findViewById(R.id.lv_bank_card);
        addCardIcon = (TextView) findViewById(R.id.add_bankcard_icon);
        addCardIcon.setTypeface(iconfont);
        addCardLayout = (LinearLayout) findViewById(R.id.image_bank_addcard);
        findViewById(R.id.addbank_recharge_but).setOnClickListener(this);
        findViewById(R.id.addbank_withdraw_but).setOnClickListener(this);
        findViewById(R.id.addbank_recharge_but).setBackgroundColor(getResources().getColor(R.color.hsd));
        findViewById(R.id.addbank_withdraw_but).setBackgroundColor(getResources().getColor(R.color.hsd));
        addCardLayout.setOnClickListener(this);
        bankListView.setOnItemLongClickListener(this);
        // The list starts empty and is filled by the first loadBankList call in onResume.
        bankList = new ArrayList<>();
        bankAdapter = new BankListAdapter(this, bankList, R.layout.list_item_bank_bankcard);
        bankListView.setAdapter(bankAdapter);
    }

    private void initTitleBar() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.bank_manage);
        backLayout.setOnClickListener(this);
    }

    public void loadBankList() {
        // The loading dialog is dismissed in both the success and the failure paths.
        getLoadingDialog().show();
        Api.main().bankList(new Callback<Result<BankCardInfoEntity>>() {
            @Override
            public void success(Result<BankCardInfoEntity> bankCardInfoEntityResult, Response response) {
                onBankListLoaded(bankCardInfoEntityResult, response);
            }

            @Override
            public void failure(RetrofitError error) {
                getLoadingDialog().dismiss();
            }

            public void onBankListLoaded(Result<BankCardInfoEntity> result, Response response) {
                getLoadingDialog().dismiss();
                if (result.error()) {
                    MsgUtil.showToast(result.info().msg);
                } else {
                    boolean mSafecard = false;
                    // A new list is built rather than clearing the old one, so the adapter is
                    // recreated around it below.
                    bankList = new ArrayList<>();
                    for (BankCardInfoEntity.BankListEntity bank : result.data().bank_list) {
                        // One card flagged "Y" is enough to hide the add-card entry once the whole
                        // list has been read.
                        if ("Y".equals(bank.bank_info.safe_card)) {
                            mSafecard = true;
                        }
                        bankList.add(bank.bank_info);
                    }
                    bankAdapter = new BankListAdapter(getActivity(), bankList, R.layout.list_item_bank_bankcard);
                    bankListView.setAdapter(bankAdapter);
                    if (mSafecard) {
                        findViewById(R.id.image_bank_addcard).setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_bank_addcard://添加银行卡
			/* 进入添加银行卡页面 */
                Intent intent = new Intent(this,
                        AddBankCardActivity.class);
                this.startActivity(intent);
                break;
            case R.id.rl_left: // 返回按钮
                finish();
                break;
            case R.id.addbank_recharge_but: // 进入充值页面
                this.startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.addbank_withdraw_but: // 进入提现页面
                new WithDrawFragment().showDialog(this.getActivity());
                break;

        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent,
                                   View view, int position, long id) {
        // The card id and account number are taken from the pressed row, and the position is
        // passed on for removal after a successful unbind.
        showDeleteDialog(bankList.get(position).card_id,
                bankList.get(position).account, position);
        // Returning false reports the long press as not consumed.
        return false;
    }

    private void showDeleteDialog(final String cardId,
                                  final String account, final int position) {
        // The message shows only the last four characters of the account; for example, an account
        // ending in 1234 shows as 尾号：1234.
        new AlertDialog.Builder(this).setTitle("删除银行卡")
                .setMessage(
                        "亲,您确定要删除尾号："
                                + account.substring(account.length() - 4,
                                account.length()) + "银行卡吗?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getLoadingDialog().dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog shown here is dismissed by handler after any of its messages.
                getLoadingDialog().show();
                unbindCard(cardId, position);
            }
        }).show();
    }

    /* 解除绑定 */
    final void unbindCard(final String cardId, final int position) {
        WebAction.create().unbindBank(cardId,
                new WebAction.PostToBankUnbindingCb() {
                    @Override
                    public void onResult(int code, String result) {
                        // Success is judged by the text 100000 appearing anywhere in the raw
                        // response. Any other response is parsed as JSON for its "msg" field, and
                        // if parsing fails a generic failure message is sent instead.
                        if (result.contains("100000")) {
                            Message msg = new Message();
                            msg.obj = position;
                            msg.what = MSG_DELETE_SUCCESS;
                            // Sending through handler makes the list change and the toast run on
                            // the thread that created the activity, whatever thread calls this
                            // callback.
                            handler.sendMessage(msg);
                        } else {
                            JSONObject obj = null;
                            try {
                                obj = NetBeanUtils.toJsonObject(result);
                                result = obj.getString("msg");
                                Message msg = new Message();
                                msg.what = MSG_DELETE_ERROR;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(MSG_DELETE_FAIL);
                            }
                        }
                    }
                });
    }

    /**
     * The Handler is created in a field initializer, so it is bound to the looper of the thread
     * that constructed the activity.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_DELETE_SUCCESS: // 解绑成功
                    int p = (Integer) msg.obj;
                    // p is an int, so this calls remove by index, not remove by object.
                    bankList.remove(p);
                    bankAdapter.notifyDataSetChanged();
                    Utils.showToast(BankCardActivity.this, "删除成功!");
                    break;
                case MSG_DELETE_FAIL: // 解绑失败
                    Utils.showToast(BankCardActivity.this, "删除失败,请稍后再试!");
                    break;
                case MSG_DELETE_ERROR: // 删除失败
                    Utils.showToast(BankCardActivity.this, (String) msg.obj);
                    break;

            }
            // Runs after every message type, so the loading dialog closes on success, failure and
            // error alike.
            getLoadingDialog().dismiss();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume makes a card added in AddBankCardActivity appear after
        // returning here.
        loadBankList();
    }

    @Override
    protected void onDestroy() {
        // Clearing pending messages stops handler from touching the list, adapter or dialog after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
