/* Stand-in for the DJX content SDK's element (see DJXSdk): the drama it shows. */
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;

public interface IDJXElement {
    DJXDrama getDrama();
}
