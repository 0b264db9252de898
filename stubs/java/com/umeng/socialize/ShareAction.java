// Stand-in for Umeng social share (com.umeng.socialize.ShareAction), not on Maven Central.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * No platform SDK is present, so nothing is sent: share() reports onStart and then onCancel to the
 * callback on the main thread. open() shows the board as a list dialog; a tap goes to the board
 * listener if one is set, otherwise it shares to the tapped platform.
 */
public class ShareAction {

    private final Activity activity;
    private final List<SHARE_MEDIA> displayList = new ArrayList<SHARE_MEDIA>();
    private final List<SnsPlatform> buttons = new ArrayList<SnsPlatform>();
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;
    private String text;
    private Object media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        this.callback = listeners.length > 0 ? listeners[0] : null;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList.clear();
        displayList.addAll(Arrays.asList(platforms));
        return this;
    }

    /**
     * The icon and grayIcon arguments are ignored in this stub, so the board shows only the word;
     * Umeng shows the named icon for the button on its share board.
     */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        buttons.add(new SnsPlatform(keyword, showWord));
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    /**
     * Nothing reaches a platform in this stub: with a callback set, it always posts onStart and
     * then onCancel, whereas Umeng's share sends the text and media to the chosen platform and
     * reports the real result.
     */
    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target);
                listener.onCancel(target);
            }
        });
    }

    public void open() {
        final List<SnsPlatform> entries = new ArrayList<SnsPlatform>();
        for (SHARE_MEDIA m : displayList) {
            entries.add(new SnsPlatform(m.name(), m.name()));
        }
        entries.addAll(buttons);
        String[] words = new String[entries.size()];
        for (int i = 0; i < words.length; i++) {
            words[i] = entries.get(i).mShowWord;
        }
        new AlertDialog.Builder(activity).setItems(words, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SHARE_MEDIA m = which < displayList.size() ? displayList.get(which) : null;
                if (boardListener != null) {
                    boardListener.onclick(entries.get(which), m);
                } else if (m != null) {
                    setPlatform(m).share();
                }
            }
        }).show();
    }
}
