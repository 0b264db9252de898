// Stand-in for Chris Banes' Android-PullToRefresh (com.handmark.pulltorefresh.library.PullToRefreshListView), not on Maven Central.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a refresh row as its header (item position 0, as in the library, so callers'
 * positions are shifted by one) and a load-more row as its footer. Tapping the header pulls from
 * the start, tapping the footer pulls from the end; so does dragging (see PullToRefreshBase).
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private TextView headerRow;
    private TextView footerRow;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerRow = row(context, "下拉刷新");
        footerRow = row(context, "上拉加载更多");
        refreshableView.addHeaderView(headerRow, null, true);
        refreshableView.addFooterView(footerRow, null, true);
        setOnItemClickListener(null);
    }

    private static TextView row(Context context, String text) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        return row;
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = refreshableView;
        return lv.getFirstVisiblePosition() == 0
                && (lv.getChildCount() == 0 || lv.getChildAt(0).getTop() >= lv.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = refreshableView;
        int count = lv.getCount();
        return count == 0 || lv.getLastVisiblePosition() >= count - 1;
    }

    @Override
    protected void onRefreshStateChanged(boolean refreshing) {
        headerRow.setText(refreshing ? "正在刷新..." : "下拉刷新");
        footerRow.setText(refreshing ? "正在加载..." : "上拉加载更多");
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setEmptyView(View emptyView) {
        refreshableView.setEmptyView(emptyView);
    }

    /** Item clicks reach the listener with the header counted; the two rows start a refresh. */
    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view == headerRow) {
                    pull(true);
                } else if (view == footerRow) {
                    pull(false);
                } else if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
    }
}
