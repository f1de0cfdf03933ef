/* Stand-in for the DJX content SDK's drama draw-feed parameters (see DJXSdk): carries the listener. */
package com.bytedance.sdk.djx.params;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener;

public class DJXWidgetDrawParams {
    public IDJXDrawListener listener;

    private DJXWidgetDrawParams() {
    }

    public static DJXWidgetDrawParams obtain() {
        return new DJXWidgetDrawParams();
    }

    public DJXWidgetDrawParams listener(IDJXDrawListener listener) {
        this.listener = listener;
        return this;
    }
}
