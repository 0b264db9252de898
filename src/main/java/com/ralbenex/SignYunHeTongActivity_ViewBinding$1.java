package com.ralbenex;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SignYunHeTongActivity_ViewBinding$1 extends DebouncingOnClickListener {
    final SignYunHeTongActivity_ViewBinding binding;
    final SignYunHeTongActivity activity;

    SignYunHeTongActivity_ViewBinding$1(SignYunHeTongActivity_ViewBinding binding, SignYunHeTongActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }
}
