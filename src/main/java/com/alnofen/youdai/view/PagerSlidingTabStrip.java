/*
 * setViewPager rebuilds one equal-width tab per page title. It wires each tab's tap to the page of
 * the same index and listens for page changes. updateTabs recolours the tabs from the pager's
 * current item and triggers a redraw, and onDraw puts a 2dp line under the current tab.
 */
package com.alnofen.youdai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs, one per page title of a ViewPager; a tap turns the pager, and the current tab is
 * drawn in the selected colour with a line under it.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    private final Paint paint = new Paint();
    private ViewPager pager;
    private int selectedTextColor = 0xffff6633, textColor = 0xff666666;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; without this the underline would never be drawn.
        setWillNotDraw(false);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Tabs from an earlier pager are dropped before new ones are added.
        removeAllViews();
        // A pager without an adapter gets no tabs.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // Each listener captures its own final copy of the index.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            // A zero width with weight 1 shares the row equally between the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A page change recolours the tabs and moves the underline through the redraw.
                updateTabs();
            }
        });
        updateTabs();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(pager != null && i == pager.getCurrentItem() ? selectedTextColor : textColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No line is drawn when there is no pager or the current page has no tab.
        if (pager == null || pager.getCurrentItem() >= getChildCount()) {
            return;
        }
        View tab = getChildAt(pager.getCurrentItem());
        paint.setColor(selectedTextColor);
        // The line spans the current tab and is 2dp tall at the bottom, 6px at density 3.
        canvas.drawRect(tab.getLeft(), getHeight() - 2 * getResources().getDisplayMetrics().density, tab.getRight(), getHeight(), paint);
    }
}
