/*
 * Shows a ViewPager of image pages that advances every four seconds while auto play runs, and
 * reports taps by page index. The host sets images, an image loader and a listener through chained
 * setters. It then calls start to build one ImageView per image and a pager adapter over them, and
 * startAutoPlay to begin turning. Turning is done by a Runnable that reposts itself on a Handler,
 * and detaching the view removes it.
 */
package com.netease.lbsservices.teacher.common.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.lbsservices.teacher.common.widget.banner.listener.OnBannerListener;
import com.netease.lbsservices.teacher.common.widget.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image pages that turn by themselves; a tap reports the page's index.
 */
public class Banner extends FrameLayout {
    /**
     * Delay in milliseconds before the first turn and between turns.
     */
    private static final long PLAY_INTERVAL_MS = 4000;

    private final ViewPager mViewPager;
    /**
     * Created with the view, so it runs mPlay on the looper of the thread that builds the banner.
     */
    private final Handler mHandler = new Handler();
    private final List<ImageView> mPages = new ArrayList<>();
    private List<?> mImages = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;

    private final Runnable mPlay = new Runnable() {
        @Override
        public void run() {
            // With zero or one page nothing moves, but the runnable still reposts itself.
            if (mPages.size() > 1) {
                // The index wraps from last to first: with 3 pages, index 2 goes to (2 + 1) % 3 =
                // 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mPages.size());
            }
            // Reposting keeps the pages turning until removeCallbacks runs.
            mHandler.postDelayed(this, PLAY_INTERVAL_MS);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImages(List<?> images) {
        mImages = images;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Builds one page per image, replacing the pages it had.
     */
    public Banner start() {
        // start needs setImageLoader first whenever there are images. Old pages are dropped before
        // the new ones are built.
        mPages.clear();
        for (int i = 0; i < mImages.size(); i++) {
            // A final copy of the index lets each page's click handler report its own position.
            final int position = i;
            ImageView page = mImageLoader.createImageView(getContext());
            // This is set after createImageView, so center-crop overrides any scale type the
            // loader chose.
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageLoader.displayImage(getContext(), mImages.get(i), page);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(position);
                    }
                }
            });
            mPages.add(page);
        }
        // A new adapter on each start makes the pager rebuild its pages from mPages.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page view itself is the key that instantiateItem returns, so an identity
                // check matches it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built once in start, and the adapter only adds and removes those same
                // views.
                container.addView(mPages.get(position));
                return mPages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return this;
    }

    /**
     * This banner draws no page indicator, so there is nothing to hide.
     */
    public void hideIndicator() {
    }

    public void startAutoPlay() {
        // Removing any pending run first stops repeated calls from stacking several loops.
        mHandler.removeCallbacks(mPlay);
        mHandler.postDelayed(mPlay, PLAY_INTERVAL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This stops the loop, and after reattaching it stays stopped until startAutoPlay is
        // called again.
        mHandler.removeCallbacks(mPlay);
    }
}
