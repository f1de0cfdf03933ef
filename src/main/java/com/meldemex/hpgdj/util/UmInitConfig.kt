package com.meldemex.hpgdj.util

import android.content.Context
import com.umeng.commonsdk.UMConfigure

/** Finishes the Umeng start after UMConfigure.preInit has been given the app key and channel. */
class UmInitConfig {
    fun UMinit(context: Context) {
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "")
    }
}
