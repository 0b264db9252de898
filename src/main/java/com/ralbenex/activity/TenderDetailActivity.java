/*
 * Shows one tender record passed in through the intent. start builds the intent, onCreate finds
 * the views and then binds the record's status label, amount, title and times to them. The status
 * also sets the status colour and decides whether the pay option stays visible. Tapping pay hands
 * off to the payment helper, and the back control closes the screen.
 */
package com.ralbenex.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralbenex.api.entity.TenderInfoEntity;
import com.ralbenex.api.enums.TenderStatusEnum;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.Extra;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.MsgUtil;
import com.ralbenex.utils.StatusBarUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TenderDetailActivity extends BaseActivity
        implements View.OnClickListener
{

    @Extra
    TenderInfoEntity tenderInfo;

    TextView headerStatusText;
    TextView statusText;
    TextView amountText;
    TextView titleText;
    TextView createTimeText;
    TextView completeTimeText;

    RadioButton payRadio;


    public static void start(final Context context, final TenderInfoEntity tenderInfo)
    {
        final Intent intent = new Intent(context, TenderDetailActivity.class);
        // The extra key matches the name of the tenderInfo field marked @Extra.
        intent.putExtra("tenderInfo", tenderInfo);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tender_detail);
        StatusBarUtils.setStatusBar(this);

        initViews();

        bindData();

    }


    private void initViews()
    {
        final TextView headerBack = (TextView) findViewById(R.id.tvHeaderBack);
        headerBack.setTypeface(IconFontUtil.getTypeface());

        headerStatusText = (TextView) findViewById(R.id.tvHeaderStatus);
        statusText = (TextView) findViewById(R.id.tvStatus);
        amountText = (TextView) findViewById(R.id.tvAmount);
        titleText = (TextView) findViewById(R.id.tvTitle);
        createTimeText = (TextView) findViewById(R.id.tvCreateTime);
        completeTimeText = (TextView) findViewById(R.id.tvCompleteTime);
        payRadio = (RadioButton) findViewById(R.id.rbPay);

        findViewById(R.id.company_back).setOnClickListener(this);
        payRadio.setOnClickListener(this);
    }


    private void bindData()
    {
        // With no record there is nothing to show, so a dialog explains this and its button closes
        // the screen.
        if (null == tenderInfo)
        {
            MsgUtil.showDialog(this, "详情数据据加载错误，请重新再试", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    finish();

                }
            });
            return;
        }
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // now set data
        final TenderStatusEnum status = TenderStatusEnum.fromCode(tenderInfo.tender_status);
        headerStatusText.setText(status.getLabel());
        statusText.setText(status.getLabel());
        amountText.setText(tenderInfo.tender_money);
        try {
            // Keeps only the bracketed part, brackets included: a title of the form "【tag】rest"
            // shows "【tag】". When "【" is missing, indexOf returns -1, substring throws and the
            // full title is shown.
            titleText.setText(tenderInfo.borrow_title.substring(tenderInfo.borrow_title.indexOf("【"), tenderInfo.borrow_title.indexOf("】") + 1));
        } catch (Exception e) {
            titleText.setText(tenderInfo.borrow_title);
        }

        // The times are stored in seconds and Date expects milliseconds. The long literal makes
        // the multiplication long, for example 1500000000 * 1000L gives 1500000000000.
        createTimeText.setText(formatter.format(new Date(tenderInfo.addtime * 1000L)));
        // When there is no completion time, the closing time is shown in that row.
        if (tenderInfo.complete_time == null) {
            completeTimeText.setText(formatter.format(new Date(tenderInfo.closing_time * 1000L)));
        } else {
            completeTimeText.setText(formatter.format(new Date(tenderInfo.complete_time * 1000L)));
        }

        switch (status) {
        // Finished tenders are shown in grey with the payment radio group hidden; unpaid ones are
        // shown in red.
        case FAILED:
        case SUCCED:
            statusText.setTextColor(0xff606060);
            findViewById(R.id.radioGroup).setVisibility(View.GONE);
            break;
        case NO_PAYMENT:
            statusText.setTextColor(0xffd94247);
            break;
        default:
            break;
        }
    }


    @Override
    public void onClick(final View v)
    {
        switch (v.getId())
        {
            case R.id.company_back:
                finish();
                break;
            case R.id.rbPay:
                // The payment itself is done by the helper from BaseActivity; this screen only
                // triggers it.
                getPayHelper().pay();
                break;
            default:
                break;
        }

    }

}
