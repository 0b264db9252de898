// Stand-in for Umeng social share (com.umeng.socialize.UMShareAPI), not on Maven Central.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** No platform client is ever started, so there is no activity result to take back. */
public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
