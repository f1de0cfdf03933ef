// Stand-in for the CSJ/Pangle ad SDK (not served): a feed ad, used by the app as a type only.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd {
    void destroy();
}
