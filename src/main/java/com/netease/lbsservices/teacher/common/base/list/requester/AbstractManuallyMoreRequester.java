/*
 * Tracks whether another page exists for a list loaded page by page, and adds a load-more row
 * after each build. setData and appendData both take the incoming size before handing the data to
 * the superclass, then compare it with getPageSize to set mHasNextPage, which onAfterBuild reads
 * when it adds that row.
 */
package com.netease.lbsservices.teacher.common.base.list.requester;

import android.support.annotation.CallSuper;

import com.netease.lbsservices.teacher.common.base.list.entity.ListItem;
import com.netease.lbsservices.teacher.common.base.list.manager.AbstractListManager;
import com.netease.lbsservices.teacher.helper.util.DebugLog;

import java.util.List;

/**
 * <b>描述：</b> 手动加载更多基类<br>
 */
public abstract class AbstractManuallyMoreRequester<LD> extends AbstractRequester<LD> {
    protected boolean mHasNextPage;

    public AbstractManuallyMoreRequester(AbstractListManager manager) {
        super(manager);
    }

    @Override
    public void setData(List<LD> data) {
        // The size is taken before super.setData runs, and a null list counts as zero.
        int dataSize = data == null ? 0 : data.size();
        super.setData(data);

        trySetLoadMoreEnable(dataSize, getPageSize());
    }

    @Override
    public void appendData(List<LD> data) {
        int dataSize = data == null ? 0 : data.size();
        super.appendData(data);

        trySetLoadMoreEnable(dataSize, getPageSize());
    }

    /**
     * 本次数据不足一页时认为没有下一页
     */
    protected void trySetLoadMoreEnable(int dataSize, int pageCount) {
        if (DebugLog.DEBUG) {
            DebugLog.i(getClass(), "trySetLoadMoreEnable", "dataSize:" + dataSize + "pageCount:" + pageCount);
        }

        // A short batch ends paging: with a page size of 20, a batch of 12 sets false, while
        // exactly 20 sets true even if nothing follows.
        if (dataSize < pageCount) {
            mHasNextPage = false;
        } else {
            mHasNextPage = true;
        }
    }

    @Override
    @CallSuper
    protected void onAfterBuild(Object... objs) {
        // 列表非空时在末尾追加“加载更多”项
        if (!isEmpty()) {
            addListItem(new ListItem(2, new Object[]{mHasNextPage,
                    mRequestingType, mRequestingMoreAppend}));
        }
    }
}
