/* Stand-in for the DJX content SDK's widget factory (see DJXSdk). */
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;

public interface IDJXWidgetFactory {
    /** The drama player: one drama, episode after episode. */
    IDJXWidget createDramaDetail(DJXWidgetDramaDetailParams params);

    /** The drama draw feed: one drama per page, swiped vertically (DJXDrawFragment). */
    IDJXWidget createDraw(DJXWidgetDrawParams params);
}
