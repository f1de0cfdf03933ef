// Stand-in for the WindMill ad SDK's banner view (SDK not served): after loadAd it holds a plain
// "广告" strip (50 dp high), reports the load, then "shown" once it is on screen and "clicked" on a tap.
package com.windmill.sdk.banner;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.windmill.sdk.WMStandIn;
import com.windmill.sdk.models.AdInfo;

public class WMBannerView extends FrameLayout {
    private WMBannerAdListener adListener;
    private boolean ready;
    private boolean autoAnimation;
    private AdInfo info;

    public WMBannerView(Context context) {
        super(context);
    }

    public WMBannerAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(WMBannerAdListener listener) {
        this.adListener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void setAutoAnimation(boolean autoAnimation) {
        this.autoAnimation = autoAnimation;
    }

    public void loadAd(WMBannerAdRequest request) {
        final String id = request.placementId;
        WMStandIn.post(() -> {
            if (WMStandIn.empty(id)) {
                if (adListener != null) adListener.onAdLoadError(WMStandIn.noPlacement(), id);
                return;
            }
            info = WMStandIn.info(id);
            removeAllViews();
            TextView box = WMStandIn.placeholder(getContext(), "广告");
            box.setMinHeight(0);
            addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density)));
            setOnClickListener(v -> {
                if (adListener != null) adListener.onAdClicked(info);
            });
            ready = true;
            if (adListener != null) adListener.onAdLoadSuccess(id);
            reportShown();
        });
    }

    /** Releases the banner: no more callbacks reach its listener. */
    public void destroy() {
        adListener = null;
        ready = false;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShown();
    }

    /** Reports one show per load, once the loaded banner is in a window. */
    private void reportShown() {
        if (!ready || info == null || !isAttachedToWindow()) {
            return;
        }
        final AdInfo shown = info;
        info = null;
        WMStandIn.post(() -> {
            if (adListener != null) adListener.onAdShown(shown);
        });
    }
}
