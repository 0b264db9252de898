// Stand-in for the Umeng push SDK's com.umeng.message.PushAgent (not on Maven Central): only the
// alias calls the app makes; with no push service, nothing is registered.
package com.umeng.message;

public class PushAgent {

    public void addAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        if (callback != null) {
            callback.onMessage(false, "push service not available");
        }
    }

    public void removeAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        if (callback != null) {
            callback.onMessage(false, "push service not available");
        }
    }
}
