package com.netease.lbsservices.teacher.ui.activity.tabActivity;

import android.content.Intent;
import android.os.Bundle;

import com.netease.lbsservices.teacher.common.base.mvps.scene.presenter.FragmentPresenter;
import com.netease.lbsservices.teacher.ui.delegate.tabDelegate.HomeDelegate;

/**
 * 教师端home界面
 */
public class HomeTabFragment extends FragmentPresenter<HomeDelegate> {

    public static final int GRADE_REQUEST = 1;

    @Override
    protected Class<HomeDelegate> getDelegateClass() {
        return HomeDelegate.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        viewDelegate.onActivityResult(requestCode, resultCode, data);
    }
}
