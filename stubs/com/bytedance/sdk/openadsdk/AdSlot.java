// Stand-in for the CSJ/Pangle ad SDK (not served): an ad request (code id, count, accepted size).
package com.bytedance.sdk.openadsdk;

/**
 * Only stores the builder's values; the load in TTAdNative reads just the code id and count, and
 * the accepted sizes go unused.
 */
public class AdSlot {
    final String codeId;
    final int adCount;
    final float expressWidth;
    final float expressHeight;
    final int imageWidth;
    final int imageHeight;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        adCount = b.adCount;
        expressWidth = b.expressWidth;
        expressHeight = b.expressHeight;
        imageWidth = b.imageWidth;
        imageHeight = b.imageHeight;
    }

    public static class Builder {
        private String codeId;
        private int adCount = 1;
        private float expressWidth;
        private float expressHeight;
        private int imageWidth;
        private int imageHeight;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.expressWidth = width;
            this.expressHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            this.imageWidth = width;
            this.imageHeight = height;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
