package com.ralbenex.deprecated.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the worker threads "qtyd-N" and makes them daemons, so they never keep the process alive.
 */
public class QtydThreadFactory implements ThreadFactory {

    private static final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "qtyd-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
