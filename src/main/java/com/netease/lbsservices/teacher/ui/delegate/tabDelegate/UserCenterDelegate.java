/*
 * Shows the logged-in teacher's profile (name, gender icon, avatar and description) from
 * RunTimeDataManager, and opens settings or a customer-service chat on tap. initWidget finds the
 * views, binds clicks, reads the user info, renders it, and only then registers on EventBus. Each
 * PageRefresh event rereads the info and renders again on the main thread, and onDestroy
 * unregisters. When the user is not logged in, rendering closes the screen and starts login
 * instead.
 */
package com.netease.lbsservices.teacher.ui.delegate.tabDelegate;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.common.base.mvps.scene.AppDelegate;
import com.netease.lbsservices.teacher.common.constant.SizeConstant;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.userResult.TeacherInfoLocalData;
import com.netease.lbsservices.teacher.helper.util.ImageDisplayUtil;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.ui.IView.IDefaultView;
import com.netease.lbsservices.teacher.ui.activity.userCenter.UserCenterSettingActivity;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.PageRefresh;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import braralix.plugin.base.util.log.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import user.common.hubble.UserBehavior;

public class UserCenterDelegate extends AppDelegate implements IDefaultView, View.OnClickListener {

    public static final String TAG = UserCenterDelegate.class.getSimpleName();

    private SimpleDraweeView mUcLoginAvatar;
    private TextView mUcLoginLabel,mUcLoginName;

    private LinearLayout mUcClassDetail;
    private LinearLayout mUcClassFeedback;
    private LinearLayout mUcAppSetting;

    private TeacherInfoLocalData userInfo;
    /**
     * Recomputed on every initView call, so a PageRefresh after logout also leads to the login
     * screen.
     */
    private boolean isLogin;

    @Override
    public int getRootLayoutId() {
        return R.layout.tab_user_center_activity;
    }

    @Override
    @Subscribe
    public void initWidget() {
        super.initWidget();

        // Views must be found before bindListener and initView, which dereference them.
        findViews();
        bindListener();

        // Must be read before initView, which dereferences userInfo on the logged-in path.
        userInfo = RunTimeDataManager.getInstance().getUserInfo();
        initView();

        // Registered after the first render; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        isLogin = RunTimeDataManager.getInstance().isLogined();
        if (isLogin) {
            // An empty nickname makes the name INVISIBLE, keeping its space in the layout. The
            // avatar and description are still set.
            if (!TextUtils.isEmpty(userInfo.nickName)) {
                mUcLoginName.setText(userInfo.nickName);
                mUcLoginName.setVisibility(View.VISIBLE);
                // A gender of 2 picks setting_girl; any other value, including 0, picks
                // setting_boy. The icon goes at the right end of the name.
                if (2== userInfo.gender) {
                    Drawable image=getContext().getResources().getDrawable(R.drawable.setting_girl);
                    mUcLoginName.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);
                }else {
                    Drawable image=getContext().getResources().getDrawable(R.drawable.setting_boy);
                    mUcLoginName.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);
                }
            } else {
                mUcLoginName.setVisibility(View.INVISIBLE);
            }

            ImageDisplayUtil.displayAvatar(mUcLoginAvatar, userInfo.avatarUrl, SizeConstant.AVATAR_SIZE_SMALL);
            mUcLoginLabel.setText(userInfo.description);
        }else{
            // not logged in: close this screen and go to login
            getContext().finish();
            IntentUtils.startLoginActivity(getContext(), true);
        }
    }

    private void bindListener() {
        mUcClassFeedback.setOnClickListener(this);
        mUcClassDetail.setOnClickListener(this);
        // All three rows share onClick, which dispatches on the view id.
        mUcAppSetting.setOnClickListener(this);
    }

    public void onStart() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PageRefresh event) {
        if (event != null) {
            userInfo = RunTimeDataManager.getInstance().getUserInfo();
            initView();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    public void onResume() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.uc_app_setting) {
            getContext().startActivity(new Intent(getContext(), UserCenterSettingActivity.class));
        } else if (id == R.id.uc_class_feedback) {
            String advice = getContext().getString(R.string.hlhk_usercenter_advice);
            // The localized advice string is used for both of the first two ConsultSource
            // arguments and as the service screen title.
            ConsultSource source = new ConsultSource(advice,advice, "custom information string");
            source.faqGroupId = 40139L;
            Unicorn.openServiceActivity(getContext(), advice, source);
            // Records an exposure event named me_feedback with no extra data.
            UserBehavior.doExposeAction("me_feedback", null);
        }
    }

    /**
     * Parses the url into a VIEW intent and logs the parsed form before starting it.
     */
    private void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        LogUtil.ui(Uri.parse(url).toString());
        intent.setData(Uri.parse(url));
        getContext().startActivity(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Every view lookup uses this delegate's root layout; the fields stay null until this runs.
     */
    private void findViews() {
        mUcLoginName = get(R.id.uc_profile_name);
        mUcLoginLabel = get(R.id.uc_profile_label);
        mUcLoginAvatar = get(R.id.uc_login_avatar);
        mUcClassDetail = get(R.id.uc_class_detail);
        mUcClassFeedback = get(R.id.uc_class_feedback);
        mUcAppSetting = get(R.id.uc_app_setting);
    }

}
