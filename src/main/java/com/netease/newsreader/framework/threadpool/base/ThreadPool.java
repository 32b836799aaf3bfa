/*
 * Package-private pool contract: execute tasks, remove by instance or id, shut down.
 */
package com.netease.newsreader.framework.threadpool.base;

/**
 * Task thread pool.
 */
interface ThreadPool {

    void execute(Task task);
    void remove(Task task);
    void remove(long taskId);

    void shutdown();

}
