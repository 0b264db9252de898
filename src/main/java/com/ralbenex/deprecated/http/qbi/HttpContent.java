package com.ralbenex.deprecated.http.qbi;

import android.app.Activity;
import android.os.Handler;

/**
 * The screen (or part of it) a PostApi request reports to: its resolver reads the reply content,
 * then its handler gets the request code with a ResStringBean.
 */
public interface HttpContent {

    Activity getActivity();

    Handler getHandler();

    ResolverResopnse getResolver();

    void refresh();

    void onRelease();
}
