/*
 * Shows a DetailImageData item as a picture whose height follows the item's width-to-height ratio.
 * The constructor keeps the activity as a Context for dp conversion. On bind the row is hidden
 * when the ratio is zero or the URL is empty. Otherwise the drawee view is sized to the screen
 * width less 42 dp, with height from the ratio, and the image is loaded into it.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;
import com.netease.lbsservices.teacher.helper.util.ImageDisplayUtil;
import com.netease.lbsservices.teacher.ui.activity.detail.DetailActivity;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailImageData;

import java.util.List;

import braralix.plugin.base.util.ScreenUtil;

public class DynamicDetailImageDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicDetailImageDelegate.class.getSimpleName();
    /**
     * The DetailActivity passed in, used here only to convert dp to pixels.
     */
    private Context mContext;

    public DynamicDetailImageDelegate(DetailActivity detailActivity, int imageType) {
        super(imageType);
        mContext = detailActivity;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof DetailImageData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_main_image,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        Object imageObject = items.get(position);
        if (imageObject instanceof DetailImageData && holder instanceof ImageViewHolder) {
            DetailImageData imageData = (DetailImageData) imageObject;
            // The zero check keeps the height calculation below from dividing by zero.
            if (imageData.superImageWHRatio != 0 && !TextUtils.isEmpty(imageData.superImage)) {
                // Set back to VISIBLE on every good bind because a recycled row may have been
                // hidden by the else branch.
                holder.itemView.setVisibility(View.VISIBLE);
                int width = ScreenUtil.screenWidth;
                // Example: on a 1080 px screen where 42 dp comes to 126 px the width is 954; with
                // a ratio of 1.5 the height is 954 / 1.5 + 0.5 = 636.5, cast to 636, so adding 0.5
                // rounds to the nearest pixel.
                int imageWidth = width - DisplayUtil.dip2px(mContext, 42);
                ((ImageViewHolder) holder).draweeView.getLayoutParams().width = imageWidth;
                ((ImageViewHolder) holder).draweeView.getLayoutParams().height = (int) ((imageWidth) /
                        imageData.superImageWHRatio + 0.5);
                ImageDisplayUtil.displayUrlImage(((ImageViewHolder) holder).draweeView,
                        imageData.superImage);
            } else {
                // Hides the row rather than leave an empty box when there is no ratio or no URL.
                holder.itemView.setVisibility(View.GONE);
            }
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView draweeView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            draweeView = itemView.findViewById(R.id.detail_image);
        }
    }
}
