/*
 * Hands background Runnables to one process-wide executor, reached through getInstance and fed
 * through execute.
 */
package com.ralbenex.deprecated.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared pool for background work (requests, push aliases).
 */
public class QtydThreadPool {

    private static final QtydThreadPool instance = new QtydThreadPool();

    /**
     * At most eight threads run at once, and further tasks wait in the pool's unbounded queue. The
     * threads are daemons, so they never hold the process open.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(8, new QtydThreadFactory());

    public static QtydThreadPool getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
