package com.ralbenex.base.qbi;

/**
 * Hooks a host calls on the fragments of its pages (load, refresh, type filter). The list
 * fragments name them each their own way; every hook does nothing unless the fragment has it.
 */
public interface QtydFragmentInf {

    /** load what was set before the view existed (WebViewFragment) */
    default void applyPendingLoad() {
    }

    default void refreshData() {
    }

    default void loadFirstPage() {
    }

    default void loadMoreData() {
    }

    default void loadNextPage() {
    }

    default void reload() {
    }

    default void reloadData() {
    }

    default void onTitleRefresh() {
    }

    default void onRefreshStarted() {
    }

    default void onTypeSelected(String type) {
    }

    default void filterByType(String type) {
    }
}
