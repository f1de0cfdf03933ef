// Stand-in for the WindMill (Sigmob ToBid) ad SDK, which is not served: shared helpers of the stand-in
// classes (main-thread delivery, the placeholder view, the AdInfo of a shown ad).
package com.windmill.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.windmill.sdk.models.AdInfo;

public final class WMStandIn {
    /** The eCPM every stand-in ad reports (in the SDK's unit, fen per thousand shows). */
    public static String ecpm = "6000";

    private WMStandIn() {
    }

    /** Runs r later on the main thread, as the SDK delivers its callbacks. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static boolean empty(String placementId) {
        return placementId == null || placementId.isEmpty();
    }

    public static WindMillError noPlacement() {
        return new WindMillError(600100, "placementId is empty");
    }

    public static AdInfo info(String placementId) {
        return new AdInfo(placementId, ecpm);
    }

    /** A plain coloured box with the word "广告" where a real ad would draw. */
    public static TextView placeholder(Context context, String text) {
        TextView v = new TextView(context);
        v.setText(text);
        v.setTextColor(Color.WHITE);
        v.setTextSize(18);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(Color.rgb(0x8E, 0x44, 0xAD));
        v.setMinHeight(150);
        return v;
    }
}
