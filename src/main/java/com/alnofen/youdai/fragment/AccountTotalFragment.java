/*
 * Shows the account totals screen: initView binds the text views, builds a Handler, then requests
 * the account home data. The WebAction callback wraps the response in a message, and the handler
 * parses each amount string, rounds it half-up to two places and fills its view. The displayed
 * total is available balance plus waiting capital plus waiting interest. A null response or any
 * exception while reading it shows a toast and closes the host activity; refresh repeats the same
 * request.
 */
package com.alnofen.youdai.fragment;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseFragment;
import com.ralbenex.base.view.LoadingDialog;
import com.ralbenex.utils.IconFontUtil;
import com.alnofen.youdai.http.NetworkBean;
import com.alnofen.youdai.http.WebAction;
import com.alnofen.youdai.util.Utils;

import java.math.BigDecimal;

/**
 * 帐户总计
 *
 */
public class AccountTotalFragment extends BaseFragment {

	/**
	 * Message what values passed from the network callback to the handler.
	 */
	private static final int MSG_ACCOUNT_HOME = 0x11;
	private static final int MSG_ERROR_TEXT = 0x12;
    private static final int MSG_SERVER_ERROR = 0x13;
	/**
	 * Built with the no-argument constructor in initView, so messages run on the looper of the
	 * thread that called initView.
	 */
	Handler handler;
	
    LoadingDialog loadingDialog;
   
    TextView tv_count_total;//账户总计
    TextView tv_sinabox_total_money;//新浪托管账户
    TextView tv_wait_money;//待收本金
    TextView tv_wait_interest;//待收利息
    TextView tv_account_reb;//可用奖励
    TextView total_available_balance;//可用余额
    TextView total_frozen_capital;//冻结金额
    
    
    private TextView baozhangView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_account_total;
    }

    @Override
    public void initView() {
        // Shown at once and hidden by the handler when the account-home message arrives.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.showLoading();
        
        // The icon font is applied only to baozhangView.
        Typeface typeface = IconFontUtil.getTypeface();
        
        tv_count_total = (TextView) rootView.findViewById(R.id.tv_count_total);
        tv_sinabox_total_money = (TextView) rootView.findViewById(R.id.tv_sinabox_total_money);
        tv_wait_money = (TextView) rootView.findViewById(R.id.tv_wait_money);
        tv_wait_interest = (TextView) rootView.findViewById(R.id.tv_wait_interest);
        tv_account_reb = (TextView) rootView.findViewById(R.id.tv_account_reb);
        total_available_balance = (TextView) rootView.findViewById(R.id.total_available_balance);
        total_frozen_capital = (TextView) rootView.findViewById(R.id.total_frozen_capital);

        baozhangView = (TextView) rootView.findViewById(R.id.account_total_baozhang);
        baozhangView.setTypeface(typeface);
	

        handler = new Handler() {
           
            @Override
            public void handleMessage(Message msg) {
            if (msg.what == MSG_ACCOUNT_HOME) {
                loadingDialog.hideLoading();
                switch (msg.what) {
                    case MSG_ACCOUNT_HOME:

                        NetworkBean.PostToAccountHomeRsp obj=(NetworkBean.PostToAccountHomeRsp)msg.obj;
                        // The response can arrive after the fragment is detached; without this
                        // check the toast and finish calls below would run on a null activity.
                        if (getActivity() == null) {
                            break;
                        }

                        if (obj == null) {
                            Utils.showToast(getActivity(), "服务器异常，请稍后再试");
                            getActivity().finish();
                            break;
                        }
                        // A null nested field, a null code or an unparsable amount throws and
                        // lands in the catch below; a code other than "100000" leaves every view
                        // unchanged with no message.
                        try{
                            //状态码 100000 表示成功
                            if (obj.response.info.code.equals("100000")) {
                                //账户总金额
                                String account_total=obj.response.content.account_info.account_total;
                                //账户新浪余额
                                String account_sinapay=obj.response.content.account_info.account_sinapay;
                                //待收本金
                                String waiting_capital=obj.response.content.account_info.waiting_capital;
                                //待收益
                                String waiting_interest=obj.response.content.account_info.waiting_interest;
                                //可用返利
                                String useful_reward=obj.response.content.account_info.useful_reward;
                                //新浪可用余额
                                String available_money=obj.response.content.sinapay_info.available_money;
                                //新浪冻结余额
                                String freeze_money=obj.response.content.sinapay_info.freeze_money;

                                String countTotal=Float.parseFloat(waiting_capital)+Float.parseFloat(account_sinapay)+"";

                                //账户总计 = 可用余额 + 待收本金 + 待收收益
                                BigDecimal bd = BigDecimal.valueOf(Double.valueOf(available_money)+Double.valueOf(waiting_capital)+Double.valueOf(waiting_interest));
                                // The three amounts are added as doubles before rounding half-up
                                // to two places. 100.5 + 200 + 3.125 gives 303.625 and shows
                                // "303.63".
                                tv_count_total.setText(String.valueOf(bd.setScale(2, BigDecimal.ROUND_HALF_UP)));

                                //新浪托管账户
                                bd=BigDecimal.valueOf(Double.valueOf(account_sinapay));
                                // Each amount goes string to Double to BigDecimal.valueOf, which
                                // uses the double's string form, so "12.345" becomes 12.345 and
                                // shows as "12.35".
                                tv_sinabox_total_money.setText(String.valueOf(bd.setScale(2, BigDecimal.ROUND_HALF_UP)));

                                //待收本金
                                bd = BigDecimal.valueOf(Double.valueOf(waiting_capital));
                                tv_wait_money.setText(String.valueOf(bd.setScale(2, BigDecimal.ROUND_HALF_UP)));
                                //待收利息
                                bd = BigDecimal.valueOf(Double.valueOf(waiting_interest));
                                tv_wait_interest.setText(String.valueOf(bd.setScale(2, BigDecimal.ROUND_HALF_UP)));

                                //可用奖励
                                bd = BigDecimal.valueOf(Double.valueOf(useful_reward));
                                tv_account_reb.setText(String.valueOf(bd.setScale(2, BigDecimal.ROUND_HALF_UP)));


                                //新浪可用金额
                                bd = BigDecimal.valueOf(Double.valueOf(available_money));
                                // This available balance is shown on its own and also feeds the
                                // total computed above.
                                total_available_balance.setText(String.valueOf(bd.setScale(2, BigDecimal.ROUND_HALF_UP)));

                                //总冻结金额
                                bd = BigDecimal.valueOf(Double.valueOf(freeze_money));
                                total_frozen_capital.setText(String.valueOf(bd.setScale(2, BigDecimal.ROUND_HALF_UP)));
                            }
                        }catch (Exception e){
                            // Any parse or field error closes the screen; views set before the
                            // error stay set until then.
                            Utils.showToast(getActivity(), "服务器异常，请稍后再试试");
                            getActivity().finish();
                            
                            break;
                        }

                        break;
                    case MSG_ERROR_TEXT:
                        String result=(String)msg.obj;
                        Utils.showToast(getActivity(), result);
                        break;
                    case MSG_SERVER_ERROR:
                        Utils.showToast(getActivity(), "服务器异常，请稍后再试试");
                        break;
                    default:
                        break;
                }
            }
            }
        };
        loadAccountHome(); // once the handler exists: its callback posts there

    }
    
    
    private void loadAccountHome(){
        // 获取账户首页数据
        WebAction.create().getAccountHome(new WebAction.PostToGetAccountHomeCb() {
            @Override
            public void onResult(int code, NetworkBean.PostToAccountHomeRsp rsp) {

                // Message.obtain takes a pooled message; arg1 carries the result code and obj the
                // response, which may be null and is then treated as a server error by the
                // handler.
                Message msg=Message.obtain();
                msg.what=MSG_ACCOUNT_HOME;
                msg.arg1=code;
                msg.obj=rsp;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Issues the same request again; the loading dialog is not shown here, but the handler still
     * hides it when the result arrives.
     */
    @Override
    public void refresh() {
        loadAccountHome();
    }
    
}
