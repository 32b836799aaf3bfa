/*
 * Base activity that fans its lifecycle events out to registered listeners and sets up shared
 * screen metrics and notification handling. Listeners register through addLifecycleListener and
 * are kept in a copy-on-write list. Each lifecycle override calls a matching dispatch method,
 * after super for start, restart, resume and new-intent, and before super for pause, stop and
 * destroy. ScreenUtil is initialised on create and new intent and re-initialised on start and
 * configuration change, and the bar-size getters read its static values. It also offers helpers
 * for connectivity checks, status-bar margin fixes, finding the Activity behind a Context, and
 * orientation.
 */
package com.netease.lbsservices.teacher.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.MainThread;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.netease.lbsservices.teacher.application.NBApplication;
import com.netease.lbsservices.teacher.common.base.list.ILifecycleProvider;
import com.netease.lbsservices.teacher.common.widget.interfaces.ILifecycleListener;
import com.netease.lbsservices.teacher.helper.manager.NotificationHelper;
import com.netease.lbsservices.teacher.helper.util.NetUtil;
import com.netease.lbsservices.teacher.helper.util.ScreenUtil;
import com.netease.lbsservices.teacher.helper.util.ToastUtil;

import java.util.concurrent.CopyOnWriteArrayList;

import braralix.plugin.R;

public class BaseFragmentActivity extends FragmentActivity implements NotificationHelper.INotificationHandler, ILifecycleProvider {

    /**
     * Subclasses may override this to choose a different system bar color; the default is the
     * colorPrimaryDark resource.
     */
    public int getSystemBarColor() {
        return getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        // Screen metrics are initialised before super.onCreate, so the static ScreenUtil values
        // are already filled in for any code that runs during creation.
        ScreenUtil.init(this);
        super.onCreate(savedInstanceState);
        mApplication = (NBApplication) getApplication();
        // The helper is created once per activity; handleNotificationAction relies on it being
        // non-null after onCreate.
        mNotificationHelper = new NotificationHelper(this);
    }

    @Override
    @CallSuper
    protected void onStart() {
        // Metrics are recomputed on every start, because they may have changed while the activity
        // was stopped.
        ScreenUtil.tryReinit(this);
        super.onStart();
        // Listeners hear about start only after the framework has finished its own start work.
        dispatchOnStart();
    }

    @Override
    @CallSuper
    protected void onRestart() {
        super.onRestart();

        dispatchOnRestart();
    }

    @Override
    @CallSuper
    protected void onStop() {
        // Listeners are told about stop, pause and destroy before super runs, so they can clean up
        // while the activity is still in its earlier state.
        dispatchOnStop();
        super.onStop();
    }

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();
        dispatchOnResume();
    }

    @Override
    @CallSuper
    protected void onPause() {
        dispatchOnPause();
        super.onPause();
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        dispatchOnDestroy();
        super.onDestroy();
    }

    @Override
    @CallSuper
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    @CallSuper
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one, so later getIntent calls see it instead of the
        // intent that created the activity.
        setIntent(intent);
        ScreenUtil.init(this);
        dispatchOnNewIntent(intent);
    }

    private void dispatchOnStart() {
        // The list is copy-on-write, so each loop works on a snapshot. A listener that adds or
        // removes listeners during a callback causes no ConcurrentModificationException, and a
        // listener removed mid-loop still gets this event.
        if (mLifecycleListeners != null && !mLifecycleListeners.isEmpty()) {
            for (ILifecycleListener callback : mLifecycleListeners) {
                callback.onStart();
            }
        }
    }

    private void dispatchOnRestart() {
        if (mLifecycleListeners != null && !mLifecycleListeners.isEmpty()) {
            for (ILifecycleListener callback : mLifecycleListeners) {
                callback.onRestart();
            }
        }
    }

    private void dispatchOnStop() {
        if (mLifecycleListeners != null && !mLifecycleListeners.isEmpty()) {
            for (ILifecycleListener callback : mLifecycleListeners) {
                callback.onStop();
            }
        }
    }

    private void dispatchOnResume() {
        if (mLifecycleListeners != null && !mLifecycleListeners.isEmpty()) {
            for (ILifecycleListener callback : mLifecycleListeners) {
                callback.onResume();
            }
        }
    }

    private void dispatchOnPause() {
        if (mLifecycleListeners != null && !mLifecycleListeners.isEmpty()) {
            for (ILifecycleListener callback : mLifecycleListeners) {
                callback.onPause();
            }
        }
    }

    private void dispatchOnNewIntent(Intent intent) {
        if (mLifecycleListeners != null && !mLifecycleListeners.isEmpty()) {
            for (ILifecycleListener callback : mLifecycleListeners) {
                callback.onNewIntent(intent);
            }
        }
    }

    private void dispatchOnDestroy() {
        if (mLifecycleListeners != null && !mLifecycleListeners.isEmpty()) {
            for (ILifecycleListener callback : mLifecycleListeners) {
                callback.onDestroy();
            }
        }
    }

    /**
     * Protected so that subclasses can forward network changes; nothing in this class calls it.
     */
    protected void dispatchOnNetChange(int type, boolean isNet) {
        if (mLifecycleListeners != null && !mLifecycleListeners.isEmpty()) {
            for (ILifecycleListener callback : mLifecycleListeners) {
                callback.onNetChange(type, isNet);
            }
        }
    }

    public final boolean hasNavBar() {
        // This is a static value filled in by ScreenUtil.init or tryReinit; before either has run
        // it holds whatever ScreenUtil starts with.
        return ScreenUtil.sHasNavBar;
    }

    public final int getStatusBarHeight() {
        return ScreenUtil.sStatusBarHeight;
    }

    public final int getNavigationBarHeight() {
        return ScreenUtil.sNavBarHeight;
    }

    public final int getNavigationBarWidth() {
        return ScreenUtil.sNavBarWidth;
    }

    public final boolean makeSureConnected() {
        return makeSureConnected(true);
    }

    /**
     * Returns the NetUtil connectivity state and shows a short toast only when toastIfNot is true
     * and there is no connection. The result is returned either way.
     */
    public boolean makeSureConnected(boolean toastIfNot) {
        boolean ret = NetUtil.isConnected(this);
        if (toastIfNot && !ret) {
            ToastUtil
                    .makeText(this, com.netease.lbsservices.teacher.assistant.R.string.net_bad_toast, Toast.LENGTH_SHORT)
                    .show();
        }
        return ret;
    }

    /**
     * 检查 activity 是否在版本 [19,21）之间
     *
     * @return true 如果版本在此区间内
     */
    public boolean isLowerVersionTranslucentStatus() {
        // KITKAT is API 19 and LOLLIPOP is API 21, so this is true for exactly API 19 and 20.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * 版本低于 19 时，从 contentview 的 topMargin 中减去状态栏高度
     */
    protected void fixMarginTopLowerThanKitkat(View contentView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // The view's layout params must be MarginLayoutParams or this cast throws. Null params
            // or a zero status-bar height leave the margin unchanged.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            int statusBarHeight = getStatusBarHeight();
            if (lp != null && statusBarHeight > 0) {
                // For example, a status bar height of 48 and a topMargin of 60 give a new
                // topMargin of 12. The value is changed in place and setLayoutParams is not
                // called.
                lp.topMargin -= statusBarHeight;
            }
        }
    }

    /**
     * 从 Context 里寻找所属的 Activity
     */
    public static Activity scanForActivity(Context context) {
        // Walks down the ContextWrapper chain through getBaseContext until it finds an Activity.
        // It returns null for a null context or for a chain that ends in a context that is neither
        // an Activity nor a ContextWrapper.
        if (context == null)
            return null;
        else if (context instanceof Activity)
            return (Activity) context;
        else if (context instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        return null;
    }

    public static boolean isPortrait(Context ctx) {
        return ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Reads the orientation from the application context, for callers that have no activity at
     * hand.
     */
    public static boolean isPortrait() {
        return isPortrait(NBApplication.getInstance());
    }

    /**
     * The default is false; subclasses may override it.
     */
    public boolean toAttachApplication() {
        return false;
    }

    @Override
    public void handleNotificationAction() {
        // Delegates to the helper created in onCreate; the guard covers calls that arrive before
        // onCreate.
        if (mNotificationHelper != null) {
            mNotificationHelper.handlerNotificationAction();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ScreenUtil.tryReinit(this);
    }

    private final CopyOnWriteArrayList<ILifecycleListener> mLifecycleListeners =
            new CopyOnWriteArrayList<ILifecycleListener>();
    private NotificationHelper mNotificationHelper;

    @MainThread
    @Override
    public void addLifecycleListener(ILifecycleListener listener) {
        // The contains check keeps duplicates out, so a listener registered twice still gets each
        // event once.
        if (!mLifecycleListeners.contains(listener)) {
            mLifecycleListeners.add(listener);
        }
    }

    @MainThread
    @Override
    public void removeLifecycleListener(ILifecycleListener listener) {
        // Removing a listener that was never added has no effect.
        mLifecycleListeners.remove(listener);
    }

    public static View getRootView(Activity context) {
        // Returns the first child of the content frame, which is the root of the layout set with
        // setContentView.
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    protected NBApplication mApplication;

    protected String galaxyEventId;

    protected void keepScreenOn(){
        // Sets FLAG_KEEP_SCREEN_ON on the window, so the screen stays on while this window is
        // visible.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
