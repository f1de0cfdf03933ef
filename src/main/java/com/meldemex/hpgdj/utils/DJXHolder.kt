package com.meldemex.hpgdj.utils

import android.app.Application
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXSdkConfig

/** Starts the DJX short-drama content SDK; the callback hears whether it started. */
object DJXHolder {
    @JvmStatic
    fun init(app: Application, callback: (Boolean) -> Unit) {
        // init must come before start; only the success flag is passed on and the other two start
        // values are dropped.
        DJXSdk.init(app, DJXSdkConfig())
        DJXSdk.start { success, _, _ -> callback(success) }
    }
}
