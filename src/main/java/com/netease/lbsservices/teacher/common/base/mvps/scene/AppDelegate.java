/*
 * Holds a screen's root view and activity for the presenters that drive it. create inflates the
 * layout without attaching it to the container, attach stores the activity, and initWidget runs
 * after both. get finds child views by id under the root and caches each lookup in a SparseArray,
 * so it works only after create.
 */
package com.netease.lbsservices.teacher.common.base.mvps.scene;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.lbsservices.teacher.common.base.mvps.IDelegate;

/**
 * The view of a screen: the presenter creates it, hands it the activity and calls initWidget once
 * its layout is inflated.
 */
public abstract class AppDelegate implements IDelegate {
    private final SparseArray<View> mViews = new SparseArray<>();
    private View rootView;
    private Activity activity;

    public abstract int getRootLayoutId();

    public void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getRootLayoutId(), container, false);
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public View getRootView() {
        return rootView;
    }

    public Activity getContext() {
        return activity;
    }

    public void initWidget() {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
        View view = mViews.get(id);
        if (view == null) {
            // The first lookup for an id searches the view tree, and later calls for the same id
            // read the cache.
            view = rootView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }

    public void onDestroy() {
    }
}
