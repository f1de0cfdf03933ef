/*
 * Stand-in for the Umeng analytics SDK (com.umeng.commonsdk), which is not served: it keeps what the app
 * gives it (app key, channel, log switch) and answers the device's analytics id (zid), made once per install.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    static boolean logEnabled;
    static String appKey;
    static String channel;
    static boolean initialized;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        initialized = true;
    }

    public static boolean isInit() {
        return initialized;
    }

    public static String getUmengZID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_stand_in", Context.MODE_PRIVATE);
        String zid = prefs.getString("zid", null);
        if (zid == null) {
            zid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("zid", zid).apply();
        }
        return zid;
    }
}
