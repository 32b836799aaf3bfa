/*
 * Shows a DetailItemTxtData row as a title and description pair. The delegate claims positions
 * holding that class and inflates the text item layout. On bind it passes the title and
 * description to the DetailIntroItem widget cached by IntroViewHolder.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.common.widget.view.DetailIntroItem;
import com.netease.lbsservices.teacher.ui.activity.detail.DetailActivity;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailItemTxtData;

import java.util.List;

public class DynamicDetailTxtDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicDetailTxtDelegate.class.getSimpleName();

    public DynamicDetailTxtDelegate(DetailActivity detailActivity, int introType) {
        super(introType);
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        // A class match only; null and other item types fall through to other delegates.
        return items.get(position) instanceof DetailItemTxtData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot false leaves adding the row to the RecyclerView.
        return new IntroViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_main_txt_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        Object infoObject = items.get(position);
        // Both class checks must pass before the casts in the call below.
        if (holder instanceof IntroViewHolder && infoObject instanceof DetailItemTxtData) {
            bindViewData(((IntroViewHolder) holder), (DetailItemTxtData) infoObject);
        }
    }

    /**
     * Passes the title as the main text and the description as the sub text on every bind.
     */
    private void bindViewData(IntroViewHolder holder, DetailItemTxtData itemData) {
        holder.mDetailTxtItem.setMainTextContent(itemData.title);
        holder.mDetailTxtItem.setSubTextContent(itemData.description);
    }

    /**
     * Keeps the intro widget, found once per inflated row.
     */
    public class IntroViewHolder extends RecyclerView.ViewHolder {
        private DetailIntroItem mDetailTxtItem;


        public IntroViewHolder(View itemView) {
            super(itemView);
            mDetailTxtItem = itemView.findViewById(R.id.detail_item_txt);
        }
    }
}
