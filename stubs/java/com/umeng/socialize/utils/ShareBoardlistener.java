// Stand-in for Umeng social share (com.umeng.socialize.utils.ShareBoardlistener), not on Maven Central.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

/** Called when a share-board entry is tapped; media is null for a custom button. */
public interface ShareBoardlistener {
    void onclick(SnsPlatform platform, SHARE_MEDIA media);
}
