// Stand-in for the Aliyun Log Service Android SDK (com.aliyun.logsdk.LOGClient), not on Maven Central.
package com.aliyun.logsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps posted log groups in memory, per project and log store, instead of sending them. */
public class LOGClient {

    private static final Map<String, List<LogGroup>> STORES = new HashMap<String, List<LogGroup>>();

    private final String project;

    public LOGClient(String endpoint, String accessKeyId, String accessKeySecret, String project) {
        this.project = project;
    }

    /** PostLog under the name the app calls it by. */
    public void a(LogGroup group, String logStore) throws LogException {
        if (logStore == null || logStore.length() == 0) {
            throw new LogException("log store is empty");
        }
        synchronized (STORES) {
            String key = project + "/" + logStore;
            List<LogGroup> groups = STORES.get(key);
            if (groups == null) {
                groups = new ArrayList<LogGroup>();
                STORES.put(key, groups);
            }
            groups.add(group);
        }
    }
}
