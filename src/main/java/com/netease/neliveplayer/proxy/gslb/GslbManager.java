/*
 * Turns a GSLB HTTP response into fields of the shared outParam and wakes a thread blocked on
 * lock. GslbRequestCallback sends a response body to handleResponse and sends an HTTP error
 * straight to a notify. handleResponse stores requestId and pullUrls. When the body also has an
 * sdkParasRet object, it builds tuning values, picks cdnUrls through parseCdnUrls and CdnChooser,
 * sets responded and notifies. outParam must be assigned before the request completes, and a
 * waiter must wait on lock and can read responded to tell a parsed result from an error or a parse
 * failure, since those notify without setting it.
 */
package com.netease.neliveplayer.proxy.gslb;

import com.netease.neliveplayer.util.log.DebugLog;
import com.netease.neliveplayer.util.log.NeLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

// 调度
public final class GslbManager {
    /**
     * pullUrl is built once from host when the class loads, so assigning host later leaves pullUrl
     * unchanged unless pullUrl is rebuilt too.
     */
    public static String host = "balance.media.example";
    public static String pullUrl = "http://" + host + "/getpullurl";
    /**
     * Result holder written in place by handleResponse; fields it does not reach, such as appUrl,
     * or cdnUrls when no list is chosen, keep their earlier values.
     */
    public NEGslbOutParam outParam;
    // 等待Gslb结果锁
    public final byte[] lock = new byte[0];
    /**
     * Set true only on the path that parses an sdkParasRet object; the error and exception paths
     * notify but leave it as it was, and nothing in this class sets it back to false.
     */
    public AtomicBoolean responded = new AtomicBoolean(false);

    /**
     * Maps each pullUrls entry to a CdnUrl and hands the list to CdnChooser. One entry with an
     * empty or missing url makes the whole call return null and discards the valid entries: for
     * [{url:"a"}, {cdnType:"x"}] the second entry returns null before choose runs. An unrecognised
     * cdnType still adds the entry, but leaves its cdnType and sourceType as CdnUrl initialises
     * them.
     */
    static List<CdnChooser.CdnUrl> parseCdnUrls(JSONArray pullUrls) {
        int len = pullUrls.length();
        List<CdnChooser.CdnUrl> urls = new ArrayList<>();
        for (int i = 0; i < len; ++i) {
            CdnChooser.CdnUrl url = new CdnChooser.CdnUrl();
            JSONObject entry = pullUrls.optJSONObject(i);
            // optString yields an empty string for a missing key, so the length check below is
            // what catches an absent url.
            String u = entry.optString("url");
            String cdnType = entry.optString("cdnType");
            // A missing or non-numeric priority falls back to 1.
            int priority = entry.optInt("priority", 1);
            url.url = u;
            url.priority = priority;
            //判断url是否有效
            if (u == null || u.length() == 0) {
                return null;
            }
            if ("CNC".equals(cdnType)) {
                url.cdnType = NEGslbOutParam.CND_TYPE.SERVER_AUTO;
                url.sourceType = NEGslbOutParam.SourceType.ws;
            } else if ("dnion".equals(cdnType)) {
                url.cdnType = NEGslbOutParam.CND_TYPE.SERVER_AUTO;
                url.sourceType = NEGslbOutParam.SourceType.dnlive;
            } else if ("CNC_resolved".equals(cdnType)) {
                // CNC及其解析URL使用统一的cdnUrl.sourceType
                url.cdnType = NEGslbOutParam.CND_TYPE.SERVER_AUTO;
                url.sourceType = NEGslbOutParam.SourceType.ws;
            } else if ("dnion_resolved".equals(cdnType)) {
                // dnion及其解析URL使用统一的cdnUrl.sourceType
                url.cdnType = NEGslbOutParam.CND_TYPE.SERVER_AUTO;
                url.sourceType = NEGslbOutParam.SourceType.dnlive;
            } else if ("netease".equals(cdnType)) {
                url.cdnType = NEGslbOutParam.CND_TYPE.SERVER_AUTO;
                url.sourceType = NEGslbOutParam.SourceType.netease;
            }

            urls.add(url);
        }

        return new CdnChooser().choose(urls);
    }

    // 解析GSLB返回结果并通知等待的线程
    static void handleResponse(GslbManager manager, String response) {
        DebugLog.debug("NEGslbManager", "gslb response: " + response);
        // Any exception, such as malformed JSON in the body or in rules, jumps to the catch block,
        // which skips responded and can leave outParam partly updated with requestId and pullUrls.
        try {
            JSONObject json = new JSONObject(response);
            manager.outParam.requestId = json.optString("requestId");
            // Null when the key is absent or is not an array; that null later skips parseCdnUrls.
            manager.outParam.pullUrls = json.optJSONArray("pullUrls");
            if (manager.outParam.pullUrls != null) { // GSLB可能返回为空
                DebugLog.debug("NEGslbManager", "gslb before choose pullUrls = " + manager.outParam.pullUrls);
            }

            JSONObject sdkParasJson = json.optJSONObject("sdkParasRet");
            if (sdkParasJson != null) {
                NEGslbOutParam outParam = manager.outParam;
                NEGslbSdkParasRet sdkParasRet = null;
                // Any code other than 200, or a missing ret or rules, leaves sdkParasRet null, and
                // that null still overwrites outParam.sdkParasRet below.
                if (sdkParasJson != null && sdkParasJson.optInt("code") == 200) {
                    JSONObject ret = sdkParasJson.optJSONObject("ret");
                    if (ret != null) {
                        String rules = ret.optString("rules");
                        // rules holds a JSON object encoded as a string, so it is parsed a second
                        // time; the text "null" is rejected along with the empty string, so a JSON
                        // null value is never parsed.
                        if (rules != null && rules.length() != 0 && !rules.equals("null")) {
                            JSONObject rulesJson = new JSONObject(rules);
                            sdkParasRet = new NEGslbSdkParasRet();
                            // optInt returns 0 for any missing or non-numeric key, so absent
                            // tuning values arrive as 0 instead of failing the parse.
                            sdkParasRet.launchDelay = rulesJson.optInt("launch_delay");
                            sdkParasRet.bufferTime = rulesJson.optInt("buffer_time");
                            sdkParasRet.jitterBufferSize = rulesJson.optInt("jitter_buffer_size");
                            sdkParasRet.jitterBufferMin = rulesJson.optInt("jitter_buffer_min");
                            sdkParasRet.jitterBufferMax = rulesJson.optInt("jitter_buffer_max");
                            sdkParasRet.jitterBufferUpDuration = rulesJson.optInt("jitter_buffer_up_duration");
                            sdkParasRet.jitterBufferDownDuration = rulesJson.optInt("jitter_buffer_down_duration");
                            sdkParasRet.jitterBufferUpH = rulesJson.optInt("jitter_buffer_up_h");
                            sdkParasRet.jitterBufferUpL = rulesJson.optInt("jitter_buffer_up_l");
                            sdkParasRet.jitterBufferDown = rulesJson.optInt("jitter_buffer_down");
                            sdkParasRet.flushBufferSize = rulesJson.optInt("flush_buffer_size");
                            sdkParasRet.flushBufferDurationH = rulesJson.optInt("flush_buffer_duration_h");
                            sdkParasRet.flushBufferDurationM = rulesJson.optInt("flush_buffer_duration_m");
                            sdkParasRet.flushBufferDurationL = rulesJson.optInt("flush_buffer_duration_l");
                            sdkParasRet.aBufferTime = rulesJson.optInt("a_buffer_time");
                            sdkParasRet.aJitterBufferSize = rulesJson.optInt("a_jitter_buffer_size");
                            sdkParasRet.aJitterBufferMin = rulesJson.optInt("a_jitter_buffer_min");
                            sdkParasRet.aJitterBufferMax = rulesJson.optInt("a_jitter_buffer_max");
                            sdkParasRet.aJitterBufferUpDuration = rulesJson.optInt("a_jitter_buffer_up_duration");
                            sdkParasRet.aJitterBufferDownDuration = rulesJson.optInt("a_jitter_buffer_down_duration");
                            sdkParasRet.aJitterBufferUpH = rulesJson.optInt("a_jitter_buffer_up_h");
                            sdkParasRet.aJitterBufferUpL = rulesJson.optInt("a_jitter_buffer_up_l");
                            sdkParasRet.aJitterBufferDown = rulesJson.optInt("a_jitter_buffer_down");
                            sdkParasRet.aFlushBufferSize = rulesJson.optInt("a_flush_buffer_size");
                            sdkParasRet.aFlushBufferDurationH = rulesJson.optInt("a_flush_buffer_duration_h");
                            sdkParasRet.aFlushBufferDurationM = rulesJson.optInt("a_flush_buffer_duration_m");
                            sdkParasRet.aFlushBufferDurationL = rulesJson.optInt("a_flush_buffer_duration_l");
                            // Any nonzero number counts as true: 2 gives true and a missing key
                            // gives false. The statistics key below is all lowercase.
                            sdkParasRet.uploadLog = rulesJson.optInt("uploadLog") != 0;
                            sdkParasRet.uploadStatistics = rulesJson.optInt("uploadstatistics") != 0;
                            sdkParasRet.analyzeDuration = rulesJson.optInt("analyze_duration");
                        }
                    }
                }

                outParam.sdkParasRet = sdkParasRet;
                List<CdnChooser.CdnUrl> cdnUrls = manager.outParam.pullUrls == null ? null : parseCdnUrls(manager.outParam.pullUrls);
                // A null result keeps the earlier cdnUrls in place, for example when an entry had
                // no url or pullUrls is missing.
                if (cdnUrls == null) {
                    // 没有可用的CDN地址时保留应用设置的URL
                    NeLog.warn("NEGslbManager", "sdk choose null and back cdn is null so use app set url: " + manager.outParam.appUrl);
                } else {
                    manager.outParam.cdnUrls = cdnUrls;
                }
                // responded is set inside the same monitor before notify, so a thread woken from
                // lock.wait sees true.
                synchronized (manager.lock) {
                    manager.responded.set(true);
                    NeLog.info("NEGslbManager", "gslb onHttpComplete notify");
                    // notify wakes a single waiter; a second thread waiting on the same lock stays
                    // blocked.
                    manager.lock.notify();
                }
            }
        } catch (Exception e) {
            NeLog.error("NEGslbManager", "parse gslb error: " + e.getMessage());
            // Wakes the waiter even when parsing fails, so a waiting thread is released without a
            // result; responded keeps its value.
            synchronized (manager.lock) {
                NeLog.info("NEGslbManager", "gslb onHttpComplete notify 2");
                manager.lock.notify();
            }
        }
    }

    /**
     * Adapter that routes HttpClient results for one request to the GslbManager passed in.
     */
    public static final class GslbRequestCallback implements HttpClient.Callback {
        final GslbManager manager;

        public GslbRequestCallback(GslbManager manager) {
            this.manager = manager;
        }

        @Override
        public final void onSuccess(String response) {
            GslbManager.handleResponse(this.manager, response);
        }

        @Override
        public final void onError(String message) {
            NeLog.debug("NEGslbManager", "gslb request onHttpError: " + message);
            // An HTTP error releases the waiter without touching outParam or responded.
            synchronized(this.manager.lock) {
                NeLog.debug("NEGslbManager", "gslb onHttpError notify");
                this.manager.lock.notify();
            }
        }
    }
}
