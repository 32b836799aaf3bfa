/* Stand-in for the URS login SDK (com.netease.loginapi), a sign-in service: not the real SDK, called members only. */
package com.netease.loginapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.loginapi.expose.Progress;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.URSErrorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Token calls check the stored account; SMS and web-ticket calls, which need URS's servers,
 * answer with a server error. Answers arrive on the main thread.
 */
public class URSdk {
    private static final List<URSErrorHandler> handlers = new ArrayList<>();

    public static void createAPI(Context context, String productId, String serverPublicKey, String privateKey) {
        NEConfig.init(context);
    }

    public static void addGlobalErrorHandler(URSErrorHandler handler) {
        handlers.add(handler);
    }

    public static Builder customize(URSAPICallback callback) {
        return new Builder(callback);
    }

    public static class Builder {
        private final URSAPICallback callback;

        Builder(URSAPICallback callback) {
            this.callback = callback;
        }

        public Builder setProgress(Progress progress) {
            return this;
        }

        public Api build() {
            return new Api(callback);
        }
    }

    public static class Api {
        private final URSAPICallback callback;

        Api(URSAPICallback callback) {
            this.callback = callback;
        }

        public void requestCheckToken(int accountType, String token) {
            if (!TextUtils.isEmpty(token) && token.equals(NEConfig.getToken())) {
                success(URSAPI.CHECK_TOKEN, token);
            } else {
                error(URSAPI.CHECK_TOKEN, URSErrorHandler.TYPE_SERVER, 401, "token invalid");
            }
        }

        public void requestUpdateToken(String id, String key, String token) {
            if (!TextUtils.isEmpty(token) && token.equals(NEConfig.getToken()) && id.equals(NEConfig.getId())) {
                success(URSAPI.UPDATE_TOKEN, token);
            } else {
                error(URSAPI.UPDATE_TOKEN, URSErrorHandler.TYPE_SERVER, 401, "token invalid");
            }
        }

        public void requestLogout() {
            NEConfig.save("", "", "");
            success(URSAPI.LOGOUT, null);
        }

        public void aquireWebTicket(String target, String errorUrl, String domain, String token) {
            error(URSAPI.ACQUIRE_WEB_TICKET, URSErrorHandler.TYPE_IO, 503, "URS server unavailable");
        }

        public void aquireSmsCode(String mobile) {
            error(URSAPI.AQUIRE_SMS_CODE, URSErrorHandler.TYPE_IO, 503, "URS server unavailable");
        }

        public void vertifySmsCode(String mobile, String code, Object options) {
            error(URSAPI.VERTIFY_SMS_CODE, URSErrorHandler.TYPE_IO, 503, "URS server unavailable");
        }

        private void success(final URSAPI api, final Object response) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(api, response, null);
                }
            });
        }

        private void error(final URSAPI api, final int type, final int code, final Object desc) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (URSErrorHandler handler : handlers) {
                        if (handler.onError(api, type, code, desc)) {
                            break;
                        }
                    }
                    callback.onError(api, type, code, desc, null);
                }
            });
        }
    }
}
