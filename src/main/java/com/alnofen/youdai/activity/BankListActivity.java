/*
 * Lets the user pick a bank for a recharge from the server's bank list and returns its name and
 * code. initNetData checks the network, shows a loading dialog and asks WebAction.getBankLimit for
 * the list, passing this activity as the Resolver. handle parses the response, keeps only usable
 * entries and posts SUCCESS or FAILED to the handler. The handler, on the main thread, hides the
 * dialog and either binds a fresh adapter or shows a toast. Tapping a bank under maintenance for
 * "bank_bind" only shows a toast; any other bank is returned and the screen closes.
 */
package com.alnofen.youdai.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.LogX;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.adapter.BankListActivityAdapter;
import com.alnofen.youdai.beans.BankBean;
import com.alnofen.youdai.http.WebAction;
import com.alnofen.youdai.qbc.QtydActivity;
import com.alnofen.youdai.qbi.Resolver;
import com.alnofen.youdai.util.NetBeanUtils;
import com.alnofen.youdai.util.NetWorkUtils;
import com.alnofen.youdai.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值时的关联银行卡供用户选择Activity
 */
public class BankListActivity extends QtydActivity implements View.OnClickListener,
        Resolver {

    private TextView bank_list_back_icon;
    private RelativeLayout bank_list_back;

    ListView mListView;
    /**
     * Replaced by a new list on each successful response, and read by the item click listener by
     * position.
     */
    ArrayList<BankBean> mArrayList;
    BankListActivityAdapter mAdapter;
    /**
     * These two codes only tell the handler's two outcomes apart; the handler ignores any other
     * code.
     */
    private static final int SUCCESS = 16;
    private static final int FAILED = 17;
    private Handler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_list);
        StatusBarUtils.setStatusBar(this);
        initView();
        // A Handler made with no Looper binds to the creating thread, here the main thread, so
        // handleMessage can touch views whatever thread handle() runs on.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                hiddenLoadingDialog();
                switch (msg.what) {
                    case SUCCESS:
                        // A new adapter is created over the newly built list each time, so no
                        // earlier list is kept.
                        mAdapter = new BankListActivityAdapter(BankListActivity.this,mArrayList,R.layout.list_item_banklist);
                        mListView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        break;
                    case FAILED:
                        Utils.showToast(BankListActivity.this, msg.obj.toString());
                        break;
                    default:
                        break;
                }
            }
        };
        initData(); // once the handler exists: handle() posts there
    }

    /**
     * 初始化控件.
     */
    public void initView() {
        Typeface IconFont = IconFontUtil.getTypeface();
        mListView = (ListView) findViewById(R.id.lt_listbank);

        bank_list_back = (RelativeLayout) findViewById(R.id.bank_list_back);
        bank_list_back_icon = (TextView) findViewById(R.id.bank_list_back_icon);
        bank_list_back_icon.setTypeface(IconFont);

        bank_list_back.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions match mArrayList because the adapter was built from that list.
                if(mArrayList.get(position).isUpdating("bank_bind"))
                {
                    // The toast is the bank name followed by the maintenance text, and the screen
                    // stays open.
                    Utils.showToast(BankListActivity.this,mArrayList.get(position).getBank_name()+"维护中");
                }
                else
                {
                    Intent intent = new Intent();
                    intent.putExtra("bank", mArrayList.get(position).getBank_name());
                    intent.putExtra("code", mArrayList.get(position).getBank_code());
                    // The code is RESULT_CANCELED even for a pick, so the caller reads the "bank"
                    // and "code" extras instead of testing RESULT_OK.
                    setResult(RESULT_CANCELED, intent);
                    finish();
                }
            }
        });
    }

    /**
     * 初始化主要数据.
     *
     */
    public void initData() {
        initNetData();
    }

    /**
     * 初始化联网获取的数据.
     *
     */
    private void initNetData() {
        // Without a network only a message is shown; no request is sent and no dialog is opened,
        // so the list stays empty.
        if (NetWorkUtils.isNetworkAvailable(this) == false) {
            Utils.showMessage(this, R.string.open_network);
        } else {
            showLoadingDialog();
            // The request id 0 comes back as requestid, which handle does not check.
            WebAction.create().getBankLimit(this, 0);// 联网获取银行卡列表
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bank_list_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }



    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void handle(String data, int requestid) {
        Message msg = Message.obtain();
        LogX.log("RechargeResponseResolver - loadRechargeList ", "RUN");
        try {
            JSONObject headJson = NetBeanUtils.getHeadJson(data);

            // The head code is compared as the string "100000"; any other code gives FAILED
            // carrying the server's "msg".
            if (headJson.getString("code").equals(String.valueOf(100000))) {
                JSONObject resJson = NetBeanUtils.getResJson(data);
                JSONArray arr = resJson.getJSONArray("bank_list");

                mArrayList = new ArrayList<BankBean>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject laberObj = arr.getJSONObject(i).getJSONObject("bank_info");
                    BankBean item = new BankBean();
                    item.valueOf(laberObj);
                    // Both flags must equal "1"; for example, status "1" with quick_pay "0" is
                    // dropped. A null status throws, and the catch below turns that into FAILED.
                    if(item.getStatus().equals("1")&&item.getQuick_pay().equals("1"))
                    mArrayList.add(item);
                }
                msg.what = SUCCESS;
            } else {
                msg.what = FAILED;
                msg.obj = headJson.getString("msg");

            }
        } catch (Exception e) {
            LogX.log("RechargeResponseResolver - loadRechargeList ", e.getMessage());
            msg.what = FAILED;
            msg.obj = "银行卡信息加载失败";
        }
        // Sent on every path, so the loading dialog is always hidden once a response arrives.
        handler.sendMessage(msg);
    }
}
