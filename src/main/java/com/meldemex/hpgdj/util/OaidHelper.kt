package com.meldemex.hpgdj.util

import android.content.Context
import java.lang.reflect.Proxy

/**
 * Reads the device's OAID through the MSA device-id SDK, reached by reflection. Where the SDK is not
 * present the callback is told at once that there is no id, so callers never wait for it.
 */
class OaidHelper(private val appIdsUpdater: AppIdsUpdater) {
    fun interface AppIdsUpdater {
        fun OnIdsAvalid(oaid: String?)
    }

    /** Starts the lookup; returns the SDK's result code, or NO_SDK when it is missing. */
    fun CallFromReflect(context: Context): Int {
        return try {
            val helper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper")
            val listenerType = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener")
            val listener = Proxy.newProxyInstance(listenerType.classLoader, arrayOf(listenerType)) { _, method, args ->
                if (method.name == "OnSupport") {
                    val supplier = args?.getOrNull(1)
                    val oaid = supplier?.javaClass?.getMethod("getOAID")?.invoke(supplier) as String?
                    appIdsUpdater.OnIdsAvalid(oaid)
                }
                null
            }
            helper.getMethod("InitSdk", Context::class.java, Boolean::class.javaPrimitiveType, listenerType)
                .invoke(null, context, true, listener) as Int
        } catch (e: ReflectiveOperationException) {
            appIdsUpdater.OnIdsAvalid(null)
            NO_SDK
        }
    }

    companion object {
        const val NO_SDK = -1
    }
}
