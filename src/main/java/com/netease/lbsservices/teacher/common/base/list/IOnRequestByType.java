package com.netease.lbsservices.teacher.common.base.list;

/**
 * Callback that starts a data load for a given request type code.
 */
public interface IOnRequestByType {
    /**
     * 加载数据
     * @param reqType 请求数据类型
     */
    void onRequestByType(int reqType);
}
