/*
 * Uploads a local file to NOS storage in two steps. It asks the app server for an upload token for
 * the file's name, then hands the file to WanAccelerator.putFileByHttps with that token, bucket
 * and object key. Results reach the caller through NosUploadCallback: progress as a fraction,
 * success with a URL formed from HOST and the key, and onFailed for a missing file, a bad token
 * response or a failed upload. The callback may be null throughout.
 */
package com.netease.lbsservices.teacher.helper.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.netease.cloud.nos.android.core.CallRet;
import com.netease.cloud.nos.android.core.Callback;
import com.netease.cloud.nos.android.core.UploadTaskExecutor;
import com.netease.cloud.nos.android.core.WanAccelerator;
import com.netease.cloud.nos.android.core.WanNOSObject;
import com.netease.cloud.nos.android.exception.InvalidParameterException;
import com.netease.lbsservices.teacher.application.NBApplication;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.helper.present.entity.NosTokenResult;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.FileData;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;

public class NosUploadTools {
    public static final String HOST = "http://files.example/";

    /**
     * Builds the upload descriptor; the content type sent is image/png for every key.
     */
    private static WanNOSObject createUploadObj(String bucket, String token, String key) {
        WanNOSObject wanNOSObject = new WanNOSObject();
        wanNOSObject.setNosBucketName(bucket);
        wanNOSObject.setNosObjectName(key);
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        fileNameMap.getContentTypeFor(key);
        wanNOSObject.setContentType("image/png");
        wanNOSObject.setUploadToken(token);
        return wanNOSObject;
    }

    /**
     * The existence check runs before any network call, so a bad path fails at once without a
     * request.
     */
    public static void startUpload(final String filePath, final NosUploadCallback callBack) {
        File file = new File(filePath);
        if (!file.exists()) {
            if (callBack != null) {
                callBack.onFailed();
            }
            return;
        }
        HttpClientHelper.requestFileToken(file.getName(), new TextResponseCallback() {
            @Override
            public void onSuccess(String targetUrl, int statusCode, String response) {
                try {
                    FileData fileData = JSON.parseObject(response, FileData.class);
                    // The response must be exactly three strings: token, bucket, object key. Any
                    // other shape, a body that is not JSON, or a request failure reports a failure.
                    if (fileData != null && fileData.data != null && fileData.data.size() == 3) {
                        NosTokenResult result = new NosTokenResult();
                        result.token = fileData.data.get(0);
                        result.bucket = fileData.data.get(1);
                        // The same key names the uploaded object, so this URL is what onSuccess
                        // later reports.
                        result.url = HOST + fileData.data.get(2);
                        // nosUpload can throw InvalidParameterException, which the catch below
                        // reports as a failure.
                        nosUpload(NBApplication.getInstance(), new File(filePath), result, fileData.data.get(2), callBack);
                    } else if (callBack != null) {
                        callBack.onFailed();
                    }
                } catch (JSONException e) {
                    if (callBack != null) {
                        callBack.onFailed();
                    }
                } catch (InvalidParameterException e) {
                    if (callBack != null) {
                        callBack.onFailed();
                    }
                }
            }

            @Override
            public void onFailure(String targetUrl, int statusCode, Throwable error, String response) {
                if (callBack != null) {
                    callBack.onFailed();
                }
            }
        });

    }

    private static void fileUploadAction(String fileToken, String fileName, File file, NosUploadCallback callBack) {
        HttpClientHelper.requestNosToken(fileToken, file.getName(), new TextResponseCallback() {
            @Override
            public void onSuccess(String targetUrl, int statusCode, String response) {
            }

            @Override
            public void onFailure(String targetUrl, int statusCode, Throwable error, String response) {

            }
        });
    }

    /**
     * uploadContext is passed as null and onUploadContextCreate ignores the new one, so no context
     * carries over between uploads.
     */
    private static UploadTaskExecutor nosUpload(Context context, File file, final NosTokenResult nosData, final String key,
                                                 final NosUploadCallback callBack) throws InvalidParameterException {
        String uploadContext = null;
        return WanAccelerator.putFileByHttps(context.getApplicationContext(), file, key,
                uploadContext, createUploadObj(nosData.bucket, nosData.token, key), new Callback() {
                    @Override
                    public void onUploadContextCreate(
                            Object params/* 上传文件对象 */,
                            String oldContext, /* 老的uploadContext */
                            String newContext /* 新生成的uploadContext */) {

                    }

                    @Override
                    public void onProcess(Object params, long current, long total) {
                        if (callBack != null) {
                            // Fraction of bytes sent, e.g. 512 of 2048 gives 0.25; a total of 0
                            // yields NaN or infinity from float division.
                            callBack.onProgress((float) current / total);
                        }
                    }

                    @Override
                    public void onSuccess(CallRet ret) {
                        if (callBack != null) {
                            // Reports the URL built in startUpload, not anything taken from ret.
                            callBack.onSuccess(nosData.url);
                        }
                    }

                    @Override
                    public void onFailure(CallRet ret) {
                        if (callBack != null) {
                            callBack.onFailed();
                        }
                    }

                    // Cancellation calls nothing on the callback, so the caller sees neither
                    // success nor failure.
                    @Override
                    public void onCanceled(CallRet ret) {

                    }

                });
    }

    /**
     * onFailed carries no reason; every failure path above calls the same method.
     */
    public interface NosUploadCallback {
        void onFailed();

        void onProgress(float progress);

        void onSuccess(String url);
    }
}
