/*
 * Reads a bundled asset as UTF-8 text on the shared thread pool and delivers the text, or the read
 * error, to a TextResponseCallback on the main thread. The asset name is passed where the callback
 * expects a url. Status is 200 on success and 404 for any IOException.
 */
package com.netease.lbsservices.teacher.helper.util;

import android.os.Handler;
import android.os.Looper;

import com.netease.lbsservices.teacher.application.NBApplication;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.helper.manager.ThreadPoolManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Native mock mode: answers come from the asset file named after the request instead of the server.
 */
public class MockCenterUtil {
    /**
     * Global mock switch, false at start; this class itself does not change its behaviour on it.
     */
    public static boolean IS_NATIVE_MOCK_OPEN = false;

    public static void postMockFileAsync(final String name, final TextResponseCallback callback) {
        ThreadPoolManager.newInstance().addExecuteTask(new Runnable() {
            @Override
            public void run() {
                String text = null;
                IOException error = null;
                // try-with-resources closes the asset stream on success and on failure; a missing
                // asset throws IOException here.
                try (InputStream in = NBApplication.getInstance().getAssets().open(name)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // Copies in chunks of up to 4096 bytes until read returns -1 at the end of the
                    // stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    text = out.toString("UTF-8");
                } catch (IOException e) {
                    error = e;
                }
                // Copied into finals so the posted Runnable can capture them.
                final String response = text;
                final IOException failure = error;
                // The callback runs on the main looper, so UI code inside it can touch views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callback.onSuccess(name, 200, response);
                        } else {
                            callback.onFailure(name, 404, failure, null);
                        }
                    }
                });
            }
        });
    }
}
