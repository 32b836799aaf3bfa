/*
 * Spreads the delegate's setup over the platform fragment lifecycle. The delegate is created in
 * onCreate, inflated against the container in onCreateView, and given the activity and initWidget
 * once onActivityCreated runs. The fragment framework adds the returned root to the container
 * itself, which is why create does not attach it.
 */
package com.netease.lbsservices.teacher.common.base.mvps.scene.presenter;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.lbsservices.teacher.common.base.mvps.scene.AppDelegate;

/**
 * A platform fragment whose view is its delegate.
 */
public abstract class FragmentPresenter<T extends AppDelegate> extends Fragment {
    protected T viewDelegate;

    protected abstract Class<T> getDelegateClass();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            viewDelegate = getDelegateClass().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + getDelegateClass(), e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewDelegate.create(inflater, container, savedInstanceState);
        return viewDelegate.getRootView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // attach comes before initWidget so that widget setup can reach the activity.
        viewDelegate.attach(getActivity());
        viewDelegate.initWidget();
    }
}
