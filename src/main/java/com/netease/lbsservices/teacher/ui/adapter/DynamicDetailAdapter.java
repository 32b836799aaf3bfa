/*
 * Drives a detail screen's RecyclerView from one mixed list of objects, using six delegates
 * registered on the inherited delegate manager to render its different entries. The two query
 * methods scan that same list: one maps a label's ordinal to its list index, and the other
 * collects the schedule entries in order.
 */
package com.netease.lbsservices.teacher.ui.adapter;

import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AbsRecyclerViewAdapter;
import com.netease.lbsservices.teacher.ui.activity.detail.DetailActivity;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailItemData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailLabelData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicDetailBannerDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicDetailHeaderDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicDetailImageDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicDetailInfoDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicDetailLessonItemDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicDetailTxtDelegate;

import java.util.ArrayList;
import java.util.List;

public class DynamicDetailAdapter extends AbsRecyclerViewAdapter {

    private DetailActivity mContext;

    public DynamicDetailAdapter(DetailActivity context, List<Object> itemList) {

        mContext = context;

        // Each delegate gets the activity and a distinct integer from 0 to 5, and they are added
        // in this order.
        mDelegatesManager.addDelegate(new DynamicDetailBannerDelegate(context, 0));
        mDelegatesManager.addDelegate(new DynamicDetailInfoDelegate(context, 1));
        mDelegatesManager.addDelegate(new DynamicDetailHeaderDelegate(context, 2));
        mDelegatesManager.addDelegate(new DynamicDetailTxtDelegate(context, 3));
        mDelegatesManager.addDelegate(new DynamicDetailLessonItemDelegate(context, 4));
        mDelegatesManager.addDelegate(new DynamicDetailImageDelegate(context, 5));

        // A null list leaves the inherited mItems as the base class set it; a non-null list is
        // used directly, not copied.
        if (itemList != null) {
            this.mItems = itemList;
        }
    }

    /**
     * Returns the list index of the headerPos-th DetailLabelData, counting from 1. For example,
     * with [banner, label, item, label] and headerPos 2 it returns 3. Zero, negative or too-large
     * values give -1.
     */
    public int findHeaderPosition(int headerPos) {
        int index = 0;
        if (mItems != null) {
            int size = mItems.size();
            for (int i = 0; i < size; i++) {
                Object item = mItems.get(i);
                if (item instanceof DetailLabelData) {
                    // The count is increased before the comparison, so the first label found
                    // counts as 1.
                    if (++index == headerPos) return i;
                }
            }
        }
        return -1;
    }

    public List<DetailItemData> getScheduleList() {
        // Builds a new list on each call, keeping list order; it is empty when mItems is null or
        // holds no DetailItemData.
        List<DetailItemData> retData = new ArrayList<>();
        if (mItems != null) {
            int size = mItems.size();
            for (int i = 0; i < size; i++) {
                Object item = mItems.get(i);
                if (item instanceof DetailItemData) {
                    retData.add((DetailItemData) item);
                }
            }
        }
        return retData;
    }
}
