/*
 * Builds the VIP home grid of four entries, each enabled or not by member level, and opens the
 * matching screen when an entry is tapped. While memberLevel is empty, initView calls
 * loadMemberLevel. That callback stores the level and runs initView again, so the grid is rebuilt
 * once the level is known. loadVipInfo fetches the reservation count that the first entry checks.
 * V7 can use all four entries, V5 and V6 only customer service, and other levels none.
 */
package com.ralbenex.activity.vipcustom;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralbenex.api.Api;
import com.ralbenex.api.base.Result;
import com.ralbenex.api.entity.PUserInfoEntity;
import com.ralbenex.api.entity.VipInfoEntity;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseFragment;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.MsgUtil;
import com.alnofen.youdai.adapter.CustomHomeGridAdapter;
import com.alnofen.youdai.util.Utils;
import com.alnofen.youdai.view.GrapeGridView;
import com.alnofen.youdai.vo.FunctionVO;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VIPFragment extends BaseFragment implements View.OnClickListener {

    public String memberLevel = ""; // 会员等级
    private TextView backIcon; // 返回图标
    private GrapeGridView gridView;
    private ArrayList<FunctionVO> functions = null;
    private CustomHomeGridAdapter gridAdapter = null;
    /**
     * Replaced with the server data only when a vipCustomIndex reply reports no error; otherwise
     * it stays the empty entity created in loadVipInfo.
     */
    VipInfoEntity vipInfo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vip;
    }


    private void loadVipInfo() {
        // A fresh entity is set before the request, so the click handler has an object to read
        // even if the call fails or returns an error.
        vipInfo = new VipInfoEntity();
        Api.main().vipCustomIndex(new Callback<Result<VipInfoEntity>>() {
            void handleResult(Result<VipInfoEntity> result, Response response) {
                if (!result.error()) {
                    vipInfo = result.data();
                }
            }

            @Override
            public void success(Result<VipInfoEntity> result, Response response) {
                handleResult(result, response);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Nothing sets memberLevel, so it is taken from the user's level (puser_home); the grid is
     * then built again for it.
     */
    private void loadMemberLevel() {
        // Updates only when the level is non-empty and the fragment is still added, since initView
        // reaches into the fragment's views and activity. On the second initView the level is no
        // longer empty, so no further fetch starts; an empty level leaves every entry locked.
        Api.main().puserHome(new Callback<Result<PUserInfoEntity>>() {
            @Override
            public void success(Result<PUserInfoEntity> result, Response response) {
                if (!result.error() && !TextUtils.isEmpty(result.data().user_level) && isAdded()) {
                    memberLevel = result.data().user_level;
                    initView();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    @Override
    public void initView() {
        // On the first run the level is still empty, so the grid below is built with every entry
        // locked until the fetched level triggers a rebuild. Each run also reloads vipInfo.
        if (memberLevel.equals("")) {
            loadMemberLevel();
        }
        loadVipInfo();


        findView(R.id.custom_home_back).setOnClickListener(this);
        Typeface iconFont = IconFontUtil.getTypeface();
        gridView = (GrapeGridView) findView(R.id.custom_home_grid);
        backIcon = (TextView) findView(R.id.custom_home_back_icon);
        backIcon.setTypeface(iconFont);

        functions = new ArrayList<FunctionVO>();
        // Item order must match positions 0–3 in the click switch below. Items built with the
        // three extra "153" arguments are exactly those whose click is refused at the current
        // level.
        if (memberLevel.equals("V5") || memberLevel.equals("V6") || memberLevel.equals("V7")) {
            if (memberLevel.equals("V7")) {
                functions.add(new FunctionVO("我要预约", null, "0", R.string.woyao_yuyue));
            } else {
                functions.add(new FunctionVO("我要预约", null, "0", R.string.woyao_yuyue, "153", "153", "153"));
            }
            functions.add(new FunctionVO("专属客服", null, "0", R.string.zhuanshu_kefu));
            if (memberLevel.equals("V7")) {
                functions.add(new FunctionVO("我的VIP订制", null, "0", R.string.wode_dingzhi));
                functions.add(new FunctionVO("查看预约状态", null, "0", R.string.chakan_zhuangtai));
            } else {
                functions.add(new FunctionVO("我的VIP订制", null, "0", R.string.wode_dingzhi, "153", "153", "153"));
                functions.add(new FunctionVO("查看预约状态", null, "0", R.string.chakan_zhuangtai, "153", "153", "153"));
            }
        } else {
            functions.add(new FunctionVO("我要预约", null, "0", R.string.woyao_yuyue, "153", "153", "153"));
            functions.add(new FunctionVO("专属客服", null, "0", R.string.zhuanshu_kefu, "153", "153", "153"));
            functions.add(new FunctionVO("我的VIP订制", null, "0", R.string.wode_dingzhi, "153", "153", "153"));
            functions.add(new FunctionVO("查看预约状态", null, "0", R.string.chakan_zhuangtai, "153", "153", "153"));
        }

        gridAdapter = new CustomHomeGridAdapter(getActivity(), functions, gridView.getNumColumns());
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                try {
                    switch (position) {
                        case 0:
                            // Reservation is refused once vipInfo reports three or more
                            // applications; the count comes from the latest loadVipInfo reply.
                            if (memberLevel.equals("V7")) {

                                if (vipInfo.apply_num >= 3) {
                                    Utils.showToast(getActivity(), "处于审核状态中的预约申请最多3个");
                                } else {
                                    intent = new Intent(getActivity(), CustomStartActivity.class);
                                }
                            } else {
                                showV7Tip();
                            }
                            break;
                        case 1:
                            if (memberLevel.equals("V5") || memberLevel.equals("V6") || memberLevel.equals("V7")) {
                                intent = new Intent(getActivity(), CustomKeFuActivity.class);
                            } else {
                                showV5Tip();
                            }
                            break;
                        case 2:
                            if (memberLevel.equals("V7")) {
                                intent = new Intent(getActivity(), CustomMyActivity.class);
                            } else {
                                showV7Tip();
                            }
                            break;
                        case 3:
                            if (memberLevel.equals("V7")) {
                                intent = new Intent(getActivity(), CustomStateActivity.class);
                            } else {
                                showV7Tip();
                            }
                            break;
                        default:
                            break;
                    }
                    // intent stays null when access is refused or the reservation limit is
                    // reached, so nothing is started.
                    if (intent != null) {
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.custom_home_back:
                goBack();
                break;
            default:
                break;
        }
    }

    /**
     * Shown for positions 0, 2 and 3 below V7; showV5Tip covers position 1 below V5.
     */
    final void showV7Tip() {
        MsgUtil.showMessage(getActivity(), "“VIP订制”为V7用户专享特权,升级成为V7会员即可拥有更多会员专享特权哦！");
    }

    final void showV5Tip() {
        MsgUtil.showMessage(getActivity(), "V5及以上会员可享此特权,随时随地解答您的疑问.");
    }

}
