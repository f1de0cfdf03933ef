// Stand-in for the CSJ/Pangle ad SDK's entry point (com.bytedance.sdk.openadsdk, not served): init
// keeps the app id and reports success later on the main thread; getAdManager hands out the manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager MANAGER = new TTAdManager();
    private static String appId;

    private TTAdSdk() {
    }

    public static void init(Context context, String appId, Callback callback) {
        TTAdSdk.appId = appId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.isEmpty()) {
                callback.fail(4000, "app id is empty");
                return;
            }
            callback.success();
        });
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
