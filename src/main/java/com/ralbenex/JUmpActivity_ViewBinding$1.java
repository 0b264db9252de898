package com.ralbenex;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class JUmpActivity_ViewBinding$1 extends DebouncingOnClickListener {
    final JUmpActivity_ViewBinding binding;
    final JUmpActivity activity;

    JUmpActivity_ViewBinding$1(JUmpActivity_ViewBinding binding, JUmpActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked();
    }
}
