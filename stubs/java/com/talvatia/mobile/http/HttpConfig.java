// Billing stand-in for the Fuiou (FyPay) payment SDK's HttpConfig, not on Maven Central: answers unpaid.
package com.talvatia.mobile.http;

/** Whether the plug-in talks to the release gateway (data encrypted) or the test one (plain). */
public final class HttpConfig {

    private static final HttpConfig INSTANCE = new HttpConfig();

    private volatile boolean release = true;

    public static HttpConfig getInstance() {
        return INSTANCE;
    }

    public boolean isRelease() {
        return release;
    }

    public void setRelease(boolean release) {
        this.release = release;
    }
}
