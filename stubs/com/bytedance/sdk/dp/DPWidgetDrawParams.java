/* Stand-in for the DP content SDK's draw-feed parameters (see DPSdk): carries the listener. */
package com.bytedance.sdk.dp;

public final class DPWidgetDrawParams {
    IDPDrawListener listener;

    private DPWidgetDrawParams() {
    }

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    public DPWidgetDrawParams listener(IDPDrawListener listener) {
        this.listener = listener;
        return this;
    }
}
