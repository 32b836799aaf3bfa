/*
 * Callback receiving a Throwable together with the Bundle of data involved.
 */
package com.netease.newsreader.framework.threadpool.queue;

import android.os.Bundle;

public interface NRError {

    void doing(Throwable e, Bundle data);
}
