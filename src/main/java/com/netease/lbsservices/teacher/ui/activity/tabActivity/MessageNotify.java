package com.netease.lbsservices.teacher.ui.activity.tabActivity;

/**
 * Told when the IM unread count may have changed.
 */
public interface MessageNotify {
    void notifyMessageUnReadCount();
}
