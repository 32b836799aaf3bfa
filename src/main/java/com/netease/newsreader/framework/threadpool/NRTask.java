/*
 * Lets subclasses implement a parameterless doInBackground; the varargs override discards its
 * params and delegates to it.
 */
package com.netease.newsreader.framework.threadpool;

import com.netease.newsreader.framework.threadpool.base.BaseTask;

public abstract class NRTask<Result> extends BaseTask<Object, Long, Result> {
    @Override
    protected Result doInBackground(Object... params) {
        return doInBackground();
    }

    protected abstract Result doInBackground();

}
