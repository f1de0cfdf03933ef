package com.meldemex.hpgdj.utils

import android.app.Application
import com.bytedance.sdk.openadsdk.TTAdSdk

/** Starts the CSJ (Pangle) ad SDK with the app's site id; the callback hears whether it started. */
object CsjAdHolder {
    /**
     * Only passes through to TTAdSdk.init; the outcome arrives through the callback.
     */
    @JvmStatic
    fun init(siteId: String, app: Application, callback: TTAdSdk.Callback) {
        TTAdSdk.init(app, siteId, callback)
    }
}
