/*
 * Loads banner images: a String path is parsed into a URI for the view, an Integer is set as a
 * drawable resource id, any other type leaves the view untouched, and new views are Fresco
 * SimpleDraweeView instances.
 */
package com.netease.lbsservices.teacher.common.widget.banner;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.lbsservices.teacher.common.widget.banner.loader.ImageLoader;

public class FrescoImageLoader extends ImageLoader {

  @Override
  public void displayImage(Context context, Object path, ImageView imageView) {

    if (path instanceof String) {
      Uri uri = Uri.parse((String)path);
      imageView.setImageURI(uri);
    } else if (path instanceof Integer) {
      imageView.setImageResource((Integer)path);
    }
  }

  @Override
  public ImageView createImageView(Context context) {
    return new SimpleDraweeView(context);
  }
}
