/*
 * Turns a saved server index into a base URL. RunTimeDataManager supplies the index, and
 * Server_List and the server_items labels must keep the same positions. getHostHttp falls back to
 * the public server when no index has been chosen.
 */
package com.netease.lbsservices.teacher.helper.config;

import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;

public class EnvConfig {
    //预发
    private static final String S_PRE = "http://203.0.113.2:9000";
    //线上
    private static final String S_PUB = "http://courses.example/server";
    //28
    private static final String S_28  = "http://10.242.117.28:8000/server";
    //232
    private static final String S_232 = "http://10.241.20.232:8000/server";
    //xk
    private static final String S_XK  = "http://10.240.154.41:9000";
    //zt
    private static final String S_ZT  = "http://10.242.57.166:9000";
    //超级服务器
    private static final String S_DEV  = "http://203.0.113.1:9000";

    //顺序要和server items 本身的顺序一样
    public static final String[] Server_List = {
            S_PUB, S_PRE, S_28, S_232, S_XK, S_ZT, S_DEV
    };

    //服务器序列
    public static CharSequence[] server_items = {
            "---线上---" ,
            "---预发---",
            "---28---",
            "---232---",
            "---xk----",
            "---zt----",
            "---超级服务器----"
    };

    //获取当前的服务器Host
    public static String getHostHttp(){
        // The index is reread from preferences on every call. -1 means unset and gives S_PUB; any
        // other value indexes Server_List directly, so 2 gives S_28. The index must therefore lie
        // in 0..6.
        int index = RunTimeDataManager.getInstance().getSelectServerIndex();
        return index == -1
                ? EnvConfig.S_PUB
                : EnvConfig.Server_List[index];
    }
}
