/*
 * Shows one tender's repayment progress: its name, protocol number, paid/total stage count, a
 * progress ring and its collection entries. The caller sets borrowId and tenderId before opening.
 * Each onResume requests the detail for those ids and, when at least one tender comes back, keeps
 * the first tender_info and renders it with showDetail. showDetail relies on the views and adapter
 * bound in initView.
 */
package com.ralbenex.fragment;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbenex.activity.home.adapter.RepaymentDetailAdapter;
import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.RepaymentDetailEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseFragment;
import com.ralbenex.library.customview.CircleProgress;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.MsgUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RepaymentDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Both ids are set by the opener, as RepaymentCalendarFragment does, and are sent unchanged to
     * repaymentDetail.
     */
    public Integer borrowId;
    public Integer tenderId;

    @Override
    public int getLayoutId() {
        return R.layout.home_repayschedule_detail;
    }

    @Override
    public void initView() {
        borrowNameView = (TextView) rootView.findViewById(R.id.home_repayschedule_detail_adapter_borrowname);
        borrowPayView = (TextView) rootView.findViewById(R.id.home_repayschedule_detail_adapter_borrowpay);
        protocolNoView = (TextView) rootView.findViewById(R.id.home_repayschedule_detail_adapter_protocolno);
        progressView = (CircleProgress) rootView.findViewById(R.id.home_repayschedule_detail_adapter_cp);
        // The ring starts full in the in-progress colours until a detail result is shown.
        progressView.setPercent(100);
        progressView.setBackGroundColor(0xffffd1b5);
        progressView.setRingColor(0xffff5f00);
        Typeface iconfont = IconFontUtil.getTypeface();
        listView = (ListView) rootView.findViewById(R.id.listView);
        ((TextView) findView(R.id.home_repayschedule_detail_app_back_icon)).setTypeface(iconfont);
        adapter = new RepaymentDetailAdapter(getActivity());
        listView.setAdapter(adapter);
        findView(R.id.rlHeaderBack).setOnClickListener(this);
    }

    TextView borrowNameView;
    TextView borrowPayView;
    TextView protocolNoView;
    CircleProgress progressView;
    private ListView listView = null;
    private RepaymentDetailAdapter adapter = null;

    public RepaymentDetailEntity.TenderInfoEntity tenderInfo;

    final void showDetail() {
        // The name is cut after the first separator character; with no separator, indexOf gives
        // -1, so substring(0, 0) shows empty text.
        borrowNameView.setText(tenderInfo.borrow_name.substring
                (0, tenderInfo.borrow_name.indexOf("\u3011") + 1));
        protocolNoView.setText(tenderInfo.protocol_no);
        // Paid stages are total minus waiting: total 12 and waiting 4 show "8/12".
        borrowPayView.setText("\uff08" + (tenderInfo.total_stage - tenderInfo.wait_pay_stage)
                + "/" + tenderInfo.total_stage + "\u671f\uff09");
        // Three states: nothing paid yet when waiting equals total, fully paid when waiting is 0,
        // and otherwise in progress with a partial ring.
        if (tenderInfo.wait_pay_stage.equals(tenderInfo.total_stage)) {
            //等待还款
            progressView.setText("\u5f85\u8fd8\u6b3e");
            progressView.setPercent(100);
            progressView.setRingColor(0xffdfdfdf);
            progressView.setBackGroundColor(0xffdfdfdf);
        } else if (tenderInfo.wait_pay_stage == 0) {
            //已还款
            progressView.setText("\u5df2\u8fd8\u6b3e");
            progressView.setPercent(100);
            progressView.setBackGroundColor(0xff82c59a);
            progressView.setRingColor(0xff82c59a);
        } else {
            //还款中
            float percent = ((float) (tenderInfo.total_stage - tenderInfo.wait_pay_stage)) /
                    tenderInfo.total_stage;
            progressView.setText("\u8fd8\u6b3e\u4e2d");
            progressView.setPercent(percent * 100);
            progressView.setBackGroundColor(0xffffd1b5);
            progressView.setRingColor(0xffff5f00);
        }
        adapter.setList(tenderInfo.collection_list);
    }

    public void loadDetail() {
        getLoadingDialog().show();
        Api.main().repaymentDetail(borrowId, tenderId, new Callback<Result<RepaymentDetailEntity>>() {
            @Override
            public void success(Result<RepaymentDetailEntity> repaymentDetailEntityResult, Response response) {
                getLoadingDialog().dismiss();
                if (!repaymentDetailEntityResult.error()) {
                    // Only the first tender is used; an empty tender_list leaves the views
                    // unchanged and shows no message.
                    if (repaymentDetailEntityResult.data().tender_list.size() > 0) {
                        tenderInfo = repaymentDetailEntityResult.data().tender_list.get(0).tender_info;
                        showDetail();
                    }
                } else {
                    MsgUtil.showToast(repaymentDetailEntityResult.info().msg);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The dialog is dismissed and the error is shown; the views keep the default
                // ring.
                getLoadingDialog().dismiss();
                MsgUtil.showToast(error.getMessage());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The detail reloads on every resume, so returning to this screen fetches fresh data for
        // the same ids.
        loadDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlHeaderBack:
                goBack();
                break;
            default:
                break;
        }
    }
}
