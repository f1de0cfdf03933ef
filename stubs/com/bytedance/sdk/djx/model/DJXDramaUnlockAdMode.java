/* Stand-in for the DJX content SDK's unlock-ad mode (see DJXSdk): the SDK's common unlock or the app's own. */
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockAdMode {
    MODE_COMMON,
    MODE_SPECIFIC
}
