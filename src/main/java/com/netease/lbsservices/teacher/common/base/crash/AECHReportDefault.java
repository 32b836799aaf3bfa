/*
 * Reports a throwable by building a JSON crash record and sending it to the server. report hands
 * off to saveToServer, which builds the record on the calling thread through getExceptionInfo and
 * then starts a new thread that posts it with HttpClientHelper.requestCrashSave. Success and
 * failure are only logged. The record holds three sections: application details (time, user phone,
 * version), device details from Build, and the stack trace as text.
 */
package com.netease.lbsservices.teacher.common.base.crash;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.netease.lbsservices.teacher.application.NBApplication;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.helper.util.DebugLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AECHReportDefault implements AECHConfiguration.IAECHReporter {

    private static final String TAG = AECHReportDefault.class.getSimpleName();

    @Override
    public void report(Throwable ex) {
        saveToServer(ex);
    }

    private void saveToServer(Throwable ex) {
        // The record is built before the thread starts, so it is captured on the reporting thread,
        // and the final local lets the Runnable read it.
        final String crashLog = getExceptionInfo(ex);
        // The request is issued from a fresh thread that nothing waits on or retries.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClientHelper.requestCrashSave(crashLog, new TextResponseCallback() {
                    @Override
                    public void onSuccess(String url, int statusCode, String response) {
                        DebugLog.i(TAG, "success"+response);
                    }

                    @Override
                    public void onFailure(String url, int statusCode, Throwable throwable, String errorResponse) {
                        DebugLog.i(TAG, "Failure"+errorResponse);
                    }
                });
            }
        });
        thread.start();
    }

    private String getExceptionInfo(Throwable ex) {
        JSONObject exceptionData = new JSONObject();
        JSONObject application = new JSONObject();
        JSONObject devices = new JSONObject();
        JSONObject info = new JSONObject();

        RunTimeDataManager runTimeDataManager = RunTimeDataManager.getInstance();
        long current = System.currentTimeMillis();

        PackageManager pm = NBApplication.getInstance().getPackageManager();
        ApplicationInfo ai = NBApplication.getInstance().getApplicationInfo();
        String formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(current));
        try {
            application.put("Time",formatTime);
            // An empty phone string is used when the manager instance is null.
            application.put("UserPhone",runTimeDataManager != null ? runTimeDataManager.getUserPhoneNum() : "");

            // getPackageInfo can throw NameNotFoundException, and the catch then skips every later
            // put, so the device and exception sections are left out of the result.
            PackageInfo pi = pm.getPackageInfo(ai.packageName,0);
            application.put("Version Code",pi.versionCode);
            application.put("Version Name",pi.versionName);

            exceptionData.put("APPLICATION INFORMATION", application);

            devices.put("OS Version", android.os.Build.VERSION.RELEASE);
            devices.put("Vendor", android.os.Build.MANUFACTURER);
            devices.put("HARDWARE", android.os.Build.MODEL);
            devices.put("PRODUCT", android.os.Build.CPU_ABI);
            exceptionData.put("DEVICE INFORMATION",devices);

            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            // printStackTrace writes the full trace, including any cause chain, into the
            // StringWriter, and its buffer is stored as one string field.
            ex.printStackTrace(printWriter);
            exceptionData.put("EXCEPTION INFORMATION",writer.getBuffer().toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns whatever sections were filled before any exception; if nothing was added the
        // result is an empty object, {}.
        return exceptionData.toString();
    }

}
