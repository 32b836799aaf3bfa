/*
 * Adapter that holds the caller's own list rather than a copy. The owner changes that list in
 * place and then notifies the adapter.
 */
package com.netease.lbsservices.teacher.ui.adapter;

import android.content.Context;

import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AbsRecyclerViewAdapter;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicMessageItemDelegate;

import java.util.List;

/**
 * Recent conversations, one delegate given 0.
 */
public class DynamicMessageAdapter extends AbsRecyclerViewAdapter {

    public DynamicMessageAdapter(Context context, List<Object> itemList) {
        mDelegatesManager.addDelegate(new DynamicMessageItemDelegate(context, 0));
        this.mItems = itemList;
    }
}
