/*
 * Holds one process-wide NewsCoreConfig and, in init, pushes its settings into logging, HTTP DNS,
 * Volley, OkHttp builder handlers and debug DNS. The getters return null until init has run.
 */
package com.netease.newsreader.framework;

import android.app.Application;

import com.netease.newsreader.framework.log.NeteaseLog;
import com.netease.newsreader.framework.net.IOkHttpBuilderHandler;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.net.dns.DebugDNS;
import com.netease.newsreader.framework.net.dns.HttpDNSSettings;

import java.util.Iterator;
import java.util.Map;

/**
 * 新闻客户端基础库入口类
 */
public class NewsCore {
    public static interface IListener {
        public String getTraceId(String url);
    }
    /**
     * Created eagerly when the class loads and never reassigned, so getInstance never returns null
     * and needs no locking.
     */
    private static NewsCore sInstance = new NewsCore();
    private NewsCoreConfig mNewsCoreConfig;

    private NewsCore() {
    }

    public static NewsCore getInstance() {
        return sInstance;
    }

    /**
     * Calling init again replaces the stored config and reapplies its settings; handlers are
     * registered only after VolleyManager.init has run.
     */
    public void init(NewsCoreConfig newsCoreConfig) {
        this.mNewsCoreConfig = newsCoreConfig;
        NeteaseLog.initAppPath(newsCoreConfig.getApplication().getPackageName());
        NeteaseLog.setDebug(newsCoreConfig.isLogDebug());
        HttpDNSSettings.setHttpDNSEnable(newsCoreConfig.isDnsEnable());
        HttpDNSSettings.setServerConfigHosts(newsCoreConfig.getDNSSupportHosts());
        VolleyManager.init(newsCoreConfig.getApplication(),newsCoreConfig.getNetThreadPoolSize());
        final Map<String,IOkHttpBuilderHandler> okHttpBuilderHandlers = newsCoreConfig.getOkHttpBuilderHandlerMap();
        // A null or empty map skips registration; otherwise each entry registers its handler under
        // its key.
        if ( okHttpBuilderHandlers != null && !okHttpBuilderHandlers.isEmpty() ) {
            Iterator<Map.Entry<String,IOkHttpBuilderHandler>> iterator = okHttpBuilderHandlers.entrySet().iterator();
            if ( iterator != null ) {
                while(iterator.hasNext()) {
                    Map.Entry<String,IOkHttpBuilderHandler> entry = iterator.next();
                    VolleyManager.registerHttpBuilder(entry.getKey(),entry.getValue());
                }
            }
        }
        DebugDNS.setDebugDNSEnabled(newsCoreConfig.isDnsDebugEnabled());
        // The debug map is added only when debug DNS is on, so a config with it disabled adds
        // nothing.
        if ( newsCoreConfig.isDnsDebugEnabled() ) {
            DebugDNS.addDnsMap(newsCoreConfig.getDebugDnsMap());
        }
    }

    public IListener getListener() {
        return mNewsCoreConfig == null? null : mNewsCoreConfig.getListener();
    }

    public Application getApplication() {
        return mNewsCoreConfig == null? null : mNewsCoreConfig.getApplication();
    }
}
