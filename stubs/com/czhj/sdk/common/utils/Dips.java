/* Stand-in for the czhj (Sigmob common) SDK's Dips helper, which is not served: screen width in dp. */
package com.czhj.sdk.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class Dips {
    public static int screenWidthAsIntDips(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dm.widthPixels / dm.density + 0.5f);
    }
}
