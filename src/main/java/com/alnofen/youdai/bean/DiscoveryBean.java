/*
 * Pairs a tab title with the fragment shown under it.
 */
package com.alnofen.youdai.bean;

import android.app.Fragment;

import com.alnofen.youdai.qbc.QtydFragment;

/** 发现页的一个标签: 标题和它的 Fragment. */
public class DiscoveryBean {

    private final String title;
    private final QtydFragment fragment;

    public DiscoveryBean(String title, QtydFragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public CharSequence getTitle() {
        return title;
    }

    /**
     * Hands the QtydFragment back as a platform Fragment, so callers need not know its subtype.
     */
    public Fragment getFragment() {
        return fragment;
    }
}
