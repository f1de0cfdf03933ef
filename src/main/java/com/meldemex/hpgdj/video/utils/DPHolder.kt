package com.meldemex.hpgdj.video.utils

import android.app.Application
import android.util.Log
import com.bytedance.sdk.dp.DPSdk

/** Starts the DP content SDK, which serves the draw-video feed (main.MyVideoDrawFragment). */
object DPHolder {
    @JvmStatic
    fun init(app: Application) {
        // The start result is only logged; nothing waits for it or retries.
        DPSdk.init(app) { isSuccess, message -> Log.d("DPHolder", "DP start: $isSuccess $message") }
    }
}
