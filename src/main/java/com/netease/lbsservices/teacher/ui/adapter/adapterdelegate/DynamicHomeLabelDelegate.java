/*
 * Shows a LabelBean row as a scrolling strip of tabs and reports tab taps through EventBus. The
 * tabs are built from the label names only the first time a holder is bound, and every bind then
 * restores the selected tab and scroll offset kept by RunTimeDataManager. A tap selects the tab
 * and posts an ItemRefresh carrying the tab index and the current scroll offset, leaving the
 * reload to whatever subscribes to that event.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.common.widget.labelView.ActivityTabLayout;
import com.netease.lbsservices.teacher.common.widget.labelView.ActivityTabScrollView;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.label.Data;
import com.netease.lbsservices.teacher.helper.present.entity.label.LabelBean;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.ItemRefresh;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DynamicHomeLabelDelegate extends AdapterDelegate<List<Object>> {

    private static final String TAG = DynamicHomeLabelDelegate.class.getSimpleName();

    /**
     * The Activity argument is not stored; only the view type reaches the base class.
     */
    public DynamicHomeLabelDelegate(Activity activity, int viewType) {
        super(viewType);
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof LabelBean;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new LabelViewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_main_labelview,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof LabelViewViewHolder){
            Object data = items.get(position);
            int tabCount = ((LabelViewViewHolder) holder).tabLayout.getTabCount();
            if (data instanceof LabelBean){
                // Tabs are filled only while the layout is empty, so a recycled holder keeps its
                // existing tabs even if a later LabelBean carries different labels.
                if (tabCount == 0) {
                    List<String> labelStr = new ArrayList<>();
                    for (Data labelItem : ((LabelBean) data).data) {
                        labelStr.add(labelItem.name);
                    }
                    ((LabelViewViewHolder) holder).tabLayout.setItems(labelStr);
                }

                // Restoring the saved index and scroll offset on each bind puts the strip back
                // where it was whenever the list rebinds this row.
                int fetchIndex = RunTimeDataManager.getInstance().getTabIndex();
                ((LabelViewViewHolder) holder).tabLayout.setSelectedTab(fetchIndex);
                int scrollX = RunTimeDataManager.getInstance().getTabScrollX();
                ((LabelViewViewHolder) holder).tabScrollView.scrollTo(scrollX, 0);

            }
            ((LabelViewViewHolder) holder).tabLayout.setOnItemClickedListener(new ActivityTabLayout.OnItemClickedListener() {
                @Override
                public void onItemClicked(int index) {
                    ((LabelViewViewHolder) holder).tabLayout.setSelectedTab(index);
                    // The scroll offset is read at tap time and sent with the event, so tapping
                    // the third tab with the strip scrolled to 340 posts ItemRefresh(2, 340).
                    int scrollX = ((LabelViewViewHolder) holder).tabScrollView.getScrollX();
                    EventBus.getDefault().post(new ItemRefresh(index, scrollX));
                }
            });
        }
    }


    public class LabelViewViewHolder extends RecyclerView.ViewHolder {

        public ActivityTabScrollView tabScrollView;
        public ActivityTabLayout tabLayout;

        public LabelViewViewHolder(View itemView) {
            super(itemView);
            tabScrollView = itemView.findViewById(R.id.home_labelview_scroll_view);
            tabLayout = itemView.findViewById(R.id.home_labelview_layout);
        }
    }
}
