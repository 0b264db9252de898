/*
 * Builds a two-tab pager with a DynamicsFragment titled "动态" and a NoticesFragment titled "公告",
 * then binds the tab strip to it.
 */
package com.alnofen.youdai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbenex.adapter.DiscoveryAdapter;
import com.ralbenex.app.R;
import com.alnofen.youdai.bean.DiscoveryBean;
import com.alnofen.youdai.qbc.QtydFragment;
import com.alnofen.youdai.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends QtydFragment {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        inflateView(R.layout.fragment_discovery, container);
        initViews();
        return view;
    }

    private void initViews() {
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        List<DiscoveryBean> mViewList = new ArrayList<>();
        mViewList.add(new DiscoveryBean("动态", new DynamicsFragment()));
        mViewList.add(new DiscoveryBean("公告", new NoticesFragment()));
        // Uses the child fragment manager, so both tab fragments live inside this fragment's
        // lifecycle.
        viewPager.setAdapter(new DiscoveryAdapter(getChildFragmentManager(), mViewList));

        // The strip is bound after the adapter is set, and the selected tab title uses the hsd
        // color.
        tabStrip.setViewPager(viewPager);
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.hsd));
    }

}
