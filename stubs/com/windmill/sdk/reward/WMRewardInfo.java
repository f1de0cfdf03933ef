// Stand-in for the WindMill ad SDK (not served): the reward a watched rewarded ad grants.
package com.windmill.sdk.reward;

import java.util.Map;

public class WMRewardInfo {
    private final String userId;
    private final Map<String, Object> customData;

    WMRewardInfo(String userId, Map<String, Object> customData) {
        this.userId = userId;
        this.customData = customData;
    }

    @Override
    public String toString() {
        return "WMRewardInfo{reward=true, userId=" + userId + ", customData=" + customData + "}";
    }
}
