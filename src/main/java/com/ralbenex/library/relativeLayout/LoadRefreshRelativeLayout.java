package com.ralbenex.library.relativeLayout;

import android.content.Context;
import android.util.AttributeSet;

import com.alnofen.youdai.view.PullToRefreshLayout;
import com.ralbenex.base.qbi.QtydFragmentInf;

/**
 * Pull-to-refresh / load-more layout whose listener takes no arguments; finishSuccess ends
 * either.
 */
public class LoadRefreshRelativeLayout extends PullToRefreshLayout {

    private OnRefreshListener onRefreshListener;

    public LoadRefreshRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void finishSuccess() {
        finish();
    }

    @Override
    protected void onPulledDown() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    @Override
    protected void onPulledUp() {
        if (onRefreshListener != null) {
            onRefreshListener.onLoadMore();
        }
    }

    /**
     * Screens that refresh or load otherwise keep the empty defaults. The older list fragments name
     * the two hooks after QtydFragmentInf (refreshData/loadMoreData, loadFirstPage/loadNextPage).
     */
    public interface OnRefreshListener {
        default void onRefresh() {
            if (this instanceof QtydFragmentInf) {
                ((QtydFragmentInf) this).refreshData();
                ((QtydFragmentInf) this).loadFirstPage();
            }
        }

        default void onLoadMore() {
            if (this instanceof QtydFragmentInf) {
                ((QtydFragmentInf) this).loadMoreData();
                ((QtydFragmentInf) this).loadNextPage();
            }
        }
    }
}
