/*
 * Callback given an NRQueue and a Bundle of data to act on.
 */
package com.netease.newsreader.framework.threadpool.queue;

import android.os.Bundle;

public interface NRDo {
    void doing(NRQueue queue , Bundle data);
}
