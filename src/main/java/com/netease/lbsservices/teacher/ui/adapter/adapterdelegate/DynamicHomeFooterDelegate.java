/*
 * Shows a FooterData row that opens FeedBackActivity when tapped. The delegate is picked by type,
 * inflates a footer layout with no child views looked up, and on bind attaches a click listener to
 * the whole item view using the Activity passed at construction.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.ui.activity.FeedBackActivity;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.FooterData;

import java.util.List;

public class DynamicHomeFooterDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicHomeFooterDelegate.class.getSimpleName();
    /**
     * Activity used to start the feedback screen.
     */
    private Context context;

    public DynamicHomeFooterDelegate(Activity context, int viewType) {
        super(viewType);
        this.context = context;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof FooterData;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new FooterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_main_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        Object data = items.get(position);
        // The listener is attached only when both the row and the holder have the expected types,
        // and it is set again on each bind, replacing any earlier one.
        if (data instanceof FooterData && holder instanceof FooterHolder){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, FeedBackActivity.class));
                }
            });
        }
    }

    /**
     * Plain holder; the footer needs no child view references.
     */
    public class FooterHolder extends RecyclerView.ViewHolder{

        public FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
