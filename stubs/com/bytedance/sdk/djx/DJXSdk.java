/*
 * Stand-in for the DJX short-drama content SDK (com.bytedance.sdk.djx), which can't be had here:
 * start, the drama service (catalogue look-ups) and the widget factory (a plain player view).
 */
package com.bytedance.sdk.djx;

import android.content.Context;

import com.bytedance.sdk.djx.model.DJXError;

public final class DJXSdk {
    /** Told once whether the start succeeded. */
    public interface StartListener {
        void onStartComplete(boolean success, String message, DJXError error);
    }

    private static Context appContext;
    private static boolean started;
    private static final IDJXService SERVICE = new DJXCatalog();
    private static final IDJXWidgetFactory FACTORY = new DJXWidgetFactoryImpl();

    private DJXSdk() {
    }

    /**
     * This stub ignores the config, while the real SDK's init takes its settings from it.
     */
    public static void init(Context context, DJXSdkConfig config) {
        appContext = context.getApplicationContext();
    }

    /** Starts the SDK; fails when init was not called first. */
    public static void start(StartListener listener) {
        started = appContext != null;
        if (listener != null) {
            listener.onStartComplete(started, started ? "ok" : "not initialised",
                    started ? null : new DJXError(-1, "not initialised"));
        }
    }

    public static boolean isStartSuccess() {
        return started;
    }

    public static IDJXService service() {
        return SERVICE;
    }

    public static IDJXWidgetFactory factory() {
        return FACTORY;
    }
}
