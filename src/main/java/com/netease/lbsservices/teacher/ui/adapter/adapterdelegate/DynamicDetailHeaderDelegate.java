/*
 * Renders a DetailLabelData row as a title header in the mixed-object list. The delegate claims
 * positions holding that class and inflates the title label layout. On bind it copies the item's
 * titleText into the DetailCommonHeader found in that layout, and keeps no state between binds
 * beyond that cached view.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.common.widget.DetailCommonHeader;
import com.netease.lbsservices.teacher.ui.activity.detail.DetailActivity;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailLabelData;

import java.util.List;

public class DynamicDetailHeaderDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicDetailHeaderDelegate.class.getSimpleName();

    public DynamicDetailHeaderDelegate(DetailActivity detailActivity, int labelType) {
        super(labelType);
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        // instanceof rejects null and every other class, leaving those positions to other
        // delegates.
        return items.get(position) instanceof DetailLabelData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params without adding it twice.
        return new LabelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_main_title_label,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        Object labelObject = items.get(position);
        // Skips the bind when the item or holder is of another class, which keeps the casts below
        // from throwing.
        if (labelObject instanceof DetailLabelData && holder instanceof LabelViewHolder) {
            DetailLabelData labelData = (DetailLabelData) labelObject;
            ((LabelViewHolder) holder).commonHeader.setTextContent(labelData.titleText);

        }
    }

    /**
     * Holds the header widget, looked up once per inflated row.
     */
    public class LabelViewHolder extends RecyclerView.ViewHolder {
        private DetailCommonHeader commonHeader;

        public LabelViewHolder(View itemView) {
            super(itemView);
            commonHeader = itemView.findViewById(R.id.detail_common_title);
        }
    }
}
