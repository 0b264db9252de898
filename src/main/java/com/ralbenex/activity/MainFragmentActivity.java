/*
 * Hosts the app's main screen: four fragments share one container and are switched from a bottom
 * RadioGroup, with selectTab as the one path that updates currentTab, the radio state, the small
 * banner and the shown fragment. onCreate and onNewIntent read the tabHost extra to pick a
 * starting tab, then boolean launch extras may open other screens or override that tab. In the
 * background it fetches home info to show a timed promotional banner, and fetches update info at
 * most once per three minutes unless forced. A static reference exposes the live instance to other
 * code, and back must be pressed twice to end the process.
 */
package com.ralbenex.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.AppHomeInfoEntity;
import com.ralbenex.api.entity.SyscfgPicEntity;
import com.ralbenex.api.entity.UpdateInfoEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.App;
import com.ralbenex.base.autils.QtydAndroidUtil;
import com.ralbenex.base.qbi.QtydActivityInf;
import com.ralbenex.biz.pay.PayFacade;
import com.ralbenex.fragment.HomeFragment;
import com.ralbenex.fragment.NewInvestFragmet;
import com.ralbenex.h5.H5Launcher;
import com.ralbenex.newactivity.fragments.FindHomeFragment;
import com.ralbenex.utils.FragmentUtil;
import com.ralbenex.utils.LogUtils;
import com.ralbenex.utils.LogX;
import com.ralbenex.utils.MsgUtil;
import com.ralbenex.utils.NumberUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.ralbenex.utils.StringUtil;
import com.alnofen.youdai.bean.MainFragmentBean;
import com.alnofen.youdai.fragment.PersonFragment;
import com.alnofen.youdai.handlers.MainFragmentHandler;
import com.alnofen.youdai.qbc.QtydFragmentActivity;
import com.alnofen.youdai.qbc.QtydFragmentActivityHandler;
import com.alnofen.youdai.resolver.MainFragmentResponseResolver;
import com.alnofen.youdai.util.UpdateAppManager;
import com.alnofen.youdai.util.Utils;
import com.alnofen.youdai.webactivity.SlideshowActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 程序主页
 */
public class MainFragmentActivity extends QtydFragmentActivity implements QtydActivityInf {
    /**
     * 当前选择的底部菜单Key
     */
    public static final String TAB_HOST_KEY = "tabHost";
    public static boolean isEnabled = true;
    /**
     * Static, so the pending-exit state is shared by every instance and outlives a single
     * activity.
     */
    static Boolean backPressedOnce = false;
    private static MainFragmentActivity instance = null;
    ImageView smallBanner;
    /**
     * Index into fragments, 0 to 3 in the order they are added in onCreate; it starts at 0, the
     * first fragment.
     */
    int currentTab = 0;
    private MainFragmentBean mainBean;
    /**
     * Milliseconds of the last update request; it starts at 0, so the first checkUpdate call
     * always passes the three-minute throttle.
     */
    private long lastUpdateTime;
    /**
     * 底部菜单TAB
     */
    private RadioGroup tabGroup;
    /**
     * 主页的fragment
     */
    private ArrayList<Fragment> fragments = null;
    public final int requestCode = 101;

    /**
     * Returned by getTag for every key.
     */
    private String tag = "";

    /**
     * Returns null before any instance has run onCreate and after the latest one is destroyed.
     */
    public static MainFragmentActivity getInstance() {

        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static instance points at the most recently created activity and is cleared when
        // that activity is destroyed.
        instance = this;
        // Must run before initTabs and showDouble11Banner, since both look up views in this
        // layout.
        setContentView(R.layout.activity_main);
        StatusBarUtils.initStatusBar(this);

        // handler, bean and resolver are fields of the base activity, filled here for its own
        // request handling.
        handler = new QtydFragmentActivityHandler(this, new MainFragmentHandler());
        mainBean = new MainFragmentBean();
        bean = mainBean;
        resolver = new MainFragmentResponseResolver(this);
        App.getInstance().exit();
        // Both requests are asynchronous; their callbacks run after onCreate has built the tabs
        // and fragments.
        loadAppHomeInfo();
        checkUpdate(false);//检测最新版本
        initTabs();
        // 初始化页面，底部是fragment内容
        fragments = new ArrayList<Fragment>();
        fragments.add(new HomeFragment());
        fragments.add(new NewInvestFragmet());
        fragments.add(new FindHomeFragment());
        fragments.add(new PersonFragment());
        // List order fixes the tab indices: 0 to 3 here match the indices the RadioGroup listener
        // passes to selectTab.
        FragmentUtil.getInstance().addFragments(MainFragmentActivity.this, fragments, R.id.realtabcontent);
        // Must follow the fragments setup, because it reads fragments.size() and selectTab shows a
        // fragment from the list.
        selectTabFromIntent();
        // Runs after the tab from the extra is chosen, so the touziyemian, zhanghu and shouye
        // flags can override it.
        handleLaunchIntent();

        //获取IEMI
        LogUtils.i("TAG, getApplicationInfo().packageName;===================================" + getApplicationInfo().packageName);
        LogUtils.i("TAG, \u5f53\u524dapp\u7248\u672c\u53f7=========================" + QtydAndroidUtil.getVersionName());

        // The device id and model are read here only to be written to the log.
        TelephonyManager phoneMgr = (TelephonyManager) App.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String IMEI = phoneMgr.getDeviceId();
        LogUtils.i("TAG, \u552f\u4e00\u6807\u793aIMEI===================" + IMEI);
        //获取手机型号
        String Model = android.os.Build.MODEL;
        LogUtils.i("TAG, \u624b\u673a\u8bbe\u5907===================" + Model);

    }

    private void loadAppHomeInfo() {
        Api.main().appHomeInfo(new Callback<Result<AppHomeInfoEntity>>() {
            @Override
            public void success(Result<AppHomeInfoEntity> appHomeInfoResult, Response response) {
                handleAppHomeInfo(appHomeInfoResult, response);
            }

            // Only the first pic_list entry whose href contains "double11" is passed on; the loop
            // stops there.
            public void handleAppHomeInfo(Result<AppHomeInfoEntity> result, Response response) {
                if (!result.error()) {
                    List<AppHomeInfoEntity.PicEntity> pic_list = result.data().pic_list;

                    if (pic_list != null && pic_list.size() > 0) {
                        for (AppHomeInfoEntity.PicEntity entity:pic_list) {
                            if (entity.href.contains("double11")) {
                                showDouble11Banner(entity);
                                break;
                            }
                        }
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogX.error("error", error.toString());
            }
        });
    }

    /**
     * True while either banner form is in effect; selectTab reads it before touching smallBanner,
     * which is only assigned once this method has run.
     */
    private boolean bannerShown = false;
    /**
     * Created with the activity on the main thread, so the delayed banner collapse runs there; its
     * pending callbacks are cleared when the user closes or follows the banner.
     */
    Handler handler2 = new Handler();

    private void showDouble11Banner(final AppHomeInfoEntity.PicEntity entity) {
            final RelativeLayout layout = (RelativeLayout) findViewById(R.id.double_11);
            final LinearLayout layout1 = (LinearLayout) findViewById(R.id.duble_11_banner);
            ImageView close = (ImageView) findViewById(R.id.duble_11_banner_close);
            Button btn = (Button) findViewById(R.id.duble_11_banner_button);
            smallBanner = (ImageView) findViewById(R.id.duble_11_banner_small);
            try {
                // Both bounds are Unix seconds, compared with the current time divided down from
                // milliseconds.
                long show_time_begin = Long.parseLong(entity.show_time_begin);
                long show_time_end = Long.parseLong(entity.show_time_end);
                long currentTime = System.currentTimeMillis() / 1000;
                    //大
                    if (currentTime >= show_time_begin && currentTime <= show_time_begin + 3 * 24 * 60 * 60
                            || currentTime >= show_time_end - 2 * 24 * 60 * 60 && currentTime <= show_time_end) {
                        layout.setVisibility(View.VISIBLE);
                        layout.setClickable(true);
                        // This branch and the small-banner branch set bannerShown, and selectTab
                        // toggles the small banner only while it is true.
                        bannerShown = true;
                    } else if (currentTime >= show_time_begin && currentTime <= show_time_end) {
                        //小
                        layout.setVisibility(View.VISIBLE);
                        layout.setBackgroundColor(Color.TRANSPARENT);
                        layout.setClickable(false);
                        layout1.setVisibility(View.GONE);
                        smallBanner.setVisibility(View.VISIBLE);
                        bannerShown = true;
                    } else {
                        // Outside the whole range it hides the layout and returns before any
                        // listener or the delayed collapse is installed.
                        layout.setVisibility(View.GONE);
                        layout.setClickable(false);
                        bannerShown = false;
                        return;
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Closing collapses the large banner into the small icon and cancels the pending
            // collapse so it does not run again.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler2.removeCallbacksAndMessages(null);
                    layout1.setVisibility(View.GONE);
                    smallBanner.setVisibility(View.VISIBLE);
                    layout.setBackgroundColor(Color.TRANSPARENT);
                    layout.setClickable(false);
                }
            });
            // Collapses to the small icon like close, then opens the banner's href in
            // SlideshowActivity.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout1.setVisibility(View.GONE);
                    smallBanner.setVisibility(View.VISIBLE);
                    layout.setBackgroundColor(Color.TRANSPARENT);
                    layout.setClickable(false);
                    handler2.removeCallbacksAndMessages(null);
                    String href = entity.href;
                    Intent intent = new Intent(MainFragmentActivity.this, SlideshowActivity.class);
                    intent.putExtra("href", href);
                    startActivity(intent);
                }
            });
        smallBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String href = entity.href;
                Intent intent = new Intent(MainFragmentActivity.this, SlideshowActivity.class);
                intent.putExtra("href", href);
                startActivity(intent);
            }
        });
        // After 10000 ms the large banner collapses to the small icon, and the icon is hidden
        // again unless the first tab is showing.
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                layout1.setVisibility(View.GONE);
                smallBanner.setVisibility(View.VISIBLE);
                layout.setBackgroundColor(Color.TRANSPARENT);
                layout.setClickable(false);
                if (currentTab != 0) {
                    smallBanner.setVisibility(View.GONE);
                }
            }
        }, 10000);
    }

    private void initTabs() {
        tabGroup = (RadioGroup) findViewById(R.id.tabs);
        // Maps each radio id to its fragment index; an id outside these four is ignored.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.home) {
                    selectTab(0);
                } else if (checkedId == R.id.invest) {
                    selectTab(1);
                } else if (checkedId == R.id.discover) {
                    selectTab(2);
                } else if (checkedId == R.id.mine) {
                    selectTab(3);
                }
            }
        });
    }

    private void handleLaunchIntent() {
        // Only the first true flag in this order acts; for example, an intent with both
        // goTenderList and zhanghu opens the tender list and leaves the tab unchanged.
        if (getIntent().getBooleanExtra("goTransactionList", false)) {
            PayFacade.getInstance().openRechargeRecord(this, null);
        } else if (getIntent().getBooleanExtra("goTenderList", false)) {
            TenderListActivity.start(this);
        } else if (getIntent().getBooleanExtra("goLazyInvest", false)) {
            //智能投标: the agreement first, until it is accepted
            if (PayFacade.getInstance().isLazyInvestUnread()) {
                startActivity(new Intent(this, com.ralbenex.activity.main.LazyInvestProtocolActivity.class));
            } else {
                H5Launcher.openUrl(getActivity(), "account/lazy_settings");
            }
        } else if (getIntent().getBooleanExtra("touziyemian", false)) {
            selectTab(1);
        } else if (getIntent().getBooleanExtra("zhanghu", false)) {
            selectTab(3);
        } else if (getIntent().getBooleanExtra("shouye", false)) {
            selectTab(0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the two calls below read the new extras instead of the
        // launch intent.
        setIntent(intent);
        selectTabFromIntent();
        handleLaunchIntent();
    }

    private void selectTabFromIntent() {
        try {
            if (getIntent() != null) {
                String t = getIntent().getStringExtra(TAB_HOST_KEY);
                if (StringUtil.getInstance().isEmpty(t)) {
                    // When no string extra is present it falls back to an int extra; the default
                    // 999 is outside 0..3, so currentTab keeps its current value.
                    t = String.valueOf(getIntent().getIntExtra(TAB_HOST_KEY, 999));
                }
                // Example: a tabHost of "2" selects index 2, while "7" or "999" fails the range
                // check and leaves currentTab as it was.
                if (NumberUtil.isInRange(t, 0, fragments.size() - 1)) {
                    currentTab = Integer.valueOf(t);
                }
            }
        } catch (Exception e) {
            // Any exception while reading or parsing the extra falls back to the first tab.
            currentTab = 0;
        }
        selectTab(currentTab);
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart(getClass().getName()); // 统计页面
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears the static only if no newer instance has replaced it, so destroying an old
        // activity does not null out the live one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void selectTab(int position) {
        // Stored before the range check, so an out-of-range position changes currentTab even
        // though nothing else happens.
        currentTab = position;
        if (currentTab >= 0 && currentTab < fragments.size()) {
            // On the first tab the small icon is shown and on the others it is hidden, but only
            // once a banner has been set up.
            if (bannerShown) {
                if (position == 0) {
                    smallBanner.setVisibility(View.VISIBLE);
                } else {
                    smallBanner.setVisibility(View.GONE);
                }
            }
            // Assumes the RadioGroup's children appear in tab order; checking a button can fire
            // the group's listener, which calls back here with the mapped index.
            try {
                ((RadioButton) tabGroup.getChildAt(currentTab)).setChecked(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            FragmentUtil.getInstance().showFragment(MainFragmentActivity.this, fragments, currentTab);
        }
    }

    /**
     * 获取系统配置图片
     */
    private void loadSyscfgPic() {
        // Builds a local list of picture URLs from the response; on an error result or a network
        // failure it shows the message instead.
        Api.main().syscfgPic(883, new Callback<Result<SyscfgPicEntity>>() {
            @Override
            public void success(Result<SyscfgPicEntity> responseSyscfgEntityResult, Response response) {
                handleSyscfgPic(responseSyscfgEntityResult, response);
            }

            public void handleSyscfgPic(Result<SyscfgPicEntity> result, Response response) {
                if (result.error()) {
                    MsgUtil.show(result.info().msg);
                } else {
                    List<String> pics = new ArrayList<String>();
                    if (result.data().pic_list != null) {
                        for (SyscfgPicEntity.PicListEntity entity : result.data().pic_list) {
                            pics.add(entity.pic_info.url);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                MsgUtil.show(error.toString());
            }
        });
    }

    /**
     * 检测版本
     *
     * @param force 强制检测新版本
     */
    public void checkUpdate(final boolean force) {
        // Throttle window of 180000 ms. Example: last request at T and a call at T + 60000 gives
        // tt = T + 180000, later than now, so it is skipped unless force is true.
        long tt = lastUpdateTime + 3 * 60 * 1000;
        if (force || tt <= System.currentTimeMillis()) {
            // Set before the request, so a failed request still starts a new three-minute window.
            lastUpdateTime = System.currentTimeMillis();
            Api.main().updateInfo("2", new Callback<Result<UpdateInfoEntity>>() {
                @Override
                public void success(Result<UpdateInfoEntity> updateInfoEntityResult, Response response) {
                    handleUpdateInfo(updateInfoEntityResult, response);
                }

                public void handleUpdateInfo(Result<UpdateInfoEntity> result, Response response) {
                    if (!result.error()) {
                        int versionCode = QtydAndroidUtil.getVersionCode();
                        // A null data block becomes an empty list, so the size check below skips
                        // it.
                        List<UpdateInfoEntity.VersionListItem> apps = result.data() == null ? new ArrayList<UpdateInfoEntity.VersionListItem>() : result
                                .data().version_list;
                        if (apps != null && apps.size() > 0) {
                            UpdateInfoEntity.VersionListItem app = apps.get(0);
                            // Only the first list entry is compared; an update prompt appears only
                            // when its code is higher than the installed version code.
                            if (app.version_info.version_code > versionCode) {
                                UpdateAppManager manager = new UpdateAppManager(MainFragmentActivity.this, app, false);
                                manager.checkUpdate(force);
                            }
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back must be pressed twice within 2000 ms to exit. The flag is static, and the Timer
            // clears it on its own thread, then ends that thread.
            if (!backPressedOnce) {
                // First press: arm the flag and show a hint; a second press within 2000 ms takes
                // the exit branch.
                backPressedOnce = true;
                Utils.showToast(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f");
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        backPressedOnce = false;
                        timer.cancel();
                    }
                }, 2000);
            } else {
                // finish, then the analytics kill call, then System.exit ends the whole process
                // rather than just this activity.
                finish();
                MobclickAgent.onKillProcess(this);
                System.exit(0);
            }
        }
        // Returns false for every key, back included, and never calls the superclass handler.
        return false;
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // setToDefaults gives a font scale of 1, so on every call the resources are reset and the
        // system font size setting does not scale this activity's text.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public Object getTag(Object key) {
        return tag;
    }

    /**
     * Sets or clears only the translucent-status bit in the window flags, leaving the other flags
     * as they were, and applies the change to the window.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
