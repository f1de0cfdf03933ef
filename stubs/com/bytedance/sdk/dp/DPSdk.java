/*
 * Stand-in for the DP content SDK (com.bytedance.sdk.dp), which is not served: only what
 * video.utils.DPHolder and main.MyVideoDrawFragment call. Starting succeeds at once; the draw-video
 * widget is a plain view (see DPDrawWidget).
 */
package com.bytedance.sdk.dp;

import android.content.Context;

public final class DPSdk {
    public interface StartListener {
        void onStartComplete(boolean isSuccess, String message);
    }

    private static Context appContext;

    private DPSdk() {
    }

    public static void init(Context context, StartListener listener) {
        appContext = context.getApplicationContext();
        if (listener != null) {
            listener.onStartComplete(true, "success");
        }
    }

    public static boolean isStartSuccess() {
        return appContext != null;
    }

    public static IDPWidgetFactory factory() {
        return params -> new DPDrawWidget(params);
    }
}
