package com.netease.lbsservices.teacher.ui.activity.tabActivity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.netease.lbsservices.teacher.application.NBApplication;
import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.common.base.rx.Rx2Util;
import com.netease.lbsservices.teacher.common.widget.MainNavigateTabBar;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.helper.util.ToastUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class MainTabActivity extends FragmentActivity implements MessageNotify {

    public static final String MAIN_TAG = "附近好课";
    public static final String SCHEDULE_TAG = "课表";
    public static final String MESSAGE_TAG = "消息";
    public static final String MINE_TAG = "我的";

    private MainNavigateTabBar navigateTabBar;
    private boolean mBackToFinish;
    private Handler mUIHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        navigateTabBar = findViewById(R.id.navigateTabBar);
        navigateTabBar.setFrameLayoutId(R.id.main_container);
        navigateTabBar.setTabTextColor(getResources().getColor(R.color.hlhk_tab_text_normal));
        navigateTabBar.setSelectedTabTextColor(getResources().getColor(R.color.hlhk_tab_text_selected));
        navigateTabBar.onRestoreInstanceState(savedInstanceState);

        navigateTabBar.addTab(
                MessageTabFragment.class,
                new MainNavigateTabBar.TabParam(R.drawable.tab_message, R.drawable.tab_message_selected, MESSAGE_TAG)
        );

        navigateTabBar.addTab(
                UserCenterTabFragment.class,
                new MainNavigateTabBar.TabParam(R.drawable.tab_center, R.drawable.tab_center_selected, MINE_TAG)
        );

        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getIntent() != null) {
                    onIntentAction(getIntent());
                }
            }
        }, 200);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onIntentAction(intent);
    }

    private void onIntentAction(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            int currentTabIndex = navigateTabBar.getCurrentSelectedTab();
            if (intent.hasExtra(IntentUtils.FORCE_LOGIN_OUT)) {
                boolean isForceLogin = intent.getBooleanExtra(IntentUtils.FORCE_LOGIN_OUT, false);
                if (isForceLogin) {
                    navigateTabBar.setCurrentSelectedTab(0);
                    IntentUtils.startLoginActivity(this, true);
                    return;
                }
            }
            if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                IntentUtils.startQuanActivity(this);
            } else if (intent.hasExtra(IntentUtils.INDEX)) {
                int index = bundle.getInt(IntentUtils.INDEX);
                if (index != currentTabIndex) {
                    navigateTabBar.setCurrentSelectedTab(index);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (navigateTabBar != null) {
            String currentTag = navigateTabBar.getCurrentTag();
            if (!TextUtils.isEmpty(currentTag)) {
                Fragment fragment = getFragmentManager().findFragmentByTag(currentTag);
                if (fragment != null && !fragment.isHidden()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        navigateTabBar.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        if (!mBackToFinish) {
            ToastUtil.makeText(this, R.string.toast_click_to_finish, Toast.LENGTH_SHORT).show();
            Single.timer(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {

                        @Override
                        public void accept(@NonNull Long aLong) throws Exception {
                            mBackToFinish = false;
                        }
                    }, Rx2Util.emptyThrowable());
            mBackToFinish = true;
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUIHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        notifyMessageUnReadCount();
        NBApplication.getInstance().registerNotifyMember(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NBApplication.getInstance().unRegisterNotifyMember(this);
    }

    public void makeStatusBarFloat(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public void notifyMessageUnReadCount() {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                int unreadNum = NIMClient.getService(MsgService.class).getTotalUnreadCount();
                if (navigateTabBar != null) {
                    navigateTabBar.showUnReadNum(MESSAGE_TAG, unreadNum);
                }
            }
        });
    }
}
