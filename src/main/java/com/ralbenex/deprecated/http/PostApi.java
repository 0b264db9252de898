package com.ralbenex.deprecated.http;

import android.os.Handler;
import android.os.Looper;

import com.alnofen.youdai.constants.JavaCodeConstants;
import com.alnofen.youdai.http.HttpClient;
import com.ralbenex.api.entity.UserEntity;
import com.ralbenex.biz.user.UserFacade;
import com.ralbenex.deprecated.http.qbc.ResStringBean;
import com.ralbenex.deprecated.http.qbi.HttpContent;
import com.ralbenex.deprecated.http.qbi.ResolverResopnse;
import com.ralbenex.deprecated.thread.QtydThreadFactory;
import com.ralbenex.utils.LogX;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts a service call in the background. On the main thread the host's resolver then reads the
 * reply content (on success), and the host's handler gets msg.what = requestCode with a
 * ResStringBean in msg.obj.
 */
public class PostApi {

    private static final PostApi instance = new PostApi();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** One call after the other, in the order the screens post them (a rename, then the list that shows it). */
    private final ExecutorService queue = Executors.newSingleThreadExecutor(new QtydThreadFactory());

    public static PostApi getInstance() {
        return instance;
    }

    public void post(String method, int requestCode, Map<String, ?> params, HttpContent host) {
        send(method, requestCode, params, host, false);
    }

    /**
     * Like post, but the reply is taken as it comes: session codes do not open the login screen.
     */
    public void request(String method, int requestCode, Map<String, ?> params, HttpContent host) {
        send(method, requestCode, params, host, true);
    }

    private void send(final String method, final int requestCode, Map<String, ?> params,
                      final HttpContent host, final boolean raw) {
        final Map<String, Object> content = new LinkedHashMap<String, Object>();
        if (params != null) {
            content.putAll(params);
        }
        final UserEntity session = UserFacade.getInstance().getUserEntity(); // a logout right after must not unsign it
        queue.execute(new Runnable() {
            @Override
            public void run() {
                String text;
                UserFacade.getInstance().sendAs(session);
                try {
                    text = raw ? String.valueOf(HttpClient.getInstance().sendRequestRaw(method, content))
                            : HttpClient.getInstance().sendRequest(method, content);
                } catch (Exception e) {
                    text = null;
                }
                UserFacade.getInstance().sendAs(null);
                final String reply = text;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(method, requestCode, reply, host);
                    }
                });
            }
        });
    }

    private void deliver(String method, int requestCode, String reply, HttpContent host) {
        ResStringBean result;
        try {
            JSONObject response = new JSONObject(reply).getJSONObject("response");
            JSONObject info = response.getJSONObject("info");
            boolean success = "100000".equals(info.getString("code"));
            if (success) {
                ResolverResopnse resolver = host.getResolver();
                if (resolver != null) {
                    resolver.resolver(response.opt("content"), method);
                }
            }
            result = new ResStringBean(success, info.optString("msg"));
        } catch (Exception e) {
            LogX.log("PostApi " + method, String.valueOf(e.getMessage()));
            result = new ResStringBean(false, JavaCodeConstants.getCodeMessage("9999"));
        }
        Handler handler = host.getHandler();
        if (handler != null) {
            // at once, while the resolver's data is this reply's (a second reply must not overwrite it first)
            handler.dispatchMessage(handler.obtainMessage(requestCode, result));
        }
    }
}
