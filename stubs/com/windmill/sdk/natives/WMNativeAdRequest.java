// Stand-in for the WindMill ad SDK (not served): a native (feed) ad request.
package com.windmill.sdk.natives;

import java.util.Map;

public class WMNativeAdRequest {
    final String placementId;
    final String userId;
    final int adCount;
    final Map<String, Object> options;

    public WMNativeAdRequest(String placementId, String userId, int adCount, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.adCount = adCount;
        this.options = options;
    }
}
