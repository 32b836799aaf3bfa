/*
 * Drives a schedule RecyclerView from one mixed list of objects, with two delegates, numbered 0
 * and 1, registered on the inherited delegate manager.
 */
package com.netease.lbsservices.teacher.ui.adapter;

import android.content.Context;

import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AbsRecyclerViewAdapter;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicScheduleItemDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicScheduleLabelDelegate;

import java.util.List;

public class DynamicScheduleAdapter extends AbsRecyclerViewAdapter {

    private Context mContext;

    public DynamicScheduleAdapter(Context context, List<Object> itemList) {

        mContext = context;

        mDelegatesManager.addDelegate(new DynamicScheduleItemDelegate(mContext, 0));

        mDelegatesManager.addDelegate(new DynamicScheduleLabelDelegate(mContext, 1));

        // A null list leaves the inherited mItems untouched; otherwise the caller's list is used
        // directly, not copied.
        if (itemList != null) {
            this.mItems = itemList;
        }

    }
}
