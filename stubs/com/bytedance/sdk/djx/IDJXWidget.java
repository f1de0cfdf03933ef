/* Stand-in for the DJX content SDK's widget (see DJXSdk): a fragment to host, released by destroy(). */
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

public interface IDJXWidget extends IDJXElement {
    Fragment getFragment();

    void destroy();
}
