// Stand-in for the Aliyun Log Service Android SDK (com.aliyun.logsdk.Log), not on Maven Central.
package com.aliyun.logsdk;

import java.util.LinkedHashMap;
import java.util.Map;

/** One log record: key/value fields in the order they were put. */
public class Log {

    private final Map<String, String> content = new LinkedHashMap<String, String>();

    /** PutContent under the name the app calls it by. */
    public void a(String key, String value) {
        content.put(key, value);
    }
}
