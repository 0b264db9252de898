/*
 * Lets the user sign in for the day on a calendar screen and shows the reward that sign-in
 * returns. Tapping the sign button first checks the user's signed-in flag, then checks that a
 * network is available, and only then calls WebAction.getQian. Its callback wraps the raw reply
 * string in a Message and posts it to mHandler. The handler reads the content object, fills in the
 * growth value, the sign-in days and tomorrow's growth value, shows the result panel, and marks
 * the user as signed in so a second tap only shows a toast.
 */
package com.ralbenex.activity.mall;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.http.WebAction;
import com.alnofen.youdai.qbc.QtydActivity;
import com.alnofen.youdai.util.NetWorkUtils;
import com.alnofen.youdai.util.Utils;
import com.alnofen.youdai.view.SignCalendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到界面
 *
 */
public class QianDaoActivity extends QtydActivity implements View.OnClickListener {
    /**
     * Used both as the message what that the handler switches on and as arg1.
     */
    private static final int RESPONSE_DATUM = 18;
    private RelativeLayout qiandao_back;// 返回键
    private SignCalendar calendar;

    TextView qiandao;
    TextView qiandao_tian, qiandao_ming;
    TextView qiandao_month;
    LinearLayout qiandao_lin2;
    private String date = null;
    Handler mHandler;// 主线程
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_qiandao);
        StatusBarUtils.setStatusBar(this);
        init();
        initlistener();
        // Created with no Looper argument inside onCreate, so it is bound to the main thread. This
        // lets the sign-in callback update the views even if it fires on another thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case RESPONSE_DATUM:
                        try {
                            // The reply must hold response.content. If either object or any field
                            // read below is missing, a JSONException is thrown and the failure
                            // toast is shown instead.
                            JSONObject json = new JSONObject(msg.obj
                                    .toString())
                                    .getJSONObject("response")
                                    .getJSONObject("content");// 解析
                            String inDays = json.getString("insign_days");// 签到天数
                            json.getString("point_num");
                            String perInDays = json.getString("growth_value");// 成长值
                            String nextDays = json
                                    .getString("tomorrow_growth");// 明天签到可获得的成长值
                            qiandao.setText("+" + perInDays);
                            qiandao_tian.setText(inDays);
                            qiandao_ming.setText(nextDays);
                            qiandao_lin2.setVisibility(View.VISIBLE);
                            // Setting the flag to "1" is what lets a later tap on the sign button
                            // answer "already signed today" without another request.
                            UserFacade.getInstance().getUserEntity().insign_flg = "1";// 用户签到成功
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.showToast(QianDaoActivity.this, "签到失败，请稍后重试");
                        }
                        break;
                }
            }
        };

    }

    private void init() {
        qiandao_back = (RelativeLayout) findViewById(R.id.qiandao_back);
        qiandao = (TextView) findViewById(R.id.qiandao);
        qiandao_tian = (TextView) findViewById(R.id.qiandao_tian);
        qiandao_ming = (TextView) findViewById(R.id.qiandao_ming);
        qiandao_lin2 = (LinearLayout) findViewById(R.id.qiandao_lin2);
        qiandao_month = (TextView) findViewById(R.id.qiandao_month);
        calendar = (SignCalendar) findViewById(R.id.qiandao_calendar);
        qiandao_lin2.setVisibility(View.GONE);
        // The month label starts from the calendar's own year and month. The listener registered
        // below keeps it in step when the calendar shows a different month.
        qiandao_month.setText(calendar.getCalendarYear() + "年"
                + calendar.getCalendarMonth() + "月");// 默认当前月
        if (date != null) {
            int year = Integer.parseInt(date.substring(0, date.indexOf("-")));
            int month = Integer.parseInt(date.substring(
                    date.indexOf("-") + 1, date.lastIndexOf("-")));
            qiandao_month.setText(year + "年" + month + "月");
            calendar.showCalendar(year, month); // 显示这个月份
            calendar.setCalendarDayBgColor(date,
                    R.drawable.calendar_date_focused); // 操作指示日期
        }
        calendar.setOnCalendarDateChangedListener(new SignCalendar.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                qiandao_month.setText(year + "年" + month + "月");
            }
        });

    }

    private void initlistener() {
        qiandao_back.setOnClickListener(this);
        qiandao.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qiandao_back:
                finish();
                break;
            case R.id.qiandao:
                // The local sign-in state is checked before any network work, so a repeat tap
                // costs no request.
                if (UserFacade.getInstance().isInsigned()) {
                    Utils.showToast(QianDaoActivity.this,
                            "您今天已经签到了，请明天再来");
                } else {
                    initNext();
                }
                break;
            default:
                break;
        }

    }
    private void initNext() {
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            Utils.showToast(this, getResources()
                    .getString(R.string.open_network));
        } else {
            // The callback's tag is ignored. Only the reply string is forwarded, through the
            // handler, to be parsed on the main thread.
            WebAction.create().getQian(new WebAction.PostQian() {
                @Override
                public void onResult(int tag, String obj) {
                    // Message.obtain takes a message from the shared pool rather than allocating a
                    // new one for each sign-in.
                    Message msg = Message.obtain();
                    msg.what = RESPONSE_DATUM;
                    msg.arg1 = RESPONSE_DATUM;
                    msg.obj = obj;
                    mHandler.sendMessage(msg);
                }
            });
        }
    }


}
