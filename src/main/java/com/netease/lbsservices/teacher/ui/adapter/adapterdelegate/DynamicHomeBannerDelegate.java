/*
 * Renders a BannerData row of the home list as an auto-playing image carousel. The adapter routes
 * a row here through isForViewType, onCreateViewHolder inflates the banner layout, and
 * onBindViewHolder copies each entry's image, link and id into three parallel arrays that the
 * click listener reads by position. A click logs a BANNER behavior event and opens the entry's
 * link in a web view through the Activity passed at construction.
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
import com.netease.lbsservices.teacher.common.widget.banner.Banner;
import com.netease.lbsservices.teacher.common.widget.banner.FrescoImageLoader;
import com.netease.lbsservices.teacher.common.widget.banner.listener.OnBannerListener;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.BannerData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import user.common.hubble.UserBehavior;

public class DynamicHomeBannerDelegate extends AdapterDelegate<List<Object>>{

    private static final String TAG = DynamicHomeBannerDelegate.class.getSimpleName();

    /**
     * Activity used to open the web view when a banner image is clicked.
     */
    private Activity mContext;

    public DynamicHomeBannerDelegate(Activity context, int viewType) {
        super(viewType);
        mContext = context;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof BannerData;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_main_banner,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull  List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        final Object bannerBean = items.get(position);
        // Binding happens only for a non-empty data list; with null or empty data the banner is
        // left untouched, so a recycled holder keeps whatever it was last given.
        if (holder instanceof BannerViewHolder && bannerBean instanceof BannerData &&
                ((BannerData) bannerBean).data != null && ((BannerData) bannerBean).data .size() > 0){
            int bannerSize = ((BannerData) bannerBean).data.size();

            // Index i in all three arrays refers to the same banner entry, which lets the click
            // position pick both the id to log and the URL to open; a click on position 1 logs
            // ids[1] and opens actionUrls[1].
            String[] bannerShowArray = new String[bannerSize];
            final String[] actionUrls = new String[bannerSize];
            final String[] ids = new String[bannerSize];
            for (int i = 0; i < bannerSize; i++){
                bannerShowArray[i] = ((BannerData) bannerBean).data.get(i).imageUrl;
                actionUrls[i] = ((BannerData) bannerBean).data.get(i).url;
                ids[i] = ((BannerData) bannerBean).data.get(i).id;
            }
            // The URLs are copied into a new ArrayList before reaching the banner, so it gets a
            // resizable list rather than the fixed-size array view.
            List urlList = Arrays.asList(bannerShowArray);
            ((BannerViewHolder) holder).mHomeRecycleBanner.setImages(new ArrayList<>(urlList))
                    .setImageLoader(new FrescoImageLoader())
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            UserBehavior.ClickEvent("BANNER", ids[position]);
                            IntentUtils.startWebView(mContext, actionUrls[position]);
                        }
                    }).start();
            ((BannerViewHolder) holder).mHomeRecycleBanner.hideIndicator();
            ((BannerViewHolder) holder).mHomeRecycleBanner.startAutoPlay();
        }
    }

    /**
     * Caches the Banner view so binding need not look it up again.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        private Banner mHomeRecycleBanner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            mHomeRecycleBanner = itemView.findViewById(R.id.home_recycle_banner);
        }
    }
}
