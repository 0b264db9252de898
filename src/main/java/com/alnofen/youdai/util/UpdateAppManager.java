/*
 * checkUpdate builds one dialog from the version entry given to the constructor. The title carries
 * the version number and the message the notes. Tapping the update button opens down_url in a
 * viewer. When mandatory is set, the dialog cannot be cancelled and has no later button, and its
 * update button is rewired so that tapping it leaves the dialog open.
 */
package com.alnofen.youdai.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.ralbenex.api.entity.UpdateInfoEntity;

/**
 * Offers a newer version: a dialog with the version and its notes; "更新" opens the download
 * address. A mandatory update cannot be dismissed.
 */
public class UpdateAppManager {

    private final Activity activity;
    private final UpdateInfoEntity.VersionListItem app;
    private final boolean mandatory;

    public UpdateAppManager(Activity activity, UpdateInfoEntity.VersionListItem app, boolean mandatory) {
        this.activity = activity;
        this.app = app;
        this.mandatory = mandatory;
    }

    /**
     * @param force the user asked for the check; the offer is shown either way.
     */
    public void checkUpdate(boolean force) {
        // Nothing is shown without version info, or when the activity is finishing and can no
        // longer host a dialog.
        if (app == null || app.version_info == null || activity.isFinishing()) {
            return;
        }
        final String url = app.version_info.down_url;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + (app.version_info.version_no == null ? "" : app.version_info.version_no))
                .setMessage(app.version_info.version_remark == null ? "" : app.version_info.version_remark)
                .setCancelable(!mandatory)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty or null address makes the button do nothing.
                        if (!TextUtils.isEmpty(url)) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    }
                });
        // Only an optional update offers a way to put it off.
        if (!mandatory) {
            builder.setNegativeButton("以后再说", null);
        }
        // show() must come first: getButton returns null until the dialog has been created.
        AlertDialog dialog = builder.show();
        if (mandatory) {
            // A listener set directly on the button replaces the dialog's own handling, which
            // would dismiss it. The mandatory dialog therefore stays open after the download page
            // opens.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(url)) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }
            });
        }
    }
}
