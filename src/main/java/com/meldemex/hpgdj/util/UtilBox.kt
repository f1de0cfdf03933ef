package com.meldemex.hpgdj.util

import android.content.Context
import android.net.ConnectivityManager
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.NetworkInterface

/** The app's static helpers, called from Kotlin and Java. */
object UtilBox {
    /** True when the active network goes through a proxy set in the system's network settings. */
    @JvmStatic
    fun isProxyEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.defaultProxy != null
    }

    /** True when the JVM's HTTP proxy properties name a proxy. */
    @JvmStatic
    fun isProxyEnabled1(): Boolean {
        val host = System.getProperty("http.proxyHost")
        val port = System.getProperty("http.proxyPort")?.toIntOrNull() ?: -1
        return !host.isNullOrEmpty() && port != -1
    }

    /** True when a VPN interface (tun or ppp) is up. */
    @JvmStatic
    fun isProxyEnabled2(): Boolean {
        val interfaces = NetworkInterface.getNetworkInterfaces() ?: return false
        return interfaces.toList().any { it.isUp && (it.name.startsWith("tun") || it.name.startsWith("ppp")) }
    }

    @JvmStatic
    fun calculateAverage(a: Long, b: Long): Long = (a + b) / 2

    /** a / b rounded half-up to the given number of decimals. */
    @JvmStatic
    fun divide(a: Long, b: Long, scale: Int): BigDecimal =
        BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP)
}
