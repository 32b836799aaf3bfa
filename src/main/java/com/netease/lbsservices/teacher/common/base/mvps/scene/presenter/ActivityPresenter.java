/*
 * Creates the activity's view delegate by reflection in onCreate. It then inflates it, sets its
 * root as the content view, attaches the activity and calls initWidget, so initWidget can use both
 * the inflated views and the activity.
 */
package com.netease.lbsservices.teacher.common.base.mvps.scene.presenter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.lbsservices.teacher.common.base.mvps.scene.AppDelegate;

/**
 * An activity whose view is its delegate.
 */
public abstract class ActivityPresenter<T extends AppDelegate> extends FragmentActivity {
    protected T viewDelegate;

    protected abstract Class<T> getDelegateClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // newInstance needs a public no-argument constructor on the delegate class.
            viewDelegate = getDelegateClass().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + getDelegateClass(), e);
        }
        viewDelegate.create(getLayoutInflater(), null, savedInstanceState);
        setContentView(viewDelegate.getRootView());
        viewDelegate.attach(this);
        viewDelegate.initWidget();
    }
}
