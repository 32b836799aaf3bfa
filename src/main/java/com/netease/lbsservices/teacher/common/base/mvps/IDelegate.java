package com.netease.lbsservices.teacher.common.base.mvps;

/**
 * Marks the view side of the MVP classes: screen delegates and list row delegates.
 */
public interface IDelegate {
}
