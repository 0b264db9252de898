package com.ralbenex.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import com.ralbenex.base.FragmentPagerAdapter;

import java.util.List;

/**
 * 常见的投资界面页面 数据适配器
 */

public class InvestAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public InvestAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    /**
     * Leaves fragments null, so getCount reports zero pages.
     */
    public InvestAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return fragments == null ? 0 : fragments.size();
    }
}
