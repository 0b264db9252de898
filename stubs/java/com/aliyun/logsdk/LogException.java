// Stand-in for the Aliyun Log Service Android SDK (com.aliyun.logsdk.LogException), not on Maven Central.
package com.aliyun.logsdk;

public class LogException extends Exception {
    public LogException(String message) {
        super(message);
    }
}
