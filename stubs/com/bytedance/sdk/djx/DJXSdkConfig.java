/* Stand-in for the DJX content SDK's start configuration (see DJXSdk). */
package com.bytedance.sdk.djx;

public class DJXSdkConfig {
    public boolean debug;

    public DJXSdkConfig debug(boolean debug) {
        this.debug = debug;
        return this;
    }
}
