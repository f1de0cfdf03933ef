// Stand-in for the WindMill ad SDK's rewarded ad (SDK not served). loadAd reports a load (or an error
// for an empty placement id); show opens the plain full-screen stand-in page: shown, then on a tap
// play end and rewarded, then closed. Callbacks come later on the main thread.
package com.windmill.sdk.reward;

import android.app.Activity;

import com.windmill.sdk.WMAdActivity;
import com.windmill.sdk.WMStandIn;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

public class WMRewardAd {
    private final Activity activity;
    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;
    private boolean ready;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.activity = activity;
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        final String id = request.placementId;
        WMStandIn.post(() -> {
            if (WMStandIn.empty(id)) {
                if (listener != null) listener.onVideoAdLoadError(WMStandIn.noPlacement(), id);
                return;
            }
            ready = true;
            if (listener != null) listener.onVideoAdLoadSuccess(id);
        });
    }

    public void show(Activity activity, HashMap<String, Object> options) {
        if (!ready) {
            return;
        }
        ready = false;
        final AdInfo info = WMStandIn.info(request.placementId);
        WMAdActivity.open(activity != null ? activity : this.activity, new WMAdActivity.Session() {
            @Override
            public void shown() {
                if (listener != null) listener.onVideoAdPlayStart(info);
            }

            @Override
            public void watched() {
                if (listener == null) return;
                listener.onVideoAdPlayEnd(info);
                listener.onVideoRewarded(info, new WMRewardInfo(request.userId, request.options));
            }

            @Override
            public void closed() {
                if (listener != null) listener.onVideoAdClosed(info);
            }
        });
    }
}
