package com.talvatia.mobile.view;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

public class FyWebChromeClient extends WebChromeClient {

    @Override
    public void onCloseWindow(WebView view) {
        super.onCloseWindow(view);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog,
                                  boolean isUserGesture, Message resultMsg) {
        return super.onCreateWindow(view, isDialog, isUserGesture,
                resultMsg);
    }

    @Override
    public boolean onJsAlert(WebView view, String url,
                             String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("提示").setMessage(message)
                .setPositiveButton("确定", null);
        builder.setOnKeyListener(new FyWebChromeClient$1(this));
        builder.setCancelable(false);
        builder.create().show();
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url,
                                    String message, JsResult result) {
        return super.onJsBeforeUnload(view, url, message,
                result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url,
                               String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定",
                        new FyWebChromeClient$2(this, result))
                .setNeutralButton("取消",
                        new FyWebChromeClient$3(this, result));

        builder.setOnCancelListener(new FyWebChromeClient$4(this, result));
        builder.setOnKeyListener(new FyWebChromeClient$5(this));
        builder.create().show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url,
                              String message, String defaultValue,
                              JsPromptResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("对话框").setMessage(message);
        EditText editText = new EditText(view.getContext());
        editText.setSingleLine();
        editText.setText(defaultValue);
        builder.setView(editText)
                .setPositiveButton("确定",
                        new FyWebChromeClient$6(this, result, editText))
                .setNeutralButton("取消",
                        new FyWebChromeClient$7(this, result));
        builder.setOnKeyListener(new FyWebChromeClient$8(this));
        builder.create().show();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onRequestFocus(WebView view) {

        super.onRequestFocus(view);
    }

}
