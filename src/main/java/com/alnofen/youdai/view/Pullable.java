package com.alnofen.youdai.view;

/**
 * Content of a PullToRefreshLayout: says whether it may be pulled down (it is scrolled to the top)
 * or up (it is scrolled to the bottom).
 */
public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();
}
