package com.meldemex.hpgdj.util

import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk

/** Hands out the CSJ ad manager that makes the ad loaders (VideoFragment's banner). */
object TTAdManagerHolder {
    @JvmStatic
    fun get(): TTAdManager = TTAdSdk.getAdManager()
}
