/*
 * Feeds a fragment pager from a list of DiscoveryBean entries, each giving both the page fragment
 * and its tab title at the same position.
 */
package com.ralbenex.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import com.ralbenex.base.FragmentPagerAdapter;
import com.alnofen.youdai.bean.DiscoveryBean;

import java.util.List;

/**
 * 发现界面 数据适配器
 */
public class DiscoveryAdapter extends FragmentPagerAdapter {

    private List<DiscoveryBean> discoveryBeans;

    public DiscoveryAdapter(FragmentManager fm, List<DiscoveryBean> discoveryBeans) {
        super(fm);
        this.discoveryBeans = discoveryBeans;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Title and fragment come from the same entry, so tabs stay aligned with pages; the
        // position must lie within the list.
        return discoveryBeans.get(position).getTitle();
    }

    @Override
    public int getCount() {
        // A null list reports zero pages.
        return discoveryBeans == null ? 0 : discoveryBeans.size();
    }

    @Override
    public Fragment getItem(int position) {
        return discoveryBeans.get(position).getFragment();
    }
}
