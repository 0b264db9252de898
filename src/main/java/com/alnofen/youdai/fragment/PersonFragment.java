/*
 * Shows the user's account summary and a set of entries into account features, and switches
 * between a logged-in and a logged-out look. onResume and checkGestureAndRefresh read the login
 * state from UserFacade. When the user is logged in and no gesture lock applies,
 * requestAccountHome fetches the balances and writes rounded totals into the text views. The
 * integer loginState is shared by the click handler and both login dialogs: while it is 2, most
 * taps open a "please log in" dialog instead of their screen, and the dialog buttons change
 * loginState. initView must find the views before onResume or any request callback writes to them.
 */
package com.alnofen.youdai.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.activity.main.CapitalFragmentActivity;
import com.ralbenex.activity.main.DetailsActivity;
import com.ralbenex.activity.main.NewPicketActivity;
import com.ralbenex.activity.main.PersonalCenterActivity;
import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.AccountHomeEntity;
import com.ralbenex.api.entity.PUserInfoEntity;
import com.ralbenex.api.entity.URLEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseFragment;
import com.ralbenex.base.autils.QtydImageLoader;
import com.ralbenex.base.autils.QtydSharedPreferences;
import com.ralbenex.base.qbc.QtydHandler;
import com.ralbenex.biz.RouterFacade;
import com.ralbenex.biz.pay.PayFacade;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.deprecated.http.PostApi;
import com.ralbenex.deprecated.http.qbc.ResStringBean;
import com.ralbenex.dialog.SetPassDialog;
import com.ralbenex.fragment.AnnouncementActivity;
import com.ralbenex.fragment.RepaymentCalendarFragment;
import com.ralbenex.h5.H5Launcher;
import com.ralbenex.utils.CustomDialog;
import com.ralbenex.utils.LogUtils;
import com.ralbenex.utils.MsgUtil;
import com.alnofen.youdai.activity.GestureVerifyActivity;
import com.alnofen.youdai.activity.InvestRecordActivity;
import com.alnofen.youdai.activity.RechargeActivity;
import com.alnofen.youdai.activity.UserBirthdayActivity;
import com.alnofen.youdai.activity.WithDrawFragment;
import com.alnofen.youdai.beans.PersonFragmentBean;
import com.alnofen.youdai.constants.ConstantsCode;
import com.alnofen.youdai.util.DataUtil;
import com.alnofen.youdai.util.NetWorkUtils;
import com.alnofen.youdai.util.Utils;

import java.math.BigDecimal;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A fragment to show the person information
 */
@SuppressWarnings("deprecation")
@SuppressLint("HandlerLeak")
public class PersonFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the payload of the last successful account home response, set in requestAccountHome.
     */
    AccountHomeEntity accountHome;

    /**
     * onResume sets this to 1 when UserFacade reports a login and to 2 otherwise. The login
     * dialogs set 1 or 2 depending on the button, and checkGestureAndRefresh sets 3 on its second
     * pass while logged out.
     */
    int loginState;
    private static final int MAX_ITEMS = 17;
    private ImageView avatarImage;
    private TextView usernameText;
    private ImageView settingsImage;
    private TextView callText;
    private LinearLayout serviceLayout;
    private LinearLayout rechargeLayout;
    private LinearLayout withdrawalsLayout;
    private LinearLayout borrowingLayout;
    private LinearLayout investRecordLayout;
    private LinearLayout detailLayout;
    private LinearLayout redPaperLayout;
    private LinearLayout yearPaperLayout;


    TextView accumulatedText;

    TextView totalNumText;

    TextView totalAssetsText;

    TextView balanceText;

    TextView earningsText;


    private AccountHomeEntity accountHomeCache;

    TextView availableText;
    PersonFragmentBean personBean = null;

    /**
     * Alternates across calls of checkGestureAndRefresh while logged out: false means the next
     * call shows the login dialog, and true means it switches tabs instead.
     */
    private boolean loginPromptShown = false;

    /**
     * loadPersonData clears both flags before each account request.
     */
    public boolean accountHomeLoaded = false;

    public boolean pUserInfoLoaded = false;


    @Override
    public void initView() {
        // Must run first, since findViews fills every view field that the handler, onResume and
        // the request callbacks write to.
        findViews();
        bean = new PersonFragmentBean();
        // Dispatches ResStringBean results by message code: 0 toasts the server message when the
        // result is not a success, and 1 writes the account total on success.
        handler = new QtydHandler() {
            @Override
            public void onHandleMessage(Message m) {
                switch (m.what) {
                    case 0:
                        ResStringBean bean = (ResStringBean) m.obj;
                        if (!bean.isSuccess()) {
                            Utils.showToast(getActivity(), bean.message);
                            return;
                        }
                        break;
                    case 1:
                        ResStringBean result = (ResStringBean) m.obj;
                        if (result.isSuccess()) {
                            totalNumText.setText(personBean
                                    .getAccountall());
                        }
                        break;
                    case 2:
                        ResStringBean resStringBean = (ResStringBean) m.obj;
                        if (resStringBean.isSuccess()) {
                        }
                        break;
                }
            }
        };
    }

    /**
     * 初始化页面布局
     */
    private void findViews() {
        totalAssetsText = (TextView) rootView.findViewById(R.id.tv_zize);
        balanceText = (TextView) rootView.findViewById(R.id.tv_kyye);
        earningsText = (TextView) rootView.findViewById(R.id.tv_ljsr);


        detailLayout = (LinearLayout) rootView.findViewById(R.id.rl_person_detailty);
        settingsImage = (ImageView) rootView.findViewById(R.id.iv_shezhi);
        serviceLayout = (LinearLayout) rootView.findViewById(R.id.person_service);
        availableText = (TextView) findView(R.id.tv_person_keyongyue);
        rechargeLayout = (LinearLayout) rootView.findViewById(R.id.person_recharge);
        withdrawalsLayout = (LinearLayout) rootView
                .findViewById(R.id.person_withdrawals);
        borrowingLayout = (LinearLayout) rootView.findViewById(R.id.person_borrowing);
        avatarImage = (ImageView) rootView.findViewById(R.id.iv_avator);
        usernameText = (TextView) rootView.findViewById(R.id.tvUsername);
        totalNumText = (TextView) rootView
                .findViewById(R.id.tv_person_count_total_num);
        accumulatedText = (TextView) rootView.findViewById(R.id.tv_person_count_leiji);
        investRecordLayout = (LinearLayout) rootView.findViewById(R.id.person_tzjl);
        redPaperLayout = (LinearLayout) rootView.findViewById(R.id.person_redPaper);
        yearPaperLayout = (LinearLayout) rootView.findViewById(R.id.person_yearPaper);
        callText = (TextView) rootView.findViewById(R.id.tv_call);
        // Both dial actions in onClick read this text back, so whatever is shown here is the
        // number handed to the dialer.
        callText.setText("000-00000000");
        rootView.findViewById(R.id.rlPersonal).setOnClickListener(this);

        totalAssetsText.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        withdrawalsLayout.setOnClickListener(this);
        borrowingLayout.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        investRecordLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        settingsImage.setOnClickListener(this);
        redPaperLayout.setOnClickListener(this);
        yearPaperLayout.setOnClickListener(this);
        callText.setOnClickListener(this);
        // On first creation loginState is still its default 0, which takes this branch and shows
        // the login/register prompt with blank figures; only states 2 and 3 show the figure
        // captions.
        if (loginState != 3 && loginState != 2) {
            totalAssetsText.setText("立即登陆/注册");
            avatarImage.setImageResource(R.drawable.iconfont_morentouxiang);
            usernameText.setText("");
            availableText.setText("");
            accumulatedText.setText("");
            balanceText.setText("");
            earningsText.setText("");
        } else {
            totalAssetsText.setText("资产总额");
            balanceText.setText("我的余额");
            earningsText.setText("已赚收益");
        }
    }

    /**
     * Fires two independent asynchronous requests, account home and then personal home, without
     * waiting between them. Only the account home callback updates views, and on success it also
     * sets loginState to 1.
     */
    public void requestAccountHome() {

        Api.main().accountHome(
                new Callback() {

                    @Override
                    public void success(Object o, Response response) {
                        Result<AccountHomeEntity> result = (Result<AccountHomeEntity>) o;
                        if (!result.error()) {
                            accountHome = result.data();
                            // Total assets are available money plus waiting capital plus waiting
                            // interest, each string parsed as a double, summed, then rounded half
                            // up to two places. For example, 100.5 + 20 + 0.125 = 120.625, which
                            // is shown as 120.63. A null or non-numeric amount string makes
                            // Double.valueOf throw inside the callback.
                            BigDecimal allMoney = BigDecimal.valueOf(
                                    Double.valueOf(result.data().sinapay_info.available_money).doubleValue() +
                                            Double.valueOf(result.data().account_info.waiting_capital).doubleValue() +
                                            Double.valueOf(result.data().account_info.waiting_interest).doubleValue()
                            ).setScale(2, BigDecimal.ROUND_HALF_UP);
                            totalNumText.setText(String.valueOf(allMoney));

                            //累计收益
                            BigDecimal multiply = BigDecimal.valueOf(
                                    Double.valueOf(result.data().interest_info.interest_invested).doubleValue() +
                                            Double.valueOf(result.data().interest_info.interest_waiting).doubleValue()
                            ).setScale(2, BigDecimal.ROUND_HALF_UP);
                            // Accumulated earnings are invested interest plus waiting interest,
                            // summed and rounded the same way; for example, 1.25 + 0.5 is shown as
                            // 1.75.
                            accumulatedText.setText(String.valueOf(multiply));

                            //可用余额
                            String ss = "" + Float.parseFloat(result.data().sinapay_info.available_money);
                            // The available balance alone is rounded half up to two places, so
                            // 100.5 is shown as 100.50.
                            BigDecimal canUseMoney = BigDecimal.valueOf(Double.valueOf(result.data().sinapay_info.available_money).doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
                            availableText.setText(String.valueOf(canUseMoney));
                            // ss, built from the same amount parsed as a float, only feeds this
                            // debug log.
                            LogUtils.debug("ccccccccc" + DataUtil.formatAmount(ss));
                            // A successful load restores the captions that resetLoggedOutView
                            // blanks.
                            totalAssetsText.setText("资产总额");
                            balanceText.setText("我的余额");
                            earningsText.setText("已赚收益");
                            loginState = 1;
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A transport or conversion failure is shown as a toast of the error's
                        // text, and the views keep their previous values.
                        String msg = error.toString();
                        Utils.showAppToast(msg);
                    }
                }
        );
        //获取个人中心首页数据
        Api.main().puserHome(
                new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        Result<PUserInfoEntity> result = (Result<PUserInfoEntity>) o;
                        if (!result.error()) {
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                }
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.newfragment_person;
    }

    @Override
    public void onClick(View v) {

        // Cases that open a plain screen only set intent and break, and the single startActivity
        // after the switch launches it. Dialog and dial cases start on their own and leave intent
        // null.
        Intent intent = null;
        switch (v.getId()) {

            // The profile row and the avatar share this branch.
            case R.id.rlPersonal:
            case R.id.iv_avator: //头像
                // The pattern repeats below: in state 2 the login dialog is shown, intent stays
                // null, and nothing else opens.
                if (loginState == 2) {
                    showLoginDialog();
                    break;
                }
                intent = new Intent(getActivity(),
                        PersonalCenterActivity.class);
                break;
            case R.id.iv_shezhi: //头像旁边的设置
                if (loginState == 2) {
                    showLoginDialog();
                    break;
                }
                intent = new Intent(getActivity(), AnnouncementActivity.class);
                break;
            // The assets caption doubles as the login link: in state 2 it opens login directly,
            // without the prompt.
            case R.id.tv_zize:
                if (loginState == 2) {
                    RouterFacade.startLogin(getActivity());
                    break;
                }
                intent = new Intent(getActivity(),
                        CapitalFragmentActivity.class);
                break;

            case R.id.person_withdrawals: // 提现
                if (loginState == 2) {
                    showLoginDialog();
                    break;
                }
                new WithDrawFragment().show(getActivity());
                break;
            case R.id.person_recharge: // 充值

                if (loginState == 2) {
                    showLoginDialog();
                    break;
                }

                intent = new Intent(getActivity(), RechargeActivity.class);

                break;
            case R.id.person_tzjl: // 投资记录
                if (loginState == 2) {
                    showLoginDialog();
                    break;
                }
                intent = new Intent(getActivity(),
                        InvestRecordActivity.class);
                break;
            // The service entry and the call text both dial without any login check, using the
            // number shown in callText. ACTION_DIAL only fills in the dialer, and the user still
            // has to press call.
            case R.id.person_service: // 客服
                phoneNumber = callText.getText().toString();
                dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dialIntent);
                break;
            case R.id.rl_person_detailty:
                if (loginState == 2) {
                    showLoginDialog();
                    break;
                }
                intent = new Intent(getActivity(), DetailsActivity.class);
                break;
            case R.id.person_borrowing: //回款

                if (loginState == 2) {
                    showLoginDialog();
                    break;
                }
                new RepaymentCalendarFragment().show(getActivity());
                break;

            // Both coupon entries open the same screen and are told apart by openPicket's
            // argument.
            case R.id.person_redPaper:
                if (loginState == 2) {
                    showLoginDialog();
                    break;
                }
                openPicket(0);
                break;
            case R.id.person_yearPaper:
                if (loginState == 2) {
                    showLoginDialog();
                    break;
                }
                openPicket(1);
                break;

            case R.id.tv_call: //拨打电话
                phoneNumber = callText.getText().toString();
                dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dialIntent);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }

    }

    /**
     * The index travels as the intent action string: "0" from the red paper entry and "1" from the
     * year paper entry.
     */
    private void openPicket(int i) {
        Intent intent = new Intent(getActivity(), NewPicketActivity.class);
        intent.setAction(Integer.toString(i));
        startActivity(intent);
    }

    /**
     * Both are refilled from callText on every dial tap and are only used within that tap.
     */
    private String phoneNumber;
    private Intent dialIntent;

    private void confirmLogout() {
        MsgUtil.showConfirmDialog(getActivity(), getResources().getString(
                R.string.if_sure_log_out),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    /**
     * 弹出登录提示对话框
     */
    private void showLoginDialog() {
        // Confirm moves to state 1, hides the total figure and opens login; cancel returns to
        // state 2 and blanks the view. showLoginAlertDialog has the same button effects but uses
        // the platform AlertDialog instead of CustomDialog.
        final CustomDialog.Builder builder = new CustomDialog.Builder(
                getActivity());
        builder.setMessage("请先登录");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                loginState = 1;
                hideTotalAssets();
                RouterFacade.startLogin(getActivity());
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                loginState = 2;
                resetLoggedOutView();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Asks the server for a URL and opens it in the in-app web view. An error result toasts the
     * server's message, and a transport failure toasts the error text.
     */
    public void openDuibaUrl() {
        Api.main().duiBaUrl(
                new Callback() {

                    @Override
                    public void success(Object o, Response response) {
                        Result<URLEntity> result = (Result<URLEntity>) o;
                        if (result.error()) {
                            Utils.showAppToast(result.info().msg);
                        } else {
                            String url = result.data().url;
                            H5Launcher.openDuibaWebView(getActivity(), url);

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        String msg = error.toString();
                        Utils.showAppToast(msg);
                    }
                }

        );
    }


    @Override
    public void onResume() {
        super.onResume();
        // Both branches rebuild the header from UserFacade on every resume, so a login or logout
        // done elsewhere shows up here. The nickname is preferred over the masked username when
        // one is present.
        if (!UserFacade.getInstance().isLoggedIn()) {
            //未登录的状态
            loginState = 2;
            totalAssetsText.setText("立即登陆/注册");
            totalNumText.setVisibility(View.INVISIBLE);
            avatarImage.setImageResource(R.drawable.iconfont_morentouxiang);
            usernameText.setText("");
            availableText.setText("");
            accumulatedText.setText("");
            balanceText.setText("");
            earningsText.setText("");
        } else {
            //登录后的状态
            loginState = 1;
            totalNumText.setVisibility(View.VISIBLE);
            if (UserFacade.getInstance().hasAppLitpic()) {
                QtydImageLoader.getInstance().displayImage(avatarImage,
                        UserFacade.getInstance().getAppLitpic(), UserFacade.getInstance().getLitPicFileName());
            } else {
                avatarImage.setImageResource(R.drawable.iconfont_morentouxiang);
            }

            if (UserFacade.getInstance().hasNickName()) {
                usernameText.setText(UserFacade.getInstance().getNickName());
            } else {
                usernameText.setText(UserFacade.getInstance().getMaskedUsername());
            }
        }

        // The first resume only sets up the header. Later resumes while logged in also run the
        // gesture check and reload the figures, which are otherwise loaded through
        // onFragmentVisible.
        if (firstResume) {
            firstResume = false;
        } else {
            if (UserFacade.getInstance().isLoggedIn()) { //刷新操作
                checkGestureAndRefresh();
            }
        }
    }

    /**
     * Stays true until the first onResume completes its check.
     */
    private boolean firstResume = true;

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Hides the total figure but leaves the caption visible; both login dialogs call this before
     * opening login.
     */
    final void hideTotalAssets() {
        totalNumText.setVisibility(View.INVISIBLE);
        totalAssetsText.setVisibility(View.VISIBLE);
    }

    public void showLoginAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder((getActivity()));
        builder.setTitle("提示");
        builder.setMessage("请先登录");
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        loginState = 1;
                        hideTotalAssets();
                        RouterFacade.startLogin(getActivity());
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        loginState = 2;
                        resetLoggedOutView();
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Performs the same blanking as the logged-out branch of onResume but leaves loginState to the
     * caller.
     */
    public void resetLoggedOutView() {
        totalAssetsText.setText("立即登陆/注册");
        totalNumText.setVisibility(View.INVISIBLE);
        avatarImage.setImageResource(R.drawable.iconfont_morentouxiang);
        usernameText.setText("");
        availableText.setText("");
        accumulatedText.setText("");
        balanceText.setText("");
        earningsText.setText("");
    }

    /**
     * While logged out, successive calls alternate between showing the login dialog and moving the
     * host to tab 3 with state 3. While logged in, a stored gesture password with gesture_check at
     * 0 sends the user to GestureVerifyActivity; otherwise the header is refreshed and the figures
     * are reloaded.
     */
    public void checkGestureAndRefresh() {
        //获取手势密码数据
        String vale = QtydSharedPreferences.getPreferences("system_cache")
                .getString(ConstantsCode.getGesturePasswordKey(), "");

        //获取当前的手势密码锁定状态
        int m_i_value = QtydSharedPreferences.getPreferences("system_cache")
                .getInt("gesture_check", 0);

        if (!UserFacade.getInstance().isLoggedIn()) {
            // getActivity() must be a MainFragmentActivity on this path, or the cast below throws.
            if (loginPromptShown) {
                loginPromptShown = false;
                loginState = 3;
                hideTotalAssets();
                ((MainFragmentActivity) getActivity()).selectTab(3);
            } else {
                loginPromptShown = true;
                showLoginDialog();
            }
        } else {
            // An empty stored value means no gesture is set, and a nonzero gesture_check lets the
            // refresh run even when one is stored. For example, a stored pattern with
            // gesture_check 0 goes to the verify screen instead.
            if (vale == null || vale.equals("") || m_i_value != 0) {
                // Any exception from the header update or the request setup is printed and
                // swallowed, leaving the old figures on screen.
                try {
                    //获取头像
                    if (UserFacade.getInstance().hasAppLitpic()) {
                        QtydImageLoader.getInstance().displayImage(avatarImage,
                                UserFacade.getInstance().getAppLitpic(), UserFacade.getInstance().getLitPicFileName());
                    } else {
                        avatarImage.setImageResource(R.drawable.iconfont_morentouxiang);
                    }
                    //获取昵称
                    if (UserFacade.getInstance().hasNickName()) {
                        usernameText.setText(UserFacade.getInstance().getNickName());
                    } else {
                        usernameText.setText(UserFacade.getInstance().getMaskedUsername());
                    }
                    loadPersonData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Intent intent = new Intent();
                intent.setClass(getActivity(), GestureVerifyActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 获取个人中心的数据
     */
    private void loadPersonData() {
        // Without a network only a toast is shown, and no flag or figure changes.
        if (!NetWorkUtils.isNetworkAvailable(getActivity())) {
            Utils.showToastById(getActivity(), R.string.open_network);
        } else {
            accountHomeLoaded = false;
            pUserInfoLoaded = false;
            requestAccountHome();
        }
    }

    // 弹出设置密码对话框
    private void promptSetPayPassword() {
        // The dialog is shown only when no pay password is set, and only through runAfterLogin.
        if (!UserFacade.getInstance().isPayPwdSet()) {
            PayFacade.getInstance().runAfterLogin(new Runnable() {
                @Override
                public void run() {
                    SetPassDialog dialog = new SetPassDialog(getActivity());
                    dialog.show();

                }
            });
        }
    }

    @Override
    public void onFragmentVisible() {
        //生日提醒
        if (UserFacade.getInstance().isBirthdayRemind()) {
            // The local reminder flag is set to "0" right after opening the birthday screen, so
            // later visible events do not reopen it, and the change is posted as
            // user_upbirthdayRemid.
            startActivity(new Intent(getActivity(),
                    UserBirthdayActivity.class));
            UserFacade.getInstance().getUserEntity().is_birthday_remind = "0";
            PostApi.getInstance().post("user_upbirthdayRemid", 0, null, this);
        }
        // Every visible event reruns the gesture check, which while logged out alternates per
        // loginPromptShown, and then offers the pay-password dialog.
        checkGestureAndRefresh();
        promptSetPayPassword();
    }
}
