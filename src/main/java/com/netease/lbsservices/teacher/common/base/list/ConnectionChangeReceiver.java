/*
 * Reads the active network from the connectivity service each time the broadcast arrives and logs
 * whether it is connected; the app itself does nothing else in response.
 */
package com.netease.lbsservices.teacher.common.base.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.lbsservices.teacher.helper.util.DebugLog;

/**
 * Connectivity changes; logged only.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, so that case logs as not
        // connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        DebugLog.i("ConnectionChangeReceiver", "connected: " + (info != null && info.isConnected()));
    }
}
