/*
 * Lets listeners register and unregister for lifecycle callbacks from whatever object implements
 * this interface.
 */
package com.netease.lbsservices.teacher.common.base.list;

import com.netease.lbsservices.teacher.common.widget.interfaces.ILifecycleListener;

public interface ILifecycleProvider {
    void addLifecycleListener(ILifecycleListener listener);

    void removeLifecycleListener(ILifecycleListener listener);
}
