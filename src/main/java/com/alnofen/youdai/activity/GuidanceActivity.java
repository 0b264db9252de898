/*
 * Runs a swipeable first-launch guide. onCreate builds one ImageView per guide image, feeding a
 * ViewPager, plus one clickable dot per image. Page changes and dot taps both go through
 * updateIndicator, which keeps exactly one dot enabled and records its index in currentIndex. The
 * login and home buttons appear only on the last page, and each one starts its target screen and
 * closes the guide. Analytics page tracking runs in onResume and onPause.
 */
package com.alnofen.youdai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ralbenex.activity.MainFragmentActivity;
import com.ralbenex.app.R;
import com.ralbenex.base.BaseActivity;
import com.ralbenex.newactivity.login.LoginActivity;
import com.ralbenex.utils.ChannelUtil;
import com.alnofen.youdai.adapter.GuidanceAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuidanceActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private GuidanceAdapter m_adapter;
    private ImageView login_btn;
    private ImageView home_btn;
    /**
     * Holds one dot per guide image; index i matches pager page i, and the view's tag holds the
     * same i for click handling.
     */
    private ImageView[] dots;
    private int currentIndex;


    /**
     * Filled once in onCreate; its size sets which page counts as last in onPageSelected.
     */
    private List<View> pageViews = new ArrayList<>();

    private static final int[] guideImages = {
            R.drawable.tutorail_1, R.drawable.tutorail_2,
            R.drawable.tutorail_3, R.drawable.tutorail_4
    };

    /**
     * Differs from guideImages only in the first picture, so both arrays have the same length and
     * the dot count does not depend on the channel.
     */
    private static final int[] baiduGuideImages = {
            R.drawable.tutorail_1_baidu, R.drawable.tutorail_2,
            R.drawable.tutorail_3, R.drawable.tutorail_4
    };

    /**
     * Checked again on every call instead of cached; the page loop, the dot array and the bounds
     * checks all use its length.
     */
    private int[] selectGuideImages() {
        //是百度渠道的导航图
        if ("app:baiduzr".equals(ChannelUtil.getChannel())) {
            return baiduGuideImages;
        } else {
            return guideImages;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because Android does not accept
        // window feature requests once the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidance);

        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < selectGuideImages().length; i++) {
            ImageView iv = new ImageView(GuidanceActivity.this);
            iv.setLayoutParams(mParams);
            // Glide loads each drawable into its page view asynchronously, so the pages can appear
            // before their images finish decoding.
            Glide.with(GuidanceActivity.this).load(selectGuideImages()[i]).into(iv);
            pageViews.add(iv);
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        m_adapter = new GuidanceAdapter(pageViews);
        viewPager.setAdapter(m_adapter);
        viewPager.setOnPageChangeListener(this);

        //add button
        login_btn = (ImageView) findViewById(R.id.button1);
        home_btn = (ImageView) findViewById(R.id.button2);
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuidanceActivity.this, LoginActivity.class);
                intent.putExtra("index","1");
                startActivity(intent);
                // Finishing here removes the guide from the back stack, so pressing Back after
                // logging in does not return to it.
                finish();
            }
        });
        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(GuidanceActivity.this, MainFragmentActivity.class);
                // The extra "tabHost" with value 0 is passed to the main screen; the login button
                // instead sends "index" as the string "1".
                intent.putExtra("tabHost", 0);
                startActivity(intent);
                finish();
            }
        });

        initIndicators();
    }

    private void initIndicators() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

        dots = new ImageView[selectGuideImages().length];
        // Converts 20 dp to pixels for the current screen; at a density of 2.0 each dot is 40 by
        // 40 pixels.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        // 循环取得小点图片
        for (int i = 0; i < dots.length; i++) {
            ImageView dot = new ImageView(this);
            // The enabled flag marks the current page: every dot starts disabled and only
            // dots[currentIndex] is turned on.
            dot.setEnabled(false);
            dot.setTag(i);
            dot.setOnClickListener(this);
            dot.setImageResource(R.drawable.point);
            dots[i] = dot;
            ll.addView(dot, params);
        }
        currentIndex = 0;
        dots[currentIndex].setEnabled(true);
    }

    /**
     * 设置当前页
     */
    private void setPage(int currentPage) {
        //跳到滑动的页面
        if (currentPage >= 0 && currentPage < selectGuideImages().length) {
            viewPager.setCurrentItem(currentPage);
        }
    }

    private void updateIndicator(int currentPage) {
        //改变小圆点
        if (currentPage < 0 || currentPage > selectGuideImages().length - 1 || currentIndex == currentPage) {
            return;
        }

        // The new dot is enabled before the old one is disabled. The early return above for
        // currentIndex == currentPage matters, because without it this pair would switch off the
        // very dot it had just switched on.
        dots[currentPage].setEnabled(true);
        dots[currentIndex].setEnabled(false);

        currentIndex = currentPage;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        updateIndicator(position);
        // Compares against the last index, so with four images the buttons show only at position 3
        // and are hidden again when the user swipes back.
        if (position == pageViews.size() - 1) {
            login_btn.setVisibility(View.VISIBLE);
            home_btn.setVisibility(View.VISIBLE);
        } else {
            login_btn.setVisibility(View.GONE);
            home_btn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag was set as an int in initIndicators, so unboxing it gives the page index. If the
        // pager has already reported the change, the second updateIndicator call returns early
        // because currentIndex already matches.
        int position = (Integer) v.getTag();
        setPage(position);
        updateIndicator(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking begins on resume and ends in onPause, so each visible period of the guide
        // is counted as one page view.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

}
