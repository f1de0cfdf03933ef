// Stand-in for the WindMill ad SDK (not served): one loaded native ad, drawn as a plain "广告" box.
package com.windmill.sdk.natives;

import android.content.Context;
import android.view.View;

import com.windmill.sdk.WMStandIn;

public class WMNativeAdData {
    private final Context context;
    private View expressAdView;

    WMNativeAdData(Context context) {
        this.context = context;
    }

    public boolean isExpressAd() {
        return true;
    }

    public void render() {
        if (expressAdView == null) {
            expressAdView = WMStandIn.placeholder(context, "广告");
        }
    }

    public View getExpressAdView() {
        render();
        return expressAdView;
    }
}
