/* Stand-in for the DJX content SDK's drama-player parameters (see DJXSdk). */
package com.bytedance.sdk.djx.params;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;

/**
 * Holds drama, entry point and player configuration as given, checking nothing.
 */
public class DJXWidgetDramaDetailParams {
    public enum DJXDramaEnterFrom {
        DEFAULT
    }

    public final DJXDrama drama;
    public final DJXDramaEnterFrom from;
    public final DJXDramaDetailConfig config;

    private DJXWidgetDramaDetailParams(DJXDrama drama, DJXDramaEnterFrom from, DJXDramaDetailConfig config) {
        this.drama = drama;
        this.from = from;
        this.config = config;
    }

    public static DJXWidgetDramaDetailParams obtain(DJXDrama drama, DJXDramaEnterFrom from, DJXDramaDetailConfig config) {
        return new DJXWidgetDramaDetailParams(drama, from, config);
    }
}
