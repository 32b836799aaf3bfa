/*
 * Declares a task's lifecycle as abstract hooks: doInBackground and publishProgress are annotated
 * for worker threads, while the pre-execute, progress, post-execute and cancellation callbacks are
 * annotated for the main thread.
 */
package com.netease.newsreader.framework.threadpool.base;

import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;

public abstract class AbstractTask<Params , Progress , Result> implements Task<Params> {
    @MainThread
    protected abstract void onPreExecute();
    @MainThread
    protected abstract void onPostExecute(Result result);

    @MainThread
    protected abstract void onProgressUpdate(Progress ...progresses);

    /**
     * Two cancellation hooks: this one receives the Result, the next takes none.
     */
    @MainThread
    protected abstract void onCancelled(Result result);
    @MainThread
    protected abstract void onCancelled();



    @WorkerThread
    protected abstract void publishProgress(Progress ...progresses);
    @WorkerThread
    protected abstract Result doInBackground(Params... params);
    @Override
    public void run(){

    }

}
