/*
 * Declares a step producing a Result and a callback that receives that Result.
 */
package com.netease.newsreader.framework.threadpool;

public interface NRRunnable<Result> {
    Result run();
    void postOnUiThread(final Result result);
}
