/*
 * Wraps the UMeng push and share SDKs for the app: push aliases are added or removed on a shared
 * thread pool so the caller's thread never waits, and sharing goes through ShareAction. Platform
 * names from strings are mapped to SHARE_MEDIA values, either singly or as a list. Every share
 * call builds the same web-link card through createWeb and differs only in whether a picker panel
 * is opened or one platform is shared directly. The image helpers produce the UMImage used as the
 * card thumbnail.
 */
package com.ralbenex.base.autils;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.ralbenex.deprecated.thread.QtydThreadPool;
import com.alnofen.youdai.constants.AndroidGlobalConstants;
import com.alnofen.youdai.utils.QtydFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class QtydUMengUtil {

    public static QtydUMengUtil create() {
        return new QtydUMengUtil();
    }

    /**
     * The alias type string is converted through QtydFactory before reaching the push agent, and
     * no callback is passed, so the result is only visible through the printed stack trace on
     * failure.
     */
    public void addAliasInBackground(final String type, final String alias) {
        QtydThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AndroidGlobalConstants.pushAgent.addAlias(QtydFactory.getInstance().convert(type), alias, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Mirrors addAliasInBackground, but any exception is swallowed without logging.
     */
    public void removeAliasInBackground(final String type, final String alias) {
        QtydThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AndroidGlobalConstants.pushAgent.removeAlias(QtydFactory.getInstance().convert(type), alias, null);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Matching ignores case, so "QQ" and "qq" both give QQ.
     */
    public SHARE_MEDIA toShareMedia(String platform) {
        if (platform.equalsIgnoreCase("qzone"))
            return SHARE_MEDIA.QZONE;
        if (platform.equalsIgnoreCase("qq"))
            return SHARE_MEDIA.QQ;
        if (platform.equalsIgnoreCase("wxtimeline"))
            return SHARE_MEDIA.WEIXIN_CIRCLE;
        if (platform.equalsIgnoreCase("wxsession"))
            return SHARE_MEDIA.WEIXIN;
        if (platform.equalsIgnoreCase("sms"))
            return SHARE_MEDIA.SMS;
        // Any unrecognised name falls back to WEIXIN, e.g. "email" returns WEIXIN rather than
        // failing.
        return SHARE_MEDIA.WEIXIN;
    }

    /**
     * Uses case-sensitive substring tests, so the result order is fixed by these checks and not by
     * the input: "wxtimeline,qq" yields [QQ, WEIXIN_CIRCLE]. Each medium appears at most once,
     * "sms" is not recognised here, and a string with no match gives an empty array.
     */
    public SHARE_MEDIA[] toShareMediaList(String platforms) {
        List<SHARE_MEDIA> shareList = new ArrayList<>();
        if (platforms.contains("qzone"))
            shareList.add(SHARE_MEDIA.QZONE);
        if (platforms.contains("qq"))
            shareList.add(SHARE_MEDIA.QQ);
        if (platforms.contains("wxtimeline"))
            shareList.add(SHARE_MEDIA.WEIXIN_CIRCLE);
        if (platforms.contains("wxsession"))
            shareList.add(SHARE_MEDIA.WEIXIN);
        SHARE_MEDIA[] shareMedias = new SHARE_MEDIA[shareList.size()];
        int i = 0;
        for(SHARE_MEDIA from:shareList)
            shareMedias[i++] = from;
        return shareMedias;
    }

    /**
     * Shares to a fixed panel of four platforms in the order WEIXIN, WEIXIN_CIRCLE, QQ, QZONE.
     */
    public void share(Activity from, String title, String shareUrl, String desc, UMImage logo, UMShareListener listener) {
        SHARE_MEDIA[] media = new SHARE_MEDIA[] {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        shareToPlatforms(from, media, title, shareUrl, desc, logo, listener);
    }

    /**
     * open() shows a picker limited to the given platforms, and the listener is registered for
     * whichever one the user chooses.
     */
    public void shareToPlatforms(Activity from, SHARE_MEDIA[] platforms, String title, String shareUrl, String desc, UMImage logo, UMShareListener listener) {
        ShareAction action = new ShareAction(from);
        action.setDisplayList(platforms);
        action.withText(desc);
        action.withMedia(createWeb(title, shareUrl, desc, logo));
        action.setListenerList(listener);
        action.open();
    }

    /**
     * share() sends straight to the single platform without showing a picker.
     */
    public void shareToPlatform(Activity from, SHARE_MEDIA platform, String title, String shareUrl, String desc, UMImage logo, UMShareListener listener) {
        ShareAction action = new ShareAction(from);
        action.setPlatform(platform);
        action.withText(desc);
        action.withMedia(createWeb(title, shareUrl, desc, logo));
        action.setCallback(listener);
        action.share();
    }

    /**
     * desc is used both as the card description here and as the share text in the callers.
     */
    private UMWeb createWeb(String title, String shareUrl, String desc, UMImage logo) {
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);
        web.setDescription(desc);
        web.setThumb(logo);
        return web;
    }

    /**
     * Decodes the resource into a bitmap right away, on the calling thread.
     */
    public UMImage createImageFromResource(Activity from, int resourceId) {
        return new UMImage(from, BitmapFactory.decodeResource(from.getResources(), resourceId));
    }

    public UMImage createImageFromUrl(Activity from, String url) {
        return new UMImage(from, url);
    }

    /**
     * BitmapFactory.decodeFile returns null when the path cannot be decoded, and that null is
     * passed to UMImage unchanged.
     */
    public UMImage createImageFromFile(Activity from, String path) {
        return new UMImage(from, BitmapFactory.decodeFile(path));
    }
}
