/*
 * Keeps row delegates in the order they were added and sends each adapter call to one of them. A
 * position goes to the first delegate whose isForViewType accepts it, and a view type goes to the
 * first delegate that reports that type. Both lookups throw IllegalStateException when nothing
 * matches.
 */
package com.netease.lbsservices.teacher.common.base.mvps.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the row delegate for a position and for a view type.
 */
public class AdapterDelegatesManager<T> {
    private final List<AdapterDelegate<T>> delegates = new ArrayList<>();

    /**
     * Returns this so calls can be chained. Order matters, because a delegate added earlier wins
     * when two accept the same position.
     */
    public AdapterDelegatesManager<T> addDelegate(AdapterDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    public int getItemViewType(@NonNull T items, int position) {
        for (AdapterDelegate<T> delegate : delegates) {
            if (delegate.isForViewType(items, position)) {
                return delegate.getItemViewType();
            }
        }
        throw new IllegalStateException("no delegate for position " + position);
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return forViewType(viewType).onCreateViewHolder(parent);
    }

    public void onBindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder holder) {
        // Binding finds the delegate by the holder's view type and does not ask isForViewType
        // again, so each delegate needs its own type for the right one to bind.
        forViewType(holder.getItemViewType()).onBindViewHolder(items, position, holder);
    }

    private AdapterDelegate<T> forViewType(int viewType) {
        for (AdapterDelegate<T> delegate : delegates) {
            if (delegate.getItemViewType() == viewType) {
                return delegate;
            }
        }
        throw new IllegalStateException("no delegate for view type " + viewType);
    }
}
