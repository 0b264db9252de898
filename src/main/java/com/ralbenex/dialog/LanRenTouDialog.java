package com.ralbenex.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Note shown over the lazy-invest (懒人投) protocol: read it before turning lazy invest on.
 */
public class LanRenTouDialog {

    private final AlertDialog.Builder builder;

    public LanRenTouDialog(Context context) {
        builder = new AlertDialog.Builder(context).setTitle("懒人投")
                .setMessage("开启懒人投后，系统将按您的设置自动为您投资。请先仔细阅读《懒人投服务协议》，同意后再开启。")
                .setPositiveButton("我知道了", null);
    }

    public void show() {
        builder.show();
    }
}
