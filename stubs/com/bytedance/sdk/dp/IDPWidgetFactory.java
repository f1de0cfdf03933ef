/* Stand-in for the DP content SDK's widget factory (see DPSdk): builds the draw-video feed. */
package com.bytedance.sdk.dp;

public interface IDPWidgetFactory {
    IDPWidget createDraw(DPWidgetDrawParams params);
}
