/*
 * Checked exception that carries only a message about a task.
 */
package com.netease.newsreader.framework.threadpool.base;

public class TaskException extends Exception{
    public TaskException(String msg) {
        super(msg);
    }
}
