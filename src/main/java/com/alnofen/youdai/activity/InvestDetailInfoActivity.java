/*
 * Shows the details of one investment record. initViews reads the tender id, borrow name, borrow
 * id and the "liu" extra from the launching Intent, hides layout sections according to "liu", and
 * then requests the tender detail. Network callbacks store the parsed strings in fields and post a
 * message code to the Handler, whose handleMessage does every view update. Tapping tv_look_yun
 * runs a contract lookup that opens either JUmpActivity or, after a yunHe request,
 * SignYunHeTongActivity. tv_look_hui opens XieyideActivity with the user, borrow and tender ids.
 */
package com.alnofen.youdai.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbenex.JUmpActivity;
import com.ralbenex.SignYunHeTongActivity;
import com.ralbenex.XieyideActivity;
import com.ralbenex.activity.main.InvestDetailActivity;
import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.DownHetongEntity;
import com.ralbenex.api.entity.YhtDataEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.view.LoadingDialog;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.utils.CustomDialog;
import com.ralbenex.utils.FileUtil;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.LogUtils;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.adapter.InvestDetailInfosAdapter;
import com.alnofen.youdai.bean.InvestDetailInfosBean;
import com.alnofen.youdai.http.WebAction;
import com.alnofen.youdai.util.MyDataUtil;
import com.alnofen.youdai.util.NetBeanUtils;
import com.alnofen.youdai.util.Utils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InvestDetailInfoActivity extends BaseActivity implements OnClickListener {

    /**
     * Values for Message.what, one per case in handleMessage. MSG_SHOW_ERROR carries the server's
     * "msg" string in obj, and MSG_CONTRACT_DOWNLOADED carries a byte[] or null in obj; the others
     * carry nothing.
     */
    private static final int MSG_SHOW_ERROR = 16;
    private static final int MSG_DETAIL_LOADED = 17;
    private static final int MSG_SERVER_ERROR = 18;
    private static final int MSG_CONTRACT_DOWNLOADED = 20;
    private static final int MSG_DETAIL_EMPTY = 21;

    /**
     * Only handleMessage touches the views; loadDetail and fetchProtocol callbacks reach the UI by
     * sending messages here.
     */
    Handler handler;

    private RelativeLayout rootLayout;
    /**
     * 后退
     */
    private RelativeLayout backLayout;

    private TextView backIconView;

    private TextView imgInfoView;

    private TextView protocolView;

    private LinearLayout redBaoLayout;

    private LinearLayout detailLayout;

    TextView titleView;

    TextView tenderTimeView;

    TextView annualRateView;

    TextView incomingView;

    TextView payTypeView;

    TextView sanyangFirstView;

    TextView sanyangMaxView;

    TextView sanyangLastView;

    TextView endTimeView;

    TextView investMoneyView;

    ListView planListView;

    /**
     * Rows for planListView. loadDetail appends one bean per repayment plan, or a single empty
     * bean when there are none, and the handler then calls notifyDataSetChanged.
     */
    ArrayList<InvestDetailInfosBean> repayPlans;

    InvestDetailInfosAdapter adapter;

    /**
     * The string fields below hold raw values from the detail JSON. They are written in
     * loadDetail's callback before the message is sent, so handleMessage reads them already
     * filled.
     */
    String borrowName;

    String tenderTime;

    String tenderApr;

    String aprAdd;

    String repayStyle;

    String investInterest;

    String sanyangFirst;

    String sanyangMax;

    String sanyangLast;

    String investMoney;

    String interestPeriod;

    int borrowType;

    private String tenderId;
    @BindView(R.id.tv_xieyi_invest)
    TextView tvXieyiInvest;
    @BindView(R.id.tv_look_yun)
    TextView tvLookYun;
    @BindView(R.id.tv_look_hui)
    TextView tvLookHui;
    @BindView(R.id.tv_huirong_invest)
    TextView tvHuirongInvest;
    @BindView(R.id.tv_xieyishu_invest)
    TextView tvXieyishuInvest;
    private String userId;
    String borrowId;
    private String unusedText;

    /**
     * Value of the "liu" extra. It is read in onCreate and read again in initViews, which uses it
     * to pick which sections stay visible.
     */
    private String flowType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investdetail_info);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBar(this);
        flowType = getIntent().getStringExtra("liu");
        // initViews (below) starts loadDetail, and its callback posts to this handler, so the
        // handler is assigned first. Routing results through a
        // Handler created in onCreate keeps all view updates on the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case MSG_SHOW_ERROR:
                        String result = (String) msg.obj;
                        Utils.showToast(InvestDetailInfoActivity.this, result);
                        break;

                    case MSG_DETAIL_LOADED:
                        // Plain string concatenation, not a sum: tenderApr "8" and aprAdd "1.5"
                        // give "(8+1.5)", shown as "(8+1.5)%".
                        String apr = "(" + tenderApr + "+" + aprAdd + ")";
                        // The two detail cases are the only places that hide the loading dialog
                        // shown in initViews.
                        loadingDialog.hideLoading();
                        titleView.setText(borrowName);
                        // tender_time must be a numeric string; Long.parseLong throws
                        // NumberFormatException otherwise.
                        tenderTimeView.setText(MyDataUtil.formatTime(Long.parseLong(tenderTime)));
                        annualRateView.setText(apr + "%");
                        incomingView.setText(investInterest + "元");
                        payTypeView.setText(repayStyle);
                        // The comparison is exact string equality, so only "0" is skipped: "0.00"
                        // would still be shown as "0.00元". A skipped view keeps the text from the
                        // layout.
                        if (!"0".equals(sanyangFirst)) {
                            sanyangFirstView.setText(sanyangFirst + "元");
                        }
                        if (!"0".equals(sanyangMax)) {
                            sanyangMaxView.setText(sanyangMax + "元");
                        }
                        if (!"0".equals(sanyangLast)) {
                            sanyangLastView.setText(sanyangLast + "元");
                        }
                        investMoneyView.setText(com.alnofen.youdai.util.DataUtil.formatMoney(investMoney) + "元");
                        LogUtils.debug("TAG,这里的InvestmentDetaInfoActivity投资总额是相加后的" + investMoney);
                        endTimeView.setText(interestPeriod + "天");
                        adapter.notifyDataSetChanged();
                        break;

                    case MSG_SERVER_ERROR:
                        Utils.showToast(InvestDetailInfoActivity.this, "服务器异常，请稍后再试试");
                        break;

                    // Sent by fetchProtocol with the downloaded bytes; a null payload means the
                    // download produced nothing.
                    case MSG_CONTRACT_DOWNLOADED:
                        byte[] data = (byte[]) msg.obj;
                        if (data == null) {
                            Utils.showToast(InvestDetailInfoActivity.this, "协议下载失败");
                            // return leaves handleMessage entirely, so nothing is written and no
                            // viewer is started.
                            return;
                        }

                        File file = null;
                        try {
                            // The directory and file name are fixed, so every download targets the
                            // same Contract.pdf path.
                            file = FileUtil.getInstance().writeFile("/sdcard/hsd/pdf", "Contract.pdf", data);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            Uri uri = Uri.fromFile(file);
                            intent.setDataAndType(uri, "application/pdf");
                            startActivity(intent);

                        } catch (Exception e) {
                            // file is non-null only if writeFile returned, so an exception after
                            // that point means the PDF was saved but could not be opened. One
                            // example is startActivity throwing when no app handles
                            // application/pdf, which leads to the prompt to install a reader. If
                            // writeFile itself threw, file stays null and the failure toast is
                            // shown.
                            if (file != null) {
                                Utils.showToast(InvestDetailInfoActivity.this, "协议下载成功，请安装PDF文件阅读器");
                            } else {
                                Utils.showToast(InvestDetailInfoActivity.this, "协议下载失败");
                            }
                        }
                        break;
                    // Sent when repay_plan_list is empty. It matches MSG_DETAIL_LOADED except that
                    // the rate shows tenderApr alone, without aprAdd, and the plan list is hidden.
                    case MSG_DETAIL_EMPTY:
                        loadingDialog.hideLoading();
                        titleView.setText(borrowName);
                        tenderTimeView.setText(MyDataUtil.formatTime(Long.parseLong(tenderTime)));
                        annualRateView.setText(tenderApr + "%");
                        incomingView.setText(investInterest + "元");
                        payTypeView.setText(repayStyle);
                        planListView.setVisibility(View.GONE);
                        if (!"0".equals(sanyangFirst)) {
                            sanyangFirstView.setText(sanyangFirst + "元");
                        }
                        if (!"0".equals(sanyangMax)) {
                            sanyangMaxView.setText(sanyangMax + "元");
                        }
                        if (!"0".equals(sanyangLast)) {
                            sanyangLastView.setText(sanyangLast + "元");
                        }
                        investMoneyView.setText(com.alnofen.youdai.util.DataUtil.formatMoney(investMoney) + "元");
                        endTimeView.setText(interestPeriod + "天");
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        };
        initViews();
    }

    LoadingDialog loadingDialog;

    /**
     * Views are looked up and the adapter is attached before loadDetail starts, because the
     * handler cases write to these views and notify this adapter.
     */
    private void initViews() {
        // Shown here and hidden only by the MSG_DETAIL_LOADED and MSG_DETAIL_EMPTY cases. The
        // error cases only toast and leave it showing.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.showLoading();
        Typeface typeface = IconFontUtil.getTypeface();

        titleView = (TextView) findViewById(R.id.tv_id_info_title);
        tenderTimeView = (TextView) findViewById(R.id.tv_id_info_time);
        annualRateView = (TextView) findViewById(R.id.tv_id_annualinterest_rate);
        endTimeView = (TextView) findViewById(R.id.tv_id_info_endtime);
        investMoneyView = (TextView) findViewById(R.id.tv_id_info_investmoney);
        incomingView = (TextView) findViewById(R.id.tv_id_info_incoming);
        payTypeView = (TextView) findViewById(R.id.tv_id_info_paytype);
        sanyangFirstView = (TextView) findViewById(R.id.tv_id_info_sheep_f);
        sanyangMaxView = (TextView) findViewById(R.id.tv_id_info_sheep_m);
        sanyangLastView = (TextView) findViewById(R.id.tv_id_info_sheep_la);
        planListView = (ListView) findViewById(R.id.tv_id_info_lv);
        protocolView = (TextView) findViewById(R.id.info_protocol);
        redBaoLayout = (LinearLayout) findViewById(R.id.lin_info_redbao);
        detailLayout = (LinearLayout) findViewById(R.id.lin_investdetail);

        backLayout = (RelativeLayout) findViewById(R.id.investdetail_back);
        rootLayout = (RelativeLayout) findViewById(R.id.tv_id_info_rela);
        backIconView = (TextView) findViewById(R.id.investdetail_back_icon);
        imgInfoView = (TextView) findViewById(R.id.img_info);

        // The typeface from IconFontUtil renders these two TextViews as icon glyphs.
        backIconView.setTypeface(typeface);
        imgInfoView.setTypeface(typeface);

        protocolView.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        // Opens InvestDetailActivity for this record. borrowId is assigned a few lines below, but
        // a tap can only happen after initViews returns, so the field is set by then.
        rootLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(InvestDetailInfoActivity.this, InvestDetailActivity.class);
                intent.putExtra("borrow_id", borrowId);
                startActivity(intent);
            }
        });

        tenderId = getIntent().getStringExtra("tender_id");
        borrowName = getIntent().getStringExtra("borrow_name");
        borrowId = getIntent().getStringExtra("borrow_id");
        flowType = getIntent().getStringExtra("liu");
        // Sent to XieyideActivity as user_id when tv_look_hui is tapped.
        userId = UserFacade.getInstance().getUserEntity().user_id;

        // "2" hides the protocol link, the red-bao layout and the detail layout. "1" hides only
        // the red-bao layout, and "3" hides red-bao and detail. Any other value leaves all three
        // visible.
        if (flowType.equals("2")) {
            protocolView.setVisibility(View.GONE);
            redBaoLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);

        } else if (flowType.equals("1")) {
            redBaoLayout.setVisibility(View.GONE);
        } else if (flowType.equals("3")) {
            redBaoLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);
        }

        // The same repayPlans list is handed to the adapter and filled later by loadDetail.
        repayPlans = new ArrayList<>();
        adapter = new InvestDetailInfosAdapter(this, repayPlans, R.layout.list_item_investdetail_info);
        planListView.setAdapter(adapter);
        loadDetail(tenderId);
    }

    /**
     * Asks whether to sign the contract; both buttons only close the dialog.
     */
    private void showContractDialog() {
        // getActivity() comes from BaseActivity and serves as the dialog's context.
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage("是否签订合同？");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        // Only investdetail_back has a case. Clicks on other views registered with this listener,
        // such as protocolView, match no case and do nothing.
        switch (v.getId()) {
            case R.id.investdetail_back:
                finish();
                break;
        }
    }


    /**
     * Looks up an existing contract for the tender. If the nested JSON says messageYun is "成功", it
     * opens JUmpActivity with the returned token and contractId. Otherwise it requests signing
     * data through yunHe and opens SignYunHeTongActivity. tenderId is passed as both arguments of
     * htDown.
     */
    private void downloadContract(String tenderId) {
        Api.hetong().htDown(tenderId, tenderId, new Callback() {
            @Override
            public void success(Object t, Response response) {
                // The Callback is raw, so success receives Object and the cast to
                // Result<DownHetongEntity> is unchecked.
                Result<DownHetongEntity> result = (Result<DownHetongEntity>) t;
                handleDownloadResult(result, response);
            }

            @Override
            public void failure(RetrofitError error) {
                LogUtils.debug("TAG,这里点击了协议书的失败*****" + error);
                getLoadingDialog().hideLoading();
                Toast.makeText(InvestDetailInfoActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }

            public void handleDownloadResult(Result<DownHetongEntity> result, Response response) {
                try {
                    // The payload is a JSON document carried as a string inside the entity's
                    // result field, so it is parsed a second time here.
                    JSONObject object = new JSONObject(result.data().result);
                    // getString throws JSONException if messageYun is missing. The catch below
                    // then hides the dialog without navigating.
                    if (object.getString("messageYun").equals("成功")) {
                        // The loading dialog shown by tv_look_yun is hidden here, and also on the
                        // yunHe path and the failure paths.
                        getLoadingDialog().hideLoading();
                        Intent intent = new Intent(getContext(), JUmpActivity.class);
                        intent.putExtra("token", object.getString("token"));
                        intent.putExtra("contractId", object.getString("contractId"));
                        startActivity(intent);
                    } else {

                        // borrowId is the field read from the Intent, and tenderId is this
                        // method's parameter, which tv_look_yun fills from the field of the same
                        // name.
                        Api.hetong().yunHe(borrowId, tenderId, new Callback() {
                            @Override
                            public void success(Object t, Response response) {
                                Result<YhtDataEntity> result = (Result<YhtDataEntity>) t;
                                openSignActivity(result, response);
                            }

                            public void openSignActivity(Result<YhtDataEntity> result, Response response) {
                                getLoadingDialog().hideLoading();
                                Intent intent = new Intent(getContext(), SignYunHeTongActivity.class);
                                // lastToken and contractId from the yunHe response become the
                                // extras for the signing screen.
                                intent.putExtra("token", result.data().lastToken);
                                // The extra key is spelled "conttract", so the receiving activity
                                // has to read exactly that key.
                                intent.putExtra("conttract", result.data().contractId);
                                intent.putExtra("tender_id", tenderId);
                                startActivity(intent);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                LogUtils.debug("TAG,签合同失败原因是:" + error);
                                getLoadingDialog().hideLoading();
                                Toast.makeText(InvestDetailInfoActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A malformed or incomplete payload ends here: the dialog is hidden and no
                    // screen is opened.
                    e.printStackTrace();
                    LogUtils.debug("TAG,在这本应该跳转的" + e);
                    getLoadingDialog().hideLoading();
                }
            }
        });
    }


    /**
     * Requests the tender detail. A code other than 0 becomes MSG_SERVER_ERROR. A response
     * containing "100000" is parsed into the fields and repayPlans, followed by a detail message.
     * Any other response has its "msg" forwarded as MSG_SHOW_ERROR.
     */
    private void loadDetail(String tenderId) {
        WebAction.create().getTenderDetail(tenderId, new WebAction.PostToStringCb() {

            @Override
            public void onResult(int code, String result) {

                if (code == 0) {
                    // Success is a substring test on the whole response text, so "100000"
                    // appearing anywhere in the body counts.
                    if (result.contains("100000")) {
                        try {
                            JSONObject object = NetBeanUtils.getData(result);

                            interestPeriod = object.getString("interest_period");

                            sanyangFirst = object.getString("sanyang_first");

                            sanyangMax = object.getString("sanyang_max");

                            sanyangLast = object.getString("sanyang_last");

                            tenderTime = object.getString("tender_time");

                            tenderApr = object.getString("tender_apr");

                            repayStyle = object.getString("repay_style");

                            investInterest = object.getString("invest_interest");

                            investMoney = object.getString("invest_money");

                            // getInt throws JSONException if borrow_type is not numeric. Like any
                            // missing key above, that skips to the catch, and no message is sent.
                            borrowType = object.getInt("borrow_type");

                            aprAdd = object.getString("apr_add");

                            JSONArray plansArray = object.getJSONArray("repay_plan_list");

                            if (plansArray.length() > 0) {
                                // Contain plans.
                                for (int index = 0; index < plansArray.length(); index++) {
                                    // Each element of repay_plan_list wraps its fields in a nested
                                    // "plan_info" object.
                                    JSONObject planObject = plansArray.getJSONObject(index)
                                            .getJSONObject("plan_info");
                                    String repayMoney = planObject.getString("repay_money");
                                    String repayTime = planObject.getString("repay_time");
                                    String repayType = planObject.getString("repay_type");
                                    String sn = planObject.getString("sn");

                                    InvestDetailInfosBean repay = new InvestDetailInfosBean(repayMoney,
                                            repayTime, repayType, sn);
                                    repayPlans.add(repay);
                                    // Sent inside the loop, so three plans produce three
                                    // MSG_DETAIL_LOADED messages. Each one redraws the same fields
                                    // and notifies the adapter.
                                    handler.sendEmptyMessage(MSG_DETAIL_LOADED);
                                }
                            } else {
                                // One bean with four empty strings is added, so repayPlans is
                                // never empty after a successful parse, although MSG_DETAIL_EMPTY
                                // hides the list.
                                InvestDetailInfosBean repay = new InvestDetailInfosBean("", "", "", "");
                                repayPlans.add(repay);
                                handler.sendEmptyMessage(MSG_DETAIL_EMPTY);
                            }

                        } catch (JSONException e) {
                            // After a parse failure no message is sent, so the loading dialog
                            // stays up and the views keep their layout text.
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // If the error body cannot be parsed or has no "msg", the exception is
                            // swallowed below and nothing is shown.
                            JSONObject obj = NetBeanUtils.parseJson(result);
                            String string = obj.getString("msg");
                            Message msg = new Message();
                            msg.what = MSG_SHOW_ERROR;
                            msg.obj = string;
                            handler.sendMessage(msg);
                        } catch (Exception e) {

                        }
                    }
                } else {
                    // code 0 is the only value treated as a completed request; any other code
                    // gives the generic server-error toast.
                    handler.sendEmptyMessage(MSG_SERVER_ERROR);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent page tracking uses the class name as the page name, started here and ended
        // in onPause.
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    /**
     * Sends the protocol config result to MSG_CONTRACT_DOWNLOADED, which casts obj to byte[]. The
     * callback's code is not checked, and data must be a byte[] or null.
     */
    private void fetchProtocol(String code, String type) {
        WebAction.create().getProtocolConfig(code, type, new WebAction.PostToProtocolCfgCb() {
            @Override
            public void onResult(int code, Object data) {
                Message msg = Message.obtain();
                msg.what = MSG_CONTRACT_DOWNLOADED;
                // arg1 repeats the what value; handleMessage reads only what and obj.
                msg.arg1 = MSG_CONTRACT_DOWNLOADED;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * ButterKnife binds this method to five ids, but only tv_look_yun and tv_look_hui have cases;
     * taps on the other three do nothing here.
     */
    @OnClick({R.id.tv_xieyishu_invest, R.id.tv_huirong_invest, R.id.tv_xieyi_invest, R.id.tv_look_hui, R.id.tv_look_yun})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_look_yun:
                // The dialog shown here is hidden when downloadContract's requests finish.
                getLoadingDialog().showLoading();
                downloadContract(tenderId);
                break;
            case R.id.tv_look_hui:
                // Passes the user, borrow and tender ids under the keys user_id, borrow_id and
                // tender_id.
                Intent note = new Intent(this, XieyideActivity.class);
                note.putExtra("user_id", userId);
                note.putExtra("borrow_id", borrowId);
                note.putExtra("tender_id", tenderId);
                startActivity(note);
                break;
        }
    }
}
