/*
 * Loads images into Fresco SimpleDraweeViews, mostly after passing the URL through
 * ImageUtil.getResizeImageURL for a size-specific version. Covers and banners go through a
 * controller built with auto-playing animations and the view's old controller. Avatars, rank
 * covers and plain URLs are set directly as URIs. Apart from displayResource and
 * displayScreenBackground, a null or empty URL leaves the view unchanged.
 */
package com.netease.lbsservices.teacher.helper.util;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.netease.lbsservices.teacher.common.constant.SizeConstant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ImageDisplayUtil {
    /**
     * 取消下载任务
     *
     * @param iv
     */
    public static void cancelDisplayTask(ImageView iv) {

    }

    /**
     * Turns the resource id into Fresco's resource URI so it loads through the same pipeline as
     * network images.
     */
    public static void displayResource(SimpleDraweeView draweeView, int resId) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithResourceId(resId).build();
        draweeView.setImageURI(imageRequest.getSourceUri());

    }


    /**
     * 头像
     *
     * @param img
     * @param imgUrl
     */
    public static void displayAvatar(SimpleDraweeView img, String imgUrl, int round) {
        cancelDisplayTask(img);
        // URLs containing avatar150.png are not loaded, leaving the view's current image.
        if (isDefaultAvatarUrl(imgUrl)) {
            return;
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            img.setImageURI(getAvatarUrl(imgUrl, round));
        }
    }

    /**
     * round is used as both width and height, e.g. round 80 passes 80, 80 to getResizeImageURL; 0
     * or less returns the URL unchanged.
     */
    public static String getAvatarUrl(String avatarUrl, int round) {
        if (round > 0) {
            avatarUrl = ImageUtil.getResizeImageURL(
                    avatarUrl, round, round, 0);
        }
        return avatarUrl;
    }

    /**
     * Null counts as not default, so displayAvatar then stops at its empty check.
     */
    public static boolean isDefaultAvatarUrl(String url) {
        if (url == null) {
            return false;
        }
        return url.contains("avatar150.png");
    }

    /**
     * setOldController lets Fresco reuse the view's existing controller rather than start from
     * scratch.
     */
    public static void displayCover(final SimpleDraweeView img, final String imgUrl, int size) {
        cancelDisplayTask(img);

        if (DebugLog.DEBUG) {
            DebugLog.i(ImageDisplayUtil.class, "displayCover", imgUrl);
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(getCoverUrl(imgUrl, size)))
                    .build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .setOldController(img.getController())
                    .build();
            img.setController(controller);
        }
    }

    /**
     * Fetches the same resized URL that displayCover builds for this size, so a later displayCover
     * with that size can be served from the disk cache.
     */
    public static void cacheCover(final String imgUrl, final int size) {
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageRequest imageRequest = ImageRequest.fromUri(getCoverUrl(imgUrl, size));

            Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, null);
        }
    }

    /**
     * Sizes other than the two cover constants return the URL untouched.
     */
    public static String getCoverUrl(final String imgUrl, final int size) {
        String newImgUrl = imgUrl;
        if (size == SizeConstant.COVER_SIZE_BIG) {
            newImgUrl = ImageUtil.
                    getResizeImageURL(imgUrl, SizeConstant.COVER_WIDTH_BIG, SizeConstant.COVER_HEIGHT_BIG, 0);
        } else if (size == SizeConstant.COVER_SIZE_SMALL) {
            newImgUrl = ImageUtil.
                    getResizeImageURL(imgUrl, SizeConstant.COVER_WIDTH_SMALL, SizeConstant.COVER_HEIGHT_SMALL, 0);
        }
        return newImgUrl;
    }

    /**
     * 课程封面
     *
     * @param img
     * @param imgUrl
     * @param size   图片规格
     */
    public static void displayRankCover(SimpleDraweeView img, String imgUrl, int size) {
        cancelDisplayTask(img);
        if (!TextUtils.isEmpty(imgUrl)) {
            if (size == SizeConstant.COVER_SIZE_BIG) {
                imgUrl = ImageUtil.
                        getResizeImageURL(imgUrl, SizeConstant.COVER_HEIGHT_BIG, SizeConstant.COVER_WIDTH_BIG, 0);
            } else if (size == SizeConstant.COVER_SIZE_SMALL) {
                imgUrl = ImageUtil.
                        getResizeImageURL(imgUrl, SizeConstant.COVER_HEIGHT_SMALL, SizeConstant.COVER_WIDTH_SMALL, 0);
            }
            img.setImageURI(imgUrl);
        }
    }

    /**
     * ResizeOptions also has Fresco downscale the decoded bitmap to the banner size, on top of the
     * resize requested in the URL.
     */
    public static void displayBanner(SimpleDraweeView img, String imgUrl) {
        cancelDisplayTask(img);
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(ImageUtil.
                            getResizeImageURL(imgUrl, SizeConstant.BANNER_WIDTH, SizeConstant.BANNER_HEIGHT, 0)))
                    .setResizeOptions(new ResizeOptions(SizeConstant.BANNER_WIDTH, SizeConstant.BANNER_HEIGHT))
                    .build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .setOldController(img.getController())
                    .build();
            img.setController(controller);
        }
    }

    /**
     * Only the last path segment is percent-encoded; see FormatChinese.
     */
    public static void displayUrlImage(SimpleDraweeView img, String imgUrl) {
        cancelDisplayTask(img);
        if (!TextUtils.isEmpty(imgUrl)) {
            img.setImageURI(Uri.parse(FormatChinese(imgUrl)));
        }
    }

    /**
     * Example: a/b/c d?x=1 encodes the last segment to c+d%3Fx%3D1, then the replacements give
     * a/b/c%20d?x=1. Non-ASCII characters become UTF-8 percent escapes. split drops trailing empty
     * strings, so a/b/ comes back as a/b, and a string of only slashes splits to nothing and is
     * returned as given.
     */
    public static String FormatChinese(String forChineseStr) {
        String[] temp = forChineseStr.split("/");
        if (temp != null && temp.length > 0) {
            try {
                int end = temp.length;
                // Java guarantees UTF-8 support, so the catch below is not expected to run. Spaces
                // become %20, and query separators stay as served.
                String changeStr = URLEncoder.encode(temp[end - 1], "UTF-8").replace("+", "%20")
                        .replace("%3F", "?").replace("%26", "&").replace("%3D", "=");
                StringBuilder builder = new StringBuilder();
                // Every segment but the last is copied back as is, each followed by its slash.
                for (int i = 0;i < temp.length;i++){
                    if (i != temp.length -1){
                        builder.append(temp[i]).append("/");
                    }
                    else {
                        builder.append(changeStr);
                    }
                }
                forChineseStr = builder.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return forChineseStr;
    }

    /**
     * Requests the image at the screen size held in ScreenUtil and passes the URL on even when it
     * is empty.
     */
    public static void displayScreenBackground(SimpleDraweeView img, String imgUrl) {
        cancelDisplayTask(img);
        img.setImageURI(ImageUtil.getResizeImageURL(
                imgUrl, ScreenUtil.sWidth, ScreenUtil.sHeight, 0));
    }
}
