// Stand-in for the Umeng push SDK's com.umeng.message.UTrack (not on Maven Central): the alias
// callback type only.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
