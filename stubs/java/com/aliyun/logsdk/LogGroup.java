// Stand-in for the Aliyun Log Service Android SDK (com.aliyun.logsdk.LogGroup), not on Maven Central.
package com.aliyun.logsdk;

import java.util.ArrayList;
import java.util.List;

/** A batch of records with a topic and a source. */
public class LogGroup {

    public final String topic;
    public final String source;
    private final List<Log> logs = new ArrayList<Log>();

    public LogGroup(String topic, String source) {
        this.topic = topic;
        this.source = source;
    }

    /** PutLog under the name the app calls it by. */
    public void a(Log log) {
        logs.add(log);
    }
}
