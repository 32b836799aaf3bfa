package com.netease.lbsservices.teacher.common.base.crash;

/**
 * Crash handling settings.
 */
public class AECHConfiguration {

    /**
     * Sends the report of an uncaught exception somewhere.
     */
    public interface IAECHReporter {
        void report(Throwable ex);
    }
}
