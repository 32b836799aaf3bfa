/*
 * Drives a home screen's RecyclerView from one mixed list of objects, using six delegates
 * registered on the inherited delegate manager to render its entries. findLabelViewPosition scans
 * that same list to locate the label entry.
 */
package com.netease.lbsservices.teacher.ui.adapter;

import android.app.Activity;

import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AbsRecyclerViewAdapter;
import com.netease.lbsservices.teacher.helper.present.entity.label.LabelBean;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicHomeBannerDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicHomeErrorDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicHomeFooterDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicHomeItemDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicHomeLabelDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicHomeTitleBarDelegate;

import java.util.List;

public class DynamicHomeAdapter extends AbsRecyclerViewAdapter {

    private Activity mContext;

    public DynamicHomeAdapter(Activity context, List<Object> itemList) {

        mContext = context;

        // Each delegate gets the activity and a distinct integer from 0 to 5, and they are added
        // in this order.
        mDelegatesManager.addDelegate(new DynamicHomeTitleBarDelegate(context, 0));
        mDelegatesManager.addDelegate(new DynamicHomeBannerDelegate(context, 1));
        mDelegatesManager.addDelegate(new DynamicHomeLabelDelegate(context, 2));
        mDelegatesManager.addDelegate(new DynamicHomeItemDelegate(context, 3));
        mDelegatesManager.addDelegate(new DynamicHomeFooterDelegate(context, 4));
        mDelegatesManager.addDelegate(new DynamicHomeErrorDelegate(context, 5));

        // A null list leaves the inherited mItems untouched; otherwise the caller's list is used
        // directly, not copied.
        if (itemList != null) {
            this.mItems = itemList;
        }

    }

    /**
     * Returns the index of the first LabelBean, for example 2 for [title bar, banner, label], or
     * -1 if there is none or the list is null.
     */
    public int findLabelViewPosition() {
        if (mItems != null) {
            int size = mItems.size();
            for (int i = 0; i < size; i ++) {
                Object item = mItems.get(i);
                if (item instanceof LabelBean) {
                    return i;
                }
            }
        }
        return -1;
    }
}
