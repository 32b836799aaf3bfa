package com.netease.lbsservices.teacher.ui.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.netease.lbsservices.teacher.common.base.mvps.scene.presenter.ActivityPresenter;
import com.netease.lbsservices.teacher.ui.delegate.DetailDelegate;

public class DetailActivity extends ActivityPresenter<DetailDelegate> {
    public static final String SCHEDULE = "SCHEDULE_ID";
    public static final String DISTANCE = "DISTANCE";

    @Override
    protected Class<DetailDelegate> getDelegateClass() {
        return DetailDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        viewDelegate.onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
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
        viewDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        viewDelegate.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }
}
