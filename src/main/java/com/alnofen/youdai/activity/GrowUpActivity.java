/*
 * Shows the signed-in user's growth level and growth history. onCreate sets up the title bar and
 * views, then starts two independent requests: loadUserHome fills in the level track and growth
 * figures, and loadGrowthLog appends history rows to the list adapter. Both requests share the
 * loading indicator from BaseActivity; each one shows it when it starts and hides it when it
 * succeeds or fails. The seven level labels and seven avatar views are paired by number, and the
 * level string from the server chooses which pair shows the avatar instead of the label.
 */
package com.alnofen.youdai.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.GrowUpEntity;
import com.ralbenex.api.entity.MallGrowthlogEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.library.listview.ScrollDisabledListView;
import com.ralbenex.utils.MsgUtil;
import com.ralbenex.utils.StatusBarUtils;
import com.alnofen.youdai.adapter.GrowUpAdapter;
import com.alnofen.youdai.util.StringUtils;
import com.alnofen.youdai.utils.QtydIOStreamUtil;
import com.alnofen.youdai.view.CircleView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The back button in the title bar is the only click this activity handles.
 */
public class GrowUpActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout leftButton;
    private TextView titleView,
                     growthHintView;
    TextView currentGrowthView,
            growthDistanceView,
            nextLevelHintView,
            levelV1View,
            levelV2View,
            levelV3View,
            levelV4View,
            levelV5View,
            levelV6View,
            levelV7View;
    CircleView avatarV1View,
               avatarV2View,
               avatarV3View,
               avatarV4View,
               avatarV5View,
               avatarV6View,
               avatarV7View;
    private ScrollDisabledListView logListView;
    /**
     * Starts empty and is handed to the adapter in initViews; server rows reach the adapter later
     * through addList, not through this field.
     */
    private ArrayList<MallGrowthlogEntity.LogListEntity> logList;
    private HorizontalScrollView growthScrollView;
    private LinearLayout growthContainer;
    private TextView userNameView;

    GrowUpAdapter growUpAdapter;
    /**
     * Set only in loadUserHome's success callback, and never left empty there, because a missing
     * level becomes "V1".
     */
    String userLevel = null;
    private int currentLevelIndex = 0;

    /**
     * The views must be looked up before the two loads start, because both callbacks write
     * straight into the fields that initTitleBar and initViews fill.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grow_up);
        StatusBarUtils.setStatusBar(this);
        initTitleBar();
        initViews();
        // The two requests run in parallel and may finish in either order, so neither callback may
        // rely on data from the other.
        loadUserHome();
        loadGrowthLog();
    }

    private void initTitleBar(){
        leftButton = (RelativeLayout) findViewById(R.id.rl_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.activity_grow_up_privilege);

        leftButton.setOnClickListener(this);
    }

    private void initViews(){
        levelV1View = (TextView) findViewById(R.id.grow_v1);
        levelV2View = (TextView) findViewById(R.id.grow_v2);
        levelV3View = (TextView) findViewById(R.id.grow_v3);
        levelV4View = (TextView) findViewById(R.id.grow_v4);
        levelV5View = (TextView) findViewById(R.id.grow_v5);
        levelV6View = (TextView) findViewById(R.id.grow_v6);
        levelV7View = (TextView) findViewById(R.id.grow_v7);

        avatarV1View = (CircleView) findViewById(R.id.grow_v1_user);
        avatarV2View = (CircleView) findViewById(R.id.grow_v2_user);
        avatarV3View = (CircleView) findViewById(R.id.grow_v3_user);
        avatarV4View = (CircleView) findViewById(R.id.grow_v4_user);
        avatarV5View = (CircleView) findViewById(R.id.grow_v5_user);
        avatarV6View = (CircleView) findViewById(R.id.grow_v6_user);
        avatarV7View = (CircleView) findViewById(R.id.grow_v7_user);

        currentGrowthView = (TextView) findViewById(R.id.grow_current);
        growthDistanceView = (TextView) findViewById(R.id.grow_distance);
        nextLevelHintView = (TextView) findViewById(R.id.grow_next);
        logListView = (ScrollDisabledListView) findViewById(R.id.grow_ListView);
        userNameView = (TextView) findViewById(R.id.grow_up_name);
        growthScrollView = (HorizontalScrollView) findViewById(R.id.grow_up_scroll);
        growthContainer = (LinearLayout) findViewById(R.id.grow_up_lin);
        // The scroll strip, the name bar and the container all get the same color resource so they
        // look like one band.
        growthScrollView.setBackgroundColor(getResources().getColor(R.color.hsd));
        userNameView.setBackgroundColor(getResources().getColor(R.color.hsd));
        growthContainer.setBackgroundColor(getResources().getColor(R.color.hsd));


        // A nickname takes priority; otherwise the masked username is shown if a username exists;
        // if there is neither, the label keeps the text from the layout.
        if (UserFacade.getInstance().hasNickName()) {
            userNameView.setText(UserFacade.getInstance().getNickName());
        } else if (StringUtils.getInstance().isNotEmpty(UserFacade.getInstance().getUsername())) {
            userNameView.setText(UserFacade.getInstance().getMaskedUsername());
        }

        logList = new ArrayList<>();

        // The adapter also receives the list view itself, along with the initially empty list it
        // will render.
        growUpAdapter = new GrowUpAdapter(this,logList,logListView);
        logListView.setAdapter(growUpAdapter);

    }


    @Override
    public void onClick(View v) {
        // Only rl_left is wired to this listener, so any other id falls through with no effect.
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
        }
    }


    private void loadUserHome() {
        getLoadingHelper().showLoading();
        Api.user().puserHome(new Callback<Result<GrowUpEntity>>() {
            @Override
            public void success(Result<GrowUpEntity> growUpEntityResult, Response response) {
                getLoadingHelper().hideLoading();
                // When the result is marked as an error, only the loading indicator is hidden and
                // the level views stay as the layout defines them.
                if (!growUpEntityResult.error()) {
                    userLevel = growUpEntityResult.data().user_level;
                    // An empty or null level falls back to "V1", so the equals checks below always
                    // run on a non-null string.
                    userLevel = TextUtils.isEmpty(userLevel) ? "V1" : userLevel;
                    currentGrowthView.setText(growUpEntityResult.data().current_growth);
                    growthDistanceView.setText(growUpEntityResult.data().growth_need);
                    // For levels V2 to V7 the same pattern applies: the level's own label is
                    // hidden and its avatar shown, and the level below gets its label back and its
                    // avatar hidden. For example, "V4" hides levelV4View, shows avatarV4View,
                    // shows levelV3View and hides avatarV3View, then sets the hint for reaching
                    // V5.
                    if (userLevel.equals("V2")) {
                        levelV2View.setVisibility(View.GONE);
                        avatarV2View.setVisibility(View.VISIBLE);
                        levelV1View.setVisibility(View.VISIBLE);
                        avatarV1View.setVisibility(View.GONE);
                        nextLevelHintView.setText("到达V3还需:");
                        // The user's small picture is read from a fixed folder on external
                        // storage; if the file does not exist, the avatar keeps whatever image it
                        // already had.
                        if(QtydIOStreamUtil.getInstance().fileExists("/sdcard/hsd/image/" + UserFacade.getInstance().getLitPicFileName())){
                            avatarV2View.setImageBitmap(BitmapFactory.decodeFile("/sdcard/hsd/image/" +UserFacade.getInstance().getLitPicFileName()));
                        }
                    } else if (userLevel.equals("V3")) {
                        levelV3View.setVisibility(View.GONE);
                        avatarV3View.setVisibility(View.VISIBLE);
                        levelV2View.setVisibility(View.VISIBLE);
                        avatarV2View.setVisibility(View.GONE);
                        nextLevelHintView.setText("到达V4还需:");
                        if(QtydIOStreamUtil.getInstance().fileExists("/sdcard/hsd/image/" + UserFacade.getInstance().getLitPicFileName())){
                            avatarV3View.setImageBitmap(BitmapFactory.decodeFile("/sdcard/hsd/image/" +UserFacade.getInstance().getLitPicFileName()));
                        }
                    } else if (userLevel.equals("V4")) {
                        levelV4View.setVisibility(View.GONE);
                        avatarV4View.setVisibility(View.VISIBLE);
                        levelV3View.setVisibility(View.VISIBLE);
                        avatarV3View.setVisibility(View.GONE);
                        nextLevelHintView.setText("到达V5还需:");
                        if(QtydIOStreamUtil.getInstance().fileExists("/sdcard/hsd/image/" + UserFacade.getInstance().getLitPicFileName())){
                            avatarV4View.setImageBitmap(BitmapFactory.decodeFile("/sdcard/hsd/image/" +UserFacade.getInstance().getLitPicFileName()));
                        }
                    } else if (userLevel.equals("V5")) {
                        levelV5View.setVisibility(View.GONE);
                        avatarV5View.setVisibility(View.VISIBLE);
                        levelV4View.setVisibility(View.VISIBLE);
                        avatarV4View.setVisibility(View.GONE);
                        nextLevelHintView.setText("到达V6还需:");
                        if(QtydIOStreamUtil.getInstance().fileExists("/sdcard/hsd/image/" + UserFacade.getInstance().getLitPicFileName())){
                            avatarV5View.setImageBitmap(BitmapFactory.decodeFile("/sdcard/hsd/image/" +UserFacade.getInstance().getLitPicFileName()));
                        }
                    } else if (userLevel.equals("V6")) {
                        levelV6View.setVisibility(View.GONE);
                        avatarV6View.setVisibility(View.VISIBLE);
                        levelV5View.setVisibility(View.VISIBLE);
                        avatarV5View.setVisibility(View.GONE);
                        nextLevelHintView.setText("到达V7还需:");
                        if(QtydIOStreamUtil.getInstance().fileExists("/sdcard/hsd/image/" + UserFacade.getInstance().getLitPicFileName())){
                            avatarV6View.setImageBitmap(BitmapFactory.decodeFile("/sdcard/hsd/image/" +UserFacade.getInstance().getLitPicFileName()));
                        }
                    } else if (userLevel.equals("V7")) {
                        levelV7View.setVisibility(View.GONE);
                        avatarV7View.setVisibility(View.VISIBLE);
                        levelV6View.setVisibility(View.VISIBLE);
                        avatarV6View.setVisibility(View.GONE);
                        // V7 is the top level, so the remaining-growth figure is hidden and the
                        // hint becomes a congratulation message instead of a "still needed"
                        // prompt.
                        growthDistanceView.setVisibility(View.GONE);
                        nextLevelHintView.setText("恭喜您到达最高等级:V7");
                        if(QtydIOStreamUtil.getInstance().fileExists("/sdcard/hsd/image/" + UserFacade.getInstance().getLitPicFileName())){
                            avatarV7View.setImageBitmap(BitmapFactory.decodeFile("/sdcard/hsd/image/" +UserFacade.getInstance().getLitPicFileName()));
                        }
                    }else{
                        // "V1" and any value not matched above, such as an unknown string, end up
                        // here. This branch marks V1 only and has no lower level to restore.
                        levelV1View.setVisibility(View.GONE);
                        avatarV1View.setVisibility(View.VISIBLE);
                        nextLevelHintView.setText("到达V2还需:");
                        if(QtydIOStreamUtil.getInstance().fileExists("/sdcard/hsd/image/" + UserFacade.getInstance().getLitPicFileName())){
                            avatarV1View.setImageBitmap(BitmapFactory.decodeFile("/sdcard/hsd/image/" +UserFacade.getInstance().getLitPicFileName()));
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                MsgUtil.showMessage(error.toString());
                getLoadingHelper().hideLoading();
            }
        });
    }

    private void loadGrowthLog() {
        getLoadingHelper().showLoading();
        // Asks for the growth log with the arguments 1 and 10; this screen makes no later request
        // with other values.
        Api.user().mallGrowthlog(1, 10, new Callback<Result<MallGrowthlogEntity>>() {
            @Override
            public void success(Result<MallGrowthlogEntity> mallGrowthlogEntityResult, Response response) {
                getLoadingHelper().hideLoading();
                if (!mallGrowthlogEntityResult.error()) {
                    // The returned entries are cast to ArrayList and appended through the adapter,
                    // which holds the list it was built with.
                    growUpAdapter.addList((ArrayList<MallGrowthlogEntity.LogListEntity>) mallGrowthlogEntityResult.data().log_list);
                    
                }
            }

            @Override
            public void failure(RetrofitError error) {
                MsgUtil.showMessage(error.toString());
                getLoadingHelper().hideLoading();
            }
        });
    }

}
