/*
 * Pages a ViewPager through a fixed list of prebuilt views. Each view is its own page key:
 * instantiateItem adds the view at that position and returns it, and destroyItem removes the same
 * view by position.
 */
package com.alnofen.youdai.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 图片适配器
 */
public class AdViewPagerAdapter extends PagerAdapter {  
    /**
     * Held as given. Each entry must be a distinct view with no other parent, since it is added
     * straight into the pager.
     */
    private List<View> views;  
  
    public AdViewPagerAdapter(List<View> views) {  
        this.views = views;  
    }  
  
    @Override  
    public void destroyItem(View container, int position, Object object) {  
        ( (ViewPager) container).removeView(views.get(position));  
    }  
  
    @Override  
    public int getCount() {  
        return views.size();  
    }  
  
    @Override  
    public Object instantiateItem(ViewGroup container, int position) {  
        ((ViewPager)container).addView(views.get(position));
        return views.get(position);  
    }  
  
    @Override  
    public boolean isViewFromObject(View view, Object object) {  
        // A plain identity check is enough because instantiateItem returns the very view it added.
        return view == object;  
    }  
}
