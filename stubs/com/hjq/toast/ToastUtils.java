/*
 * Stand-in for the hjq Toast library (com.hjq.toast), which is not served: shows a plain Toast through the
 * running application, found the way such libraries do when nobody initialised them.
 */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static void show(CharSequence text) {
        // Without init this stub still shows; hjq Toast throws instead.
        final Application app = application != null ? application : currentApplication();
        if (app == null || text == null) return;
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show());
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
