/* Stand-in for the DJX content SDK's extra answer data (see DJXSdk): how many ids were asked. */
package com.bytedance.sdk.djx.model;

public class DJXOthers {
    public final int requested;

    public DJXOthers(int requested) {
        this.requested = requested;
    }
}
