// Stand-in for the WindMill ad SDK (not served): the start configuration.
package com.windmill.sdk;

public class WMAdConfig {
    /**
     * Kept only here; the SDK consults it before collecting device data.
     */
    private final WMCustomController customController;

    private WMAdConfig(WMCustomController customController) {
        this.customController = customController;
    }

    public static class Builder {
        private WMCustomController customController;

        public Builder customController(WMCustomController controller) {
            this.customController = controller;
            return this;
        }

        public WMAdConfig build() {
            return new WMAdConfig(customController);
        }
    }
}
