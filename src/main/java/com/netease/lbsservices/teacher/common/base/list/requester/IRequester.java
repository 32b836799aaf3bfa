/*
 * Declares request, paging, build and emptiness operations, plus the current request type, for a
 * list data source.
 */
package com.netease.lbsservices.teacher.common.base.list.requester;

/**
 * <b>描述：</b> 数据生成器<br>
 */
public interface IRequester {
    void request(Object... in);
    void requestMore(Object... in);
    void build(Object... in);
    boolean isEmpty();
    int getRequestingType();
}
