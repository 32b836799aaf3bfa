/*
 * Thin presenter that forwards lifecycle and key events to the PassedScheduleDelegate named by
 * getDelegateClass.
 */
package com.netease.lbsservices.teacher.ui.activity;

import android.view.KeyEvent;

import com.netease.lbsservices.teacher.common.base.mvps.scene.presenter.ActivityPresenter;
import com.netease.lbsservices.teacher.ui.delegate.PassedScheduleDelegate;

/**
 * Past classes, opened from the schedule's header link.
 */
public class PassedScheduleActivity extends ActivityPresenter<PassedScheduleDelegate> {

    @Override
    protected Class<PassedScheduleDelegate> getDelegateClass() {
        return PassedScheduleDelegate.class;
    }

    @Override
    protected void onStart() {
        // Each hook tells the delegate first and then lets the activity base run.
        viewDelegate.onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        // The delegate stops before the base onStop runs.
        viewDelegate.onStop();
        super.onStop();
    }

    @Override
    protected void onResume() {
        viewDelegate.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The delegate is torn down before the activity base's own onDestroy.
        viewDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The return value comes from super, whatever the delegate does with the key.
        viewDelegate.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }
}
