/*
 * Renders the date-label rows of the same schedule list. isForViewType claims positions that hold
 * ScheduleLabelData, onCreateViewHolder inflates the label layout, and onBindViewHolder copies
 * mLabelStr into the holder's single TextView.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.ScheduleLabelData;

import java.util.List;

public class DynamicScheduleLabelDelegate extends AdapterDelegate<List<Object>> {


    private static final String TAG = DynamicScheduleLabelDelegate.class.getSimpleName();
    private Context context;

    public DynamicScheduleLabelDelegate(Context activity, int viewType) {
        super(viewType);
        context = activity;
    }


    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof ScheduleLabelData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_schedule_listlabel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        Object data = items.get(position);
        // If the holder or the item has a different type, nothing is set and the recycled row
        // keeps its previous label.
        if (holder instanceof ItemViewHolder && data instanceof ScheduleLabelData) {
            ((ItemViewHolder) holder).mLabelView.setText(((ScheduleLabelData) data).mLabelStr);
        }
    }


    /**
     * Caches the one date TextView from home_schedule_listlabel, so binding is just a setText
     * call.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mLabelView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mLabelView = itemView.findViewById(R.id.schedule_label_date);
        }
    }
}
