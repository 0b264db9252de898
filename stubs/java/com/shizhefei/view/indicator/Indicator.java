// Stand-in for shizhefei ViewPagerIndicator (com.shizhefei.view.indicator.Indicator), not on Maven Central.
package com.shizhefei.view.indicator;

import com.shizhefei.view.indicator.slidebar.ColorBar;

/** A row of tabs. IndicatorViewPager fills it from its adapter and keeps it on the current page. */
public interface Indicator {

    void setScrollBar(ColorBar bar);

    /** Rebuilds the tabs from the pager's adapter; a tab click moves the pager. */
    void bind(IndicatorViewPager pager);

    void setCurrentItem(int item);
}
