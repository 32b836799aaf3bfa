/*
 * Fragment presenter that forwards lifecycle events and activity results to MessageDelegate, each
 * after the fragment base has run its own handling.
 */
package com.netease.lbsservices.teacher.ui.activity.tabActivity;

import android.content.Intent;

import com.netease.lbsservices.teacher.common.base.mvps.scene.presenter.FragmentPresenter;
import com.netease.lbsservices.teacher.ui.delegate.tabDelegate.MessageDelegate;

/**
 * 教师端消息界面
 */
public class MessageTabFragment extends FragmentPresenter<MessageDelegate> {

    @Override
    protected Class<MessageDelegate> getDelegateClass() {
        return MessageDelegate.class;
    }

    @Override
    public void onStart() {
        super.onStart();
        viewDelegate.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        viewDelegate.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewDelegate.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy and onPause forward only while a delegate exists.
        if (viewDelegate != null) {
            viewDelegate.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewDelegate != null) {
            viewDelegate.onPause();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fragments shown or hidden by a transaction keep their lifecycle state, so hiding is
        // mapped to onPause and showing to onResume, and both also reach the delegate.
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the delegate, and super is not called.
        viewDelegate.onActivityResult(requestCode, resultCode, data);
    }
}
