/*
 * Lists the user's bank cards, reloading them from the server each time the screen resumes, and
 * returns a tapped card to the calling screen. onStart empties bankInfos, onResume calls
 * loadBankList, and a successful response refills that same list and rebuilds the adapter through
 * initListView. A tap on a card puts it in the result intent under "BankInfo" and closes the
 * screen. The header's right icon opens the add-card screen and the left area closes this one. The
 * analytics page start and end calls are paired in onResume and onPause.
 */
package com.alnofen.youdai.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.ralbenex.view.IconView;
import com.alnofen.youdai.adapter.BankListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BankInfoListActivity extends BaseActivity implements View.OnClickListener
{
    private ListView bankListView = null;
    private BankListAdapter adapter = null;
    /**
     * One list instance shared by the adapter and the loader; it is cleared and refilled in place,
     * never replaced, so the adapter always sees the current cards.
     */
    List<BankEntity.BankInfoEntity> bankInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bat_addbank);
        StatusBarUtils.setStatusBar(this);

        initViews();
    }
    private TextView titleView;
    private  RelativeLayout backLayout;
    private  IconView iconRight;

    private void initViews() {
        // The right icon's text is drawn with this typeface, so the string set on it shows through
        // the icon font.
        Typeface IconFont = IconFontUtil.getTypeface();
         backLayout = (RelativeLayout)findViewById(R.id.rl_left);
        titleView = (TextView)findViewById(R.id.tv_title);
        titleView.setText(R.string.bankcard_list);
         iconRight = (IconView)findViewById(R.id.icon_right);
        iconRight.setTypeface(IconFont);
        iconRight.setText(R.string.add);
        iconRight.setOnClickListener(this);
        iconRight.setVisibility(View.VISIBLE);
        iconRight.setOnClickListener(this);
        backLayout.setOnClickListener(this);

    }

    final void initListView() {
        bankListView = (ListView) findViewById(R.id.bat_lv_bankcard);

        // A new adapter is built on each load, wrapping the shared bankInfos list.
        adapter = new BankListAdapter(this, bankInfos, R.layout.list_item_bank_bankcard);

        bankListView.setAdapter(adapter);

        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                Intent intent = new Intent();

                Bundle bundle=new Bundle();
                // The adapter position indexes bankInfos directly because the adapter was built
                // over this same list; the cast throws ClassCastException unless the entity
                // implements Serializable.
                bundle.putSerializable("BankInfo",(Serializable) bankInfos.get(position));
                intent.putExtras(bundle);
                // The result code is RESULT_CANCELED even when a card is chosen, so a caller has
                // to read the "BankInfo" extra rather than test for RESULT_OK.
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.rl_left:
                finish();
                break;
            case R.id.icon_right:
                Intent intent = new Intent(this, AddBankCardActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /*加载银行卡列表*/
    public void loadBankList() {
        getLoadingDialog().showLoading();
        // The raw Callback hands success an Object, which is cast to Result before handling.
        Api.main().bankList(new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleBankList((Result) o, response);
            }

            public void handleBankList(Result<BankCardInfoEntity> result, Response response) {
                getLoadingDialog().hideLoading();
                // On an error result the server message is shown and bankInfos is left as it was.
                if (result.error()) {
                    MsgUtil.showMessage(result.info().msg);
                } else {
                    bankInfos.clear();
                    for (BankCardInfoEntity.BankListEntity bank : result.data().bank_list) {
                        // If any card has safe_card equal to "Y", the R_b_func view is hidden;
                        // nothing here makes it visible again.
                        if("Y".equals(bank.bank_info.safe_card)){
                            findViewById(R.id.R_b_func).setVisibility(View.GONE);
                        }
                        bankInfos.add(bank.bank_info);
                    }
                }
                // Runs on both branches, so the list view is rebuilt from whatever bankInfos
                // holds, even after an error result.
                initListView();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // A network failure only dismisses the loading dialog; the list and its adapter
                // stay unchanged.
                getLoadingDialog().hideLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads on every resume, including the return from the add-card screen, so a
        // newly added card appears.
        loadBankList();

        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs before onResume, so the list is emptied before the reload that follows a
        // stop. Each successful response also replaces the list's contents.
        bankInfos.clear();
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }
}
