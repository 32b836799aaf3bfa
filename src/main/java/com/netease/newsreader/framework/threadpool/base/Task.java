/*
 * Describes a Runnable task that can be started with parameters, cancelled, and queried for its
 * id, priority and status.
 */
package com.netease.newsreader.framework.threadpool.base;

public interface Task<Params> extends Runnable {

    Task<Params> execute(Params... params);
    void cancel() ;

    long getTaskId();

    int getPriority();

    Status getStatus();

    enum Status {
        PENDING,
        RUNNING,
        FINISHED,
    }

    /**
     * Levels start at 1 and each adds one, so NORMAL is 3 and VENTI is 5.
     */
    class Priority {
        public static int SHORT  = 1;
        public static int TALL   = SHORT +1 ;
        public static int NORMAL = TALL  +1 ;
        public static int GRANDE = NORMAL+1;
        public static int VENTI  = GRANDE+1;
    }


}
