/*
 * Hosts three coupon tabs: a ViewPager linked to a tab indicator, plus a header back button and an
 * exchange button. tabAdapter supplies the tab title views and empty placeholder page views for
 * the indicator. The page content comes from a FragmentPagerAdapter over CashFragment,
 * RedTicketFragment and YearsOfFragment, in that order. When the page changes, the listener stores
 * currentPosition and redraws the tabs, so the active title is red and the others black.
 * selectedTab picks the starting page, and a ButterKnife-bound layout gives a second way back
 * through goBack.
 */
package com.ralbenex.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralbenex.app.R;
import com.ralbenex.base.BaseFragment;
import com.ralbenex.base.FragmentPagerAdapter;
import com.ralbenex.utils.IconFontUtil;
import com.ralbenex.utils.LogUtils;
import com.ralbenex.utils.LogX;
import com.alnofen.youdai.activity.RedpacketExchangeActivity;
import com.alnofen.youdai.fragment.CashFragment;
import com.alnofen.youdai.fragment.YearsOfFragment;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import java.util.ArrayList;

public class RedPacketFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Index into fragments; public so a caller can set it before initView, which reads it once to
     * choose the first page.
     */
    public int selectedTab = 0;
    /**
     * Index of the tab drawn in red; starts at 0 and changes only in the indicator page-change
     * listener.
     */
    int currentPosition;
    /**
     * Order must match the titles in tabAdapter, since tab position and page position are the same
     * index.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private IndicatorViewPager indicatorViewPager;
    private PagerAdapter pagerAdapter;
    private ViewPager viewPager;

    IndicatorViewPager.IndicatorPagerAdapter tabAdapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {

        // getCount returns the length of this array, so adding a tab needs both a title here and a
        // fragment in fragments.
        String[] titles = new String[]{"现金券", "红包券", "年化券"};

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A reused view may still hold another position's title and color, so the title is
            // bound again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_common, container, false);
            }
            bindTabTitle(position, convertView);
            LogX.debug("getViewForTab", "position:" + position);
            return convertView;
        }

        @Override
        public View getViewForPage(int postion, View convertView, ViewGroup container) {
            // The pages are empty placeholders filling the container (-1 is MATCH_PARENT); the
            // visible content comes from the fragments.
            if (convertView == null) {
                convertView = new View(getActivity());
                convertView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            }
            LogX.debug("getViewForPage", "getViewForPage :" + postion);
            return convertView;
        }

        private void bindTabTitle(int position, View convertView) {
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            tvTitle.setText(titles[position]);
            if (position == currentPosition)
                tvTitle.setTextColor(Color.RED);
            else
                tvTitle.setTextColor(Color.BLACK);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_redpacket;
    }

    @Override
    public void initView() {
        initHeader();
        viewPager = (ViewPager) findView(R.id.viewPager);
        Indicator indicator = (Indicator) findView(R.id.indicator);
        // Red scroll bar under the active tab, 5 units thick.
        indicator.setScrollBar(new ColorBar(getActivity(), Color.RED, 5));
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(tabAdapter);
        // Added in the same order as the tab titles.
        fragments.add(new CashFragment());
        fragments.add(new RedTicketFragment());
        fragments.add(new YearsOfFragment());

        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                currentPosition = currentItem;
                // Makes the indicator ask for the tab views again, so bindTabTitle recolors them
                // against the new currentPosition.
                tabAdapter.notifyDataSetChanged();
            }
        });
        // Serves the prebuilt fragments by index through the activity's fragment manager.
        pagerAdapter = new FragmentPagerAdapter(getActivity().getFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };

        viewPager.setAdapter(pagerAdapter);
        // Applied after the adapter is set, so the chosen page exists when the ViewPager moves to
        // it.
        viewPager.setCurrentItem(selectedTab);
    }

    public void initHeader() {
        TextView tvIcon = (TextView) findView(R.id.tvHeaderBack);
        tvIcon.setTypeface(IconFontUtil.getTypeface());
        findView(R.id.rlHeaderBack).setOnClickListener(this);
        findView(R.id.redpacket_duihuan).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlHeaderBack:
                LogUtils.debug("TAG,就是点击了我的礼券的返回");
                goBack();
                break;
            case R.id.redpacket_duihuan:
                Intent intent = new Intent(getActivity(), RedpacketExchangeActivity.class);
                startActivity(intent);
                break;
        }
    }
    Unbinder unbinder;
    @BindView(R.id.rl_back_mycoupon)
    RelativeLayout rlBackMycoupon;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from the base class; binding it here fills rlBackMycoupon and wires
        // onViewClicked, and onDestroyView releases both through unbinder.
        View view =  super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Second back action, reached through the bound layout instead of rlHeaderBack.
     */
    @OnClick(R.id.rl_back_mycoupon)
    public void onViewClicked() {
        LogUtils.debug("TAG, 我的礼券的返回点击了");
        goBack();
    }
}
