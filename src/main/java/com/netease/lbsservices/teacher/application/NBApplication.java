/*
 * Boots the app process. In every process it publishes itself as a static singleton, starts the IM
 * client with any saved credentials, crash reporting, the customer-service SDK and the analytics
 * tracker, and sets up the login SDK last. The network receiver, HTTP client, image pipeline, push
 * handler, UI kit and flavor hook are set up only in the main process. It also keeps a list of
 * MessageNotify listeners that notifyMessageCount calls in turn. When the IM online status means
 * automatic login won't happen, it forces a logout back to the home screen.
 */
package com.netease.lbsservices.teacher.application;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.netease.lbsservices.teacher.common.base.http.OkHttpClientUtils;
import com.netease.lbsservices.teacher.common.base.list.ConnectionChangeReceiver;
import com.netease.lbsservices.teacher.common.push.HlhkMixPushMessageHandler;
import com.netease.lbsservices.teacher.common.push.HlhkPushContentProvider;
import com.netease.lbsservices.teacher.common.push.NimSDKOptionConfig;
import com.netease.lbsservices.teacher.common.urs.errorHandler.IOErrorHandler;
import com.netease.lbsservices.teacher.common.urs.errorHandler.RuntimeErrorHandler;
import com.netease.lbsservices.teacher.common.urs.errorHandler.WildcardErrorHandler;
import com.netease.lbsservices.teacher.helper.Product;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.util.DebugLog;
import com.netease.lbsservices.teacher.helper.util.DeviceUtil;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.helper.util.SharedPreferenceUtil;
import com.netease.lbsservices.teacher.helper.util.SystemUtil;
import com.netease.lbsservices.teacher.ui.LoginOutHelper;
import com.netease.lbsservices.teacher.ui.activity.tabActivity.MessageNotify;
import com.netease.lbsservices.teacher.ui.activity.userCenter.qiyu.FrescoImageLoader;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.mobidroid.DATracker;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.oauth.URSOauth;
import com.netease.oauth.expose.WXAuthConfig;
import com.qiyukf.unicorn.api.Unicorn;

import im.plugin.contact.ContactHelper;
import im.plugin.event.HlhkOnlineStateContentProvider;
import im.plugin.session.SessionHelper;
import im.plugin.widget.ChatRoomSessionHelper;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import braralix.plugin.base.util.ScreenUtil;
import braralix.plugin.im.config.AuthPreferences;
import braralix.plugin.inject.FlavorDependent;

import user.common.data.UserCache;

public class NBApplication extends MultiDexApplication{

    /**
     * Holds the receiver created in registerConnectionChangeReceiver. It stays null outside the
     * main process, and if construction throws.
     */
    private ConnectionChangeReceiver mConnectionChangeReceiver;

    /**
     * Set in onCreate before any other initialisation, so getInstance returns null only until the
     * framework has created the application.
     */
    private static NBApplication instance;

    /**
     * Listeners for unread-count changes; register and unregister keep at most one entry per
     * listener, judged by equals.
     */
    private List<MessageNotify> notifyList = new ArrayList<>();

    public static NBApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate runs, so classes outside the primary
        // dex can load during the initialisation below.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so the SDK initialisation that follows runs with getInstance already
        // returning this application.
        instance = this;
        UserCache.setContext(this);
        // getLoginInfo runs here and may return null, in which case the client starts without an
        // automatic login. With saved credentials it also writes the account into UserCache, whose
        // context was set on the line before.
        NIMClient.init(this, getLoginInfo(), NimSDKOptionConfig.getSDKOptions(this));
        //七鱼SDK
        Unicorn.init(this, "YOUR_QIYU_APP_KEY", null, new FrescoImageLoader(this));
        initFabric();
        // 数据统计
        DATracker.enableTracker(getApplicationContext(), "YOUR_DATRACKER_APP_KEY", Product.getAppVersionName(this), Product.getChannelCode(this), true, true);
        // 以下逻辑只在主进程初始化时执行
        if (isMainProcess()) {
            // This block runs only when the process name equals the package name, so every
            // secondary process of the app skips it.
            initOfAppProcess();
            // 传入自定义的Handler，如果不调用则使用默认的
            NIMPushClient.registerMixPushMessageHandler(new HlhkMixPushMessageHandler());
            // 注册自定义消息附件解析器
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(FlavorDependent.getInstance().getMsgAttachmentParser());
            // IM初始化
            initUIKit();
            //初始化像素相关工具
            ScreenUtil.init(this);
            // Last step of the main-process block, so the flavor hook runs after the attachment
            // parser, the UI kit and the screen utilities are initialised.
            FlavorDependent.getInstance().onApplicationCreate();
        }
        // URS 登录
        initUrsSDK();
    }

    /**
     * 主进程中需要初始化的东西
     */
    private void initOfAppProcess(){
        //注册网络监听广播
        registerConnectionChangeReceiver();
        // Only the main process gets preferences, the HTTP client and the image pipeline; other
        // processes run without them.
        SharedPreferenceUtil.init(getApplicationContext());
        OkHttpClientUtils.init(getApplicationContext());
        Fresco.initialize(this);
    }

    private void initFabric() {
        final CrashlyticsCore core = new CrashlyticsCore.Builder()
                .build();
        // Registers crash reporting with the custom core, and the identifier below is attached
        // after Fabric.with has run.
        Fabric.with(this, new Crashlytics.Builder().core(core).build(), new Crashlytics());
        String androidId = DeviceUtil.getAndroidId(this);
        // Tags crash reports with the device's Android ID rather than an account, so reports are
        // grouped per device.
        CrashlyticsCore.getInstance().setUserIdentifier(androidId);
    }

    /**
     * 当前进程名与包名一致即为主进程
     */
    private boolean isMainProcess() {
        String currentProcessName = SystemUtil.getCurrentProcessName(this);
        String packageName = getPackageName();
        // equals is called on the package name, so a null current process name gives false instead
        // of throwing.
        return packageName.equals(currentProcessName);
    }

    /**
     * 注册网络状态改变事件的广播
     */
    private void registerConnectionChangeReceiver() {
        // Any exception is logged and swallowed, and startup continues. If registerReceiver
        // throws, the field is left set but the receiver is not registered.
        try {
            mConnectionChangeReceiver = new ConnectionChangeReceiver();
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registered on the application itself, so the receiver gets CONNECTIVITY_ACTION
            // broadcasts for as long as the process lives.
            registerReceiver(mConnectionChangeReceiver, intentFilter);
        } catch (Exception e) {
            DebugLog.e(getClass(), "registerConnectionChangeReceiver", e);
        }
    }

    // 没有保存的账号或令牌时返回 null
    private LoginInfo getLoginInfo() {
        String account = AuthPreferences.getUserAccount();
        String token = AuthPreferences.getUserToken();
        // Both values must be non-empty; an account with an empty token, or the reverse, yields
        // null and caches no account.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            // The cache stores the account lower-cased, so "Teacher01" becomes "teacher01", while
            // the UI kit and LoginInfo get it unchanged.
            UserCache.setAccount(account.toLowerCase());
            NimUIKit.setAccount(account);
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    // 初始化uikit
    private void initUIKit() {
        // 初始化
        NimUIKit.init(this, buildUIKitOptions());
        // 会话窗口的定制初始化。
        SessionHelper.init();
        // 聊天室窗口的定制初始化。
        ChatRoomSessionHelper.init();
        // 通讯录功能定制初始化。
        ContactHelper.init();
        // 添加自定义推送文案
        NimUIKit.setCustomPushContentProvider(new HlhkPushContentProvider());
        // The providers are set after NimUIKit.init, so they attach to the kit that was just
        // initialised.
        NimUIKit.setOnlineStateContentProvider(new HlhkOnlineStateContentProvider());
        // 监听登录状态
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
            // Passing true to observeOnlineStatus registers this observer, which then fires on
            // each status change.
            @Override
            public void onEvent(StatusCode statusCode) {
                RunTimeDataManager runTimeDataManager = RunTimeDataManager.getInstance();
                // A forced logout needs three things: a non-debug build, a user marked as logged
                // in, and a status for which the SDK won't log in again by itself. For example, a
                // kick-out in a release build while logged in runs every step below.
                if (!DebugLog.DEBUG && runTimeDataManager.isLogined() && statusCode.wontAutoLogin()) {
                    // 强制退出登录
                    LoginOutHelper.loginOutFunction(getApplicationContext());
                    // Local login state is cleared before the home activity starts, and the extra
                    // marks the start as a forced logout.
                    IntentUtils.startHomeActivity(getApplicationContext(), new IntentUtils.CallBackExtra() {
                        @Override
                        public void addExtraData(Intent extra) {
                            // NEW_TASK is needed because the activity is started from the
                            // application context, not from an activity.
                            extra.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            extra.putExtra(IntentUtils.FORCE_LOGIN_OUT, true);
                        }
                    });
                    // 被其他设备踢下线时提示
                    if (statusCode.equals(StatusCode.KICKOUT) || statusCode.equals(StatusCode.KICK_BY_OTHER_CLIENT)) {
                        // Only KICKOUT and KICK_BY_OTHER_CLIENT show the toast; other statuses
                        // that won't log in again log out without one.
                        Toast.makeText(getApplicationContext(), "其他设备登录", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, true);
    }

    private UIKitOptions buildUIKitOptions() {
        UIKitOptions options = new UIKitOptions();
        // 设置app图片/音频/日志等缓存目录
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(this) + "/app";
        return options;
    }
    /**
     * ****************************** 推送 **********************************
     */
    public void registerNotifyMember(MessageNotify messageNotify) {
        // Null and already-registered listeners are ignored, so each listener is notified once per
        // notifyMessageCount call.
        if(messageNotify != null && !notifyList.contains(messageNotify)) {
            notifyList.add(messageNotify);
        }
    }

    public void unRegisterNotifyMember(MessageNotify messageNotify) {
        // The contains check makes removing a null or unregistered listener a no-op.
        if(messageNotify != null && notifyList.contains(messageNotify)) {
            notifyList.remove(messageNotify);
        }
    }

    public void notifyMessageCount() {
        // Listeners are called in registration order, and the size is read once before the loop
        // starts.
        int size = notifyList.size();
        for(int i = 0 ;i<size ; i++) {
            MessageNotify notify = notifyList.get(i);
            notify.notifyMessageUnReadCount();
        }
    }


    /**
     * 初始化URS
     * ****************************** URS 登录 **********************************
     */
    private void initUrsSDK() {
        //设置SDK为调试模式
        NEConfig.setDebug(true);
        // Creates the login API from a product id, the long key string and a private key; the
        // global error handlers are added only after the API exists.
        URSdk.createAPI(this, "YOUR_URS_PRODUCT_ID",
                "30819f300d06092a864886f70d010101050003818d0030818902818100b4e7edda7cedc2a6db3fbd42860c9b9f15d19eee60ada924d6dfb5aa9f8ff0357ae28269f74a2eb88d6d24ca73638d98853b3af9c772a725029d33629fbd215f033616ed5f6ea9b22363451220668dde973759e88b619ddfd700802444340d59724c939e83b2ffd2b1e70d077c979474c02cdbfdc868224745223fde4b98f8b50203010001",
                "YOUR_URS_PRIVATE_KEY");

        // Three global handlers are added in a fixed order: wildcard, then runtime, then IO.
        URSdk.addGlobalErrorHandler(new WildcardErrorHandler());
        URSdk.addGlobalErrorHandler(new RuntimeErrorHandler());
        URSdk.addGlobalErrorHandler(new IOErrorHandler());

        //添加微信登陆
        URSOauth.setup(new WXAuthConfig("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET"));
    }
}
