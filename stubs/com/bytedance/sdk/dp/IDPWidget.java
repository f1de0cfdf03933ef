/* Stand-in for the DP content SDK's widget (see DPSdk): the fragment the host adds to its screen. */
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();
}
