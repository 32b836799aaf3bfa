/*
 * Shows an ErrorData row as an error view whose height is recomputed from the screen size on every
 * bind. The row is matched by type, inflated from its own layout, and bound by replacing the
 * container's layout params.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.ErrorData;

import java.util.List;

import braralix.plugin.base.util.ScreenUtil;

public class DynamicHomeErrorDelegate extends AdapterDelegate<List<Object>> {

    private static final String TAG = DynamicHomeErrorDelegate.class.getSimpleName();

    /**
     * Context needed only for the dip2px call at bind time.
     */
    private Context mContext;

    public DynamicHomeErrorDelegate(Activity activity, int viewType) {
        super(viewType);
        mContext = activity;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof ErrorData;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ErrorHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_main_error, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        // Height is screen height minus status-bar height minus dip2px(mContext, 289); with a
        // screen of 1920, a status bar of 60 and 867 from dip2px, the view gets 993. Width always
        // matches the parent, and the params are rebuilt on each bind.
        if (holder instanceof ErrorHolder){
            ((ErrorHolder) holder).container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtil.screenHeight - ScreenUtil.statusbarheight - DisplayUtil.dip2px(mContext, 289)));
        }
    }

    public class ErrorHolder extends RecyclerView.ViewHolder {

        private View container;

        public ErrorHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.home_error_view);
        }
    }
}
