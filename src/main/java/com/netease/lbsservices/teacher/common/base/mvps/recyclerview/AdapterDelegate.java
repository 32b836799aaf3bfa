/*
 * Describes one view type of a RecyclerView list: the type number is fixed at construction,
 * isForViewType tells whether the entry at a position of the whole data set T belongs here, and
 * the two other methods create and fill that type's holders.
 */
package com.netease.lbsservices.teacher.common.base.mvps.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.netease.lbsservices.teacher.common.base.mvps.IDelegate;

public abstract class AdapterDelegate<T> implements IDelegate {

    private int viewType;

    public AdapterDelegate(int viewType) {
        this.viewType = viewType;
    }

    public int getItemViewType() {
        return viewType;
    }

    public abstract boolean isForViewType(@NonNull T items, int position);

    @NonNull
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(@NonNull T items, int position,
            @NonNull RecyclerView.ViewHolder holder);
}
