/*
 * Passes every RecyclerView adapter call to one delegates manager, together with the shared item
 * list, so a subclass only fills mItems and registers a delegate for each kind of row.
 */
package com.netease.lbsservices.teacher.common.base.mvps.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are drawn by the delegates its subclass adds.
 */
public abstract class AbsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Items may be of mixed types, and the delegates decide which rows each one draws. A null list
     * counts as empty in getItemCount.
     */
    protected List<Object> mItems = new ArrayList<>();
    protected AdapterDelegatesManager<List<Object>> mDelegatesManager = new AdapterDelegatesManager<>();

    @Override
    public int getItemViewType(int position) {
        return mDelegatesManager.getItemViewType(mItems, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mDelegatesManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mDelegatesManager.onBindViewHolder(mItems, position, holder);
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }
}
