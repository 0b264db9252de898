/*
 * Replaces the WebView's default handling of JavaScript alert, confirm and prompt with native
 * AlertDialogs, and leaves the other callbacks to WebChromeClient. Each of the three handlers
 * returns true to claim the dialog. Each settles the page's JsResult through small listener
 * classes: ConfirmResult and ConfirmPrompt confirm it, and CancelResult cancels it from its button
 * or from the dialog's cancel. All three dialogs share the KeyBlocker key listener.
 */
package com.talvatia.mobile.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

public class FyWebChromeClient extends WebChromeClient {

    /**
     * This only defers to WebChromeClient, as do onCreateWindow, onJsBeforeUnload and the
     * progress, icon, title and focus callbacks.
     */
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
        builder.setOnKeyListener(new KeyBlocker());
        builder.setCancelable(false);
        builder.create().show();
        // The result is confirmed right after the dialog is shown, so the page's script resumes at
        // once and the button only closes the dialog.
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
        // The positive button confirms and the neutral one cancels, so the script's confirm() call
        // gets true or false.
        builder
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定",
                        new ConfirmResult(result))
                .setNeutralButton("取消",
                        new CancelResult(result));

        // This covers a cancel that bypasses the buttons, so the page is not left waiting on an
        // unsettled result.
        builder.setOnCancelListener(new CancelResult(result));
        builder.setOnKeyListener(new KeyBlocker());
        builder.create().show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url,
                              String message, String defaultValue,
                              JsPromptResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("对话框").setMessage(message);
        // The single-line field starts with the page's default value, and a null default shows as
        // empty. ConfirmPrompt reads the field only when the positive button is pressed.
        EditText editText = new EditText(view.getContext());
        editText.setSingleLine();
        editText.setText(defaultValue);
        builder.setView(editText)
                .setPositiveButton("确定",
                        new ConfirmPrompt(result, editText))
                .setNeutralButton("取消",
                        new CancelResult(result));
        // Cancelling the prompt reports no value, which the page's prompt() call sees as null.
        builder.setOnCancelListener(new CancelResult(result));
        builder.setOnKeyListener(new KeyBlocker());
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

    /** Swallows the back key, so that only the dialog's buttons close it. */
    static class KeyBlocker implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog,
                             int keyCode, KeyEvent event) {
            // This returns true for both the key-down and key-up of back, consuming them; other
            // keys fall through to the dialog's default handling.
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
    }

    /** Confirms the page's alert or confirm. */
    static class ConfirmResult implements DialogInterface.OnClickListener {
        private final JsResult result;

        ConfirmResult(JsResult result) {
            this.result = result;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            result.confirm();
        }
    }

    /** Cancels the page's confirm or prompt, by button or by the dialog's cancel. */
    static class CancelResult implements DialogInterface.OnClickListener,
            DialogInterface.OnCancelListener {
        private final JsResult result;

        CancelResult(JsResult jsResult) {
            this.result = jsResult;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            result.cancel();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // This runs when the dialog is cancelled rather than closed by a button.
            this.result.cancel();
        }
    }

    /** Answers the page's prompt with the text typed into the dialog. */
    static class ConfirmPrompt implements DialogInterface.OnClickListener {
        private final JsPromptResult result;
        private final EditText editText;

        ConfirmPrompt(JsPromptResult result, EditText editText) {
            this.result = result;
            this.editText = editText;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The text is read at click time, so any edits made up to then are returned.
            result.confirm(editText.getText().toString());
        }
    }
}
