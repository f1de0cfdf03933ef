// Stand-in for the WindMill ad SDK's native (feed) ad loader (SDK not served): loadAd yields the
// asked number of plain ads (or an error for an empty placement id), later on the main thread.
package com.windmill.sdk.natives;

import android.content.Context;

import com.windmill.sdk.WMStandIn;
import com.windmill.sdk.WindMillError;

import java.util.ArrayList;
import java.util.List;

public class WMNativeAd {
    public interface NativeAdLoadListener {
        void onError(WindMillError error, String placementId);

        void onFeedAdLoad(String placementId);
    }

    private final Context context;
    private final WMNativeAdRequest request;
    private final List<WMNativeAdData> nativeADDataList = new ArrayList<>();

    public WMNativeAd(Context context, WMNativeAdRequest request) {
        this.context = context;
        this.request = request;
    }

    public List<WMNativeAdData> getNativeADDataList() {
        return nativeADDataList;
    }

    public void loadAd(NativeAdLoadListener listener) {
        final String id = request.placementId;
        WMStandIn.post(() -> {
            if (WMStandIn.empty(id)) {
                listener.onError(WMStandIn.noPlacement(), id);
                return;
            }
            nativeADDataList.clear();
            for (int i = 0; i < Math.max(1, request.adCount); i++) {
                nativeADDataList.add(new WMNativeAdData(context));
            }
            listener.onFeedAdLoad(id);
        });
    }
}
