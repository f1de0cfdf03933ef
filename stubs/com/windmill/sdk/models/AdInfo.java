// Stand-in for the WindMill ad SDK's AdInfo (SDK not served): what one shown stand-in ad reports.
package com.windmill.sdk.models;

import java.util.UUID;

public class AdInfo {
    private final String placementId;
    private final String eCPM;
    private final String loadId = UUID.randomUUID().toString();

    public AdInfo(String placementId, String eCPM) {
        this.placementId = placementId;
        this.eCPM = eCPM;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getLoadId() {
        return loadId;
    }

    public String geteCPM() {
        return eCPM;
    }

    /** The stand-in is its own network: the network's placement is the placement itself. */
    public String getNetworkPlacementId() {
        return placementId;
    }

    public String getNetworkName() {
        return "standin";
    }

    @Override
    public String toString() {
        return "AdInfo{placementId=" + placementId + ", eCPM=" + eCPM + "}";
    }
}
