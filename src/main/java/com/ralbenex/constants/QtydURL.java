package com.ralbenex.constants;

import com.ralbenex.biz.user.UserFacade;

/**
 * Adds the parameters the app's own web pages expect (device port and, when logged in, the
 * session's redis_key).
 */
public class QtydURL {

    public static String appendAuthParams(String url) {
        StringBuilder sb = new StringBuilder(url);
        if (!url.contains("device_port=")) {
            sb.append(url.contains("?") ? '&' : '?').append("device_port=android");
        }
        if (UserFacade.getInstance().isLoggedIn() && !url.contains("redis_key=")) {
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append("redis_key=").append(UserFacade.getInstance().getRedisKey());
        }
        return sb.toString();
    }
}
