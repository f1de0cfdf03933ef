// Stand-in for the CSJ/Pangle ad SDK (not served): one express ad, drawn as a plain "广告" box;
// render reports render success and the show, a tap reports a click, a long press the dislike.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Each ad is one fixed TextView. render reports success with the view's current size (0 by 0
 * before layout), and a long press selects the first dislike option at once.
 */
public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final TextView view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;

    TTNativeExpressAd(Context context) {
        view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x16, 0x7A, 0xC6));
        view.setMinHeight(150);
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(v, 1);
        });
        view.setOnLongClickListener(v -> {
            if (dislike == null) return false;
            dislike.onShow();
            dislike.onSelected(0, "不感兴趣", false);
            return true;
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislike = callback;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onRenderSuccess(view, view.getWidth(), view.getHeight());
            listener.onAdShow(view, 1);
        });
    }

    public void destroy() {
        listener = null;
        dislike = null;
    }
}
