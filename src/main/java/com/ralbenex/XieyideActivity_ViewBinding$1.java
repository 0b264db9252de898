package com.ralbenex;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class XieyideActivity_ViewBinding$1 extends DebouncingOnClickListener {
    final XieyideActivity_ViewBinding binding;
    final XieyideActivity activity;

    XieyideActivity_ViewBinding$1(XieyideActivity_ViewBinding binding, XieyideActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }
}
