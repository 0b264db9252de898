/*
 * Presents a slide-in menu whose entries depend on the user's state: guests, logged-in users
 * without real-name verification, and verified users each get a different label array. onCreate
 * picks the array and hands it to MenuAdapter. onItemClick re-checks the same two UserFacade flags
 * to turn the tapped position into an action, so the array order and the switch cases must stay in
 * step. Most entries start an activity and then finish the menu. The logout entry instead asks for
 * confirmation and posts a request with code 1900, and the handler built in initHandler reacts to
 * the result.
 */
package com.ralbenex.activity.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.base.qbc.QtydHandler;
import com.ralbenex.base.view.LoadingDialog;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.deprecated.http.PostApi;
import com.ralbenex.deprecated.http.qbi.HttpContent;
import com.ralbenex.deprecated.http.qbi.ResolverResopnse;
import com.ralbenex.newactivity.login.LoginActivity;
import com.ralbenex.utils.MsgUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.activity.CalculatorActivity;
import com.alnofen.youdai.activity.RechargeActivity;
import com.alnofen.youdai.activity.WithDrawFragment;
import com.alnofen.youdai.util.Utils;

/**
 * Implements HttpContent by returning itself, the handler from initHandler, a lazily built loading
 * dialog and a null resolver response.
 */
public class TestRightMenu extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener, HttpContent {
    private LinearLayout closeButton ,blackArea ;
    /**
     * Guest labels; positions 0 to 3 match the last switch in onItemClick, where positions 1 and 2
     * both open LoginActivity.
     */
    private final String[] guestMenuItems = {"首 页", "登 录", "注 册","收益计算器"} ;
    /**
     * Labels for verified users; indices 0 to 6 match the second switch in onItemClick, so index 2
     * starts WithDrawFragment and index 6 asks to log out.
     */
    private final String[] loggedInMenuItems = {"首 页", "充 值","提 现","投 资", "收益计算器","账户切换","安全退出"} ;
    /**
     * Labels for logged-in users who are not yet real-name verified; deposit, withdraw and invest
     * are left out, so the calculator moves from index 4 to index 1 and the switch cases differ
     * from the verified list.
     */
    private final String[] restrictedMenuItems = {"首 页", "收益计算器","账户切换","安全退出"} ;
    /**
     * Set once in onCreate; onItemClick does not read it and re-evaluates the login flags instead.
     */
    private String[] currentMenuItems = null ;

    private LinearLayout menuBg ;
    private ListView menuList ;

    /**
     * Created by initHandler at the end of onCreate and null before that; getHandler returns
     * whatever instance is current.
     */
    private QtydHandler handler = null ;

    /**
     * Built on first use by getLoadingDialog.
     */
    private LoadingDialog loadingDialog = null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because window features must be requested before the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.textrightmenu_layout);
        StatusBarUtils.setStatusBar(this);

        blackArea = (LinearLayout) findViewById(R.id.textmenu_black);
        closeButton = (LinearLayout) findViewById(R.id.textmenu_close);
        closeButton.setOnClickListener(this);
        blackArea.setOnClickListener(this);
        menuList = (ListView) findViewById(R.id.textmenu_bg_list);

        // Not logged in gives guestMenuItems; logged in but unverified gives restrictedMenuItems;
        // logged in and verified gives loggedInMenuItems.
        if (UserFacade.getInstance().isLoggedIn()) {
            if (!UserFacade.getInstance().isRealNameVerified()) {
                currentMenuItems = restrictedMenuItems;
            } else {
                currentMenuItems = loggedInMenuItems;
            }
        } else {
            currentMenuItems = guestMenuItems;
        }

        menuList.setAdapter(new MenuAdapter(currentMenuItems));
        menuBg = (LinearLayout) findViewById(R.id.textmenu_bg);
        // True from API level 19 (KitKat) upward, which matches the TargetApi on
        // setTranslucentStatus; older devices skip the call.
        if(Build.VERSION.SDK_INT>18) {
            setTranslucentStatus(true);
        }
        menuList.setOnItemClickListener(this);
        // Must run before any logout request can complete, because its result is handled by this
        // handler.
        initHandler();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // With on set to true the bit is ORed into the window flags; with false it is cleared by
        // ANDing with its complement. Other flags are left untouched, and the change takes effect
        // only through setAttributes.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * position indexes the array chosen in onCreate, and the branches below re-read isLoggedIn and
     * isRealNameVerified, so both choices must agree. Example: a verified user tapping index 3 (投
     * 资) gets MainFragmentActivity with tabHost "1".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = null;

        if (UserFacade.getInstance().isLoggedIn()) {
            if (!UserFacade.getInstance().isRealNameVerified()) {
                switch (position) {
                    case 0:
                        intent = new Intent(this, MainFragmentActivity.class);
                        intent.putExtra("tabHost", "0");
                        break;

                    case 1:
                        intent = new Intent(this, CalculatorActivity.class);
                        break;
                    case 2:
                        // Account switching clears the stored user before LoginActivity is opened.
                        UserFacade.getInstance().clearUser();
                        intent = new Intent(this, LoginActivity.class);
                        break;
                    case 3:
                        // 安全退出
                        confirmLogout();
                        // No intent is set here, so the menu stays open behind the confirmation
                        // dialog.
                        break;
                }
            } else {
                switch (position) {
                    case 0:
                        intent = new Intent(this, MainFragmentActivity.class);
                        intent.putExtra("tabHost", "0");
                        break;
                    case 1:
                        // 充值
                        intent = new Intent(this, RechargeActivity.class);
                        break;
                    case 2:
                        // Withdraw is started through WithDrawFragment rather than an intent, so
                        // intent stays null and the menu is not finished.
                        new WithDrawFragment().start(getActivity());
                        break;
                    case 3:
                        intent = new Intent(this, MainFragmentActivity.class);
                        intent.putExtra("tabHost", "1");// 1为投资的tab
                        break;
                    case 4:
                        intent = new Intent(this, CalculatorActivity.class);
                        break;
                    case 5:
                        UserFacade.getInstance().clearUser();
                        intent = new Intent(this, LoginActivity.class);
                        break;
                    case 6:
                        // 安全退出
                        confirmLogout();
                        break;
                }
            }

        } else {
            switch (position) {
            case 0:
                intent = new Intent(this, MainFragmentActivity.class);
                intent.putExtra("tabHost", "0");
                break;
            case 1:
                intent = new Intent(this, LoginActivity.class);
                break;
            case 2:
                intent = new Intent(this, LoginActivity.class);
                break;
            case 3:
                intent = new Intent(this, CalculatorActivity.class);
                break;
            }
        }

        // Only navigation entries set intent, and the menu finishes after starting them; a
        // position with no matching case does nothing.
        if (null != intent) {
            startActivity(intent);
            finish();
        }
    }

    /**
     * Only the dialog's confirm click sends user_logout, with 1900, the same value initHandler's
     * onMessage checks in msg.what.
     */
    private void confirmLogout() {
    	MsgUtil.showConfirmDialog(this, this.getResources().getString(
    			R.string.if_sure_log_out), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				PostApi.getInstance().post("user_logout",
						1900, null, TestRightMenu.this);
			}
    	});
    }

    /**
     * Supplies one row per label; getItem returns null and getItemId returns 0, so click handling
     * relies only on the position.
     */
    class MenuAdapter extends BaseAdapter {
        String[] items ;

        MenuAdapter(String[] items) {
            this.items = items ;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when none is recycled; a recycled row just gets new text.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item_app_menu, parent, false);
            }

            ((TextView)convertView.findViewById(R.id.textView)).setText(items[position]);
            return convertView;
        }

    }

    @Override
    public Activity getActivity() {
        return this ;
    }

    @Override
    public ResolverResopnse getResolverResponse() {
        return null;
    }

    @Override
    public Handler getHandler() {
        return handler ;
    }

    @Override
    public void showLoading() {
        getLoadingDialog().showDialog();
    }

    @Override
    public void hideLoading() {
        getLoadingDialog().dismissDialog();
    }

    /**
     * Creates the dialog once and reuses it, so showLoading and hideLoading act on the same
     * instance.
     */
    @Override
    public LoadingDialog getLoadingDialog(){
        if (loadingDialog==null){
            loadingDialog = LoadingDialog.create(this);
        }
        return loadingDialog;
    }
    Handler targetHandler = null; // 退出成功后要通知的 Handler
    int targetMessage = 0;        // 发送给 targetHandler 的消息
    int targetTab = 0;            // 未设置 targetHandler 时跳转到首页的哪一个 Tab
    /**
     * Each call replaces handler with a new QtydHandler; onCreate calls it once.
     */
    public void initHandler(){
        handler = new QtydHandler(){
            @Override
            public void onMessage(Message msg) {
                switch (msg.what) {
                    // On success: show a toast, call UserFacade.logout, then either send
                    // targetMessage to targetHandler or, while targetHandler is null (its initial
                    // value), open MainFragmentActivity on targetTab (0 by default) and finish.
                    case 1900:
                        Utils.showToast(TestRightMenu.this, "安全退出成功");
                        UserFacade.getInstance().logout();
                        if (TestRightMenu.this.targetHandler != null) {
                            TestRightMenu.this.targetHandler.sendEmptyMessage(TestRightMenu.this.targetMessage);
                        } else {
                            Intent intent = new Intent(TestRightMenu.this,
                                    MainFragmentActivity.class);
                            intent.putExtra("tabHost", TestRightMenu.this.targetTab);
                            TestRightMenu.this.startActivity(intent);
                            finish();
                        }
                        break;
                    default:
                       // Any other what value is reported as a failed logout; logout is not called
                       // and the menu stays open.
                       Utils.showToast(TestRightMenu.this, "安全退出失败");
                        break;
                }
            }
        };
    }

    /**
     * The close button and the dimmed area both dismiss the menu; clicks from other views are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textmenu_close:
                finish();
                break;
            case R.id.textmenu_black:
                finish();
                break;
            default:
                break;
        }
    }

}
