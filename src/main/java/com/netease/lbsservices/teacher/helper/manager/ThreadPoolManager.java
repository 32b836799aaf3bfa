package com.netease.lbsservices.teacher.helper.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background pool; newInstance hands out the one shared manager.
 */
public class ThreadPoolManager {
    private static final ThreadPoolManager instance = new ThreadPoolManager();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPoolManager newInstance() {
        return instance;
    }

    public void addExecuteTask(Runnable task) {
        executor.execute(task);
    }
}
