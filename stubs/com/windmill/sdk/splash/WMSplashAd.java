// Stand-in for the WindMill ad SDK's splash ad (SDK not served). loadAdOnly reports a load (or a
// failure for an empty placement id); showAd puts a plain "广告" box in the container and reports it
// shown; a tap on it (a click, then close) or the end of its 5 seconds closes it. No splash-eye ad
// follows (null).
package com.windmill.sdk.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.windmill.sdk.WMStandIn;
import com.windmill.sdk.models.AdInfo;

public class WMSplashAd {
    static final long SHOW_MS = 5000;

    private final Activity activity;
    private final WMSplashAdRequest request;
    private final WMSplashAdListener listener;
    private boolean ready;
    private AdInfo info;
    private final Runnable close = this::close;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAdOnly() {
        final String id = request.placementId;
        WMStandIn.post(() -> {
            if (WMStandIn.empty(id)) {
                listener.onSplashAdFailToLoad(WMStandIn.noPlacement(), id);
                return;
            }
            ready = true;
            listener.onSplashAdSuccessLoad(id);
        });
    }

    public void showAd(ViewGroup container) {
        if (!ready) {
            return;
        }
        ready = false;
        info = WMStandIn.info(request.placementId);
        TextView v = WMStandIn.placeholder(activity, "广告\n点击跳过");
        v.setId(android.R.id.closeButton);
        v.setOnClickListener(x -> {
            if (info != null) listener.onSplashAdClicked(info);
            close();
        });
        container.removeAllViews();
        container.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final AdInfo shown = info;
        WMStandIn.post(() -> listener.onSplashAdSuccessPresent(shown));
        handler.postDelayed(close, SHOW_MS);
    }

    private void close() {
        handler.removeCallbacks(close);
        final AdInfo closed = info;
        info = null;
        if (closed != null) {
            WMStandIn.post(() -> listener.onSplashClosed(closed, null));
        }
    }

    public void destroy() {
        handler.removeCallbacks(close);
        info = null;
    }
}
