/*
 * Keeps up to twenty cleared NRDataSet instances in one process-wide list, so event sending can
 * reuse them instead of allocating new ones.
 */
package com.netease.newsreader.framework.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 带有缓存池的数据集合
 */

public class NRDataSetPool {
    private int POOL_SIZE = 20;

    private List<NRDataSet> list = Collections.synchronizedList(new ArrayList<NRDataSet>());

    private static volatile NRDataSetPool mInstance;

    // 单例
    public static NRDataSetPool getInstance() {
        if (mInstance == null) {
            synchronized (NRDataSetPool.class) {
                if (mInstance == null) {
                    mInstance = new NRDataSetPool();
                }
            }
        }

        return mInstance;
    }

    private NRDataSetPool(){}

    public NRDataSet obtain() {
        synchronized (list) {
            // Locking the list makes the empty check and the removal one step, so two threads
            // cannot both take the last pooled set.
            return list.isEmpty() ? new NRDataSet() : list.remove(0);
        }
    }

    public void recycle(NRDataSet obj) {
        // The set is cleared even when the pool is full; in that case it is simply not kept.
        obj.recycle();
        if (list.size() < POOL_SIZE)
            list.add(obj);
    }
}
