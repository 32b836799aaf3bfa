/*
 * Shows a DetailBannerData row in a RecyclerView list of mixed objects. isForViewType claims
 * positions that hold that class, and onCreateViewHolder inflates the banner layout into a
 * BannerViewHolder. onBindViewHolder then loads the item's imageUrl into that holder's drawee view
 * through ImageDisplayUtil.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.helper.util.ImageDisplayUtil;
import com.netease.lbsservices.teacher.ui.activity.detail.DetailActivity;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailBannerData;

import java.util.List;

public class DynamicDetailBannerDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicDetailBannerDelegate.class.getSimpleName();

    public DynamicDetailBannerDelegate(DetailActivity detailActivity, int bannerType) {
        super(bannerType);
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        // The match is by runtime class only, so the list can mix other item types handled by
        // sibling delegates, and a null element never matches.
        return items.get(position) instanceof DetailBannerData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false so the parent's layout params apply while the adapter, not the
        // inflater, adds the row.
        return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_main_banner,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        Object bannerObject = items.get(position);
        // Both checks guard the casts below; when either fails the row keeps whatever it showed
        // before.
        if (bannerObject instanceof DetailBannerData && holder instanceof BannerViewHolder) {
            DetailBannerData dynamicItem = (DetailBannerData) bannerObject;
            ImageDisplayUtil.displayUrlImage(((BannerViewHolder) holder).draweeView, dynamicItem.imageUrl);
        }
    }

    /**
     * Caches the drawee view once per inflated row so each rebind skips the lookup.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView draweeView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            draweeView = itemView.findViewById(R.id.detail_banner);
        }
    }
}
