/*
 * Gives an RxJava 2 error consumer that does nothing, so a subscriber can take an error handler
 * without acting on the error. Each call returns a new instance.
 */
package com.netease.lbsservices.teacher.common.base.rx;

import io.reactivex.functions.Consumer;

public class Rx2Util {
    /**
     * An error consumer that drops the error.
     */
    public static Consumer<Throwable> emptyThrowable() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        };
    }
}
