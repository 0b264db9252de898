package com.ralbenex.deprecated.http.qbc;

/**
 * Outcome of a PostApi call as the screen's handler gets it in msg.obj: success (code 100000) and
 * the server's msg.
 */
public class ResStringBean {

    private final boolean success;

    public final String message;

    public ResStringBean(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }
}
