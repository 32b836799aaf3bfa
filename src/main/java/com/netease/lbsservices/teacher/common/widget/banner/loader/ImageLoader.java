package com.netease.lbsservices.teacher.common.widget.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Makes the banner's page views and shows an image in them.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
