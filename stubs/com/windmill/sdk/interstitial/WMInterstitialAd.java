// Stand-in for the WindMill ad SDK's interstitial (SDK not served). loadAd reports a load (or an error
// for an empty placement id); show opens the plain full-screen stand-in page: play start, then on a
// tap play end, then closed. Callbacks come later on the main thread.
package com.windmill.sdk.interstitial;

import android.app.Activity;

import com.windmill.sdk.WMAdActivity;
import com.windmill.sdk.WMStandIn;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

public class WMInterstitialAd {
    private final Activity activity;
    private final WMInterstitialAdRequest request;
    private WMInterstitialAdListener listener;
    private boolean ready;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        this.activity = activity;
        this.request = request;
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        final String id = request.placementId;
        WMStandIn.post(() -> {
            if (WMStandIn.empty(id)) {
                if (listener != null) listener.onInterstitialAdLoadError(WMStandIn.noPlacement(), id);
                return;
            }
            ready = true;
            if (listener != null) listener.onInterstitialAdLoadSuccess(id);
        });
    }

    public void show(Activity activity, HashMap<String, String> options) {
        if (!ready) {
            return;
        }
        ready = false;
        final AdInfo info = WMStandIn.info(request.placementId);
        WMAdActivity.open(activity != null ? activity : this.activity, new WMAdActivity.Session() {
            @Override
            public void shown() {
                if (listener != null) listener.onInterstitialAdPlayStart(info);
            }

            @Override
            public void watched() {
                if (listener != null) listener.onInterstitialAdPlayEnd(info);
            }

            @Override
            public void closed() {
                if (listener != null) listener.onInterstitialAdClosed(info);
            }
        });
    }
}
