// Stand-in for shizhefei ViewPagerIndicator (com.shizhefei.view.indicator.FixedIndicatorView), not on Maven Central.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;

/** Tabs of equal width side by side; the scroll bar is drawn under the current tab. */
public class FixedIndicatorView extends LinearLayout implements Indicator {

    private final Paint barPaint = new Paint();
    private ColorBar bar;
    private int currentItem;

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    @Override
    public void setScrollBar(ColorBar bar) {
        this.bar = bar;
        invalidate();
    }

    @Override
    public void bind(final IndicatorViewPager pager) {
        IndicatorViewPager.IndicatorPagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View tab = adapter.getViewForTab(i, i < old.length ? old[i] : null, this);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentItem(pager.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        currentItem = item;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
        }
        invalidate();
    }

    /**
     * The bar is drawn only under the selected tab and jumps there when the page changes, whereas
     * the shizhefei library slides its scroll bar along with the pager's scroll offset.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (bar == null || currentItem >= getChildCount()) {
            return;
        }
        View tab = getChildAt(currentItem);
        barPaint.setColor(bar.getColor());
        canvas.drawRect(tab.getLeft(), getHeight() - bar.getHeight(), tab.getRight(), getHeight(), barPaint);
    }
}
