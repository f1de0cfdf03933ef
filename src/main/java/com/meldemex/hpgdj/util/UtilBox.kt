package com.meldemex.hpgdj.util

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.net.ConnectivityManager
import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.bean.RecordErrorEntity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.NetworkInterface
import java.nio.charset.Charset
import java.security.MessageDigest
import kotlin.random.Random

/** The app's static helpers, called from Kotlin and Java. */
object UtilBox {
    /** True when the active network goes through a proxy set in the system's network settings. */
    @JvmStatic
    fun isProxyEnabled(context: Context): Boolean {
        // defaultProxy is null when the active network has no HTTP proxy in its settings, so only
        // a configured proxy counts.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.defaultProxy != null
    }

    /** True when the JVM's HTTP proxy properties name a proxy. */
    @JvmStatic
    fun isProxyEnabled1(): Boolean {
        val host = System.getProperty("http.proxyHost")
        // A missing or non-numeric port reads as -1, so a host without a usable port does not
        // count as a proxy.
        val port = System.getProperty("http.proxyPort")?.toIntOrNull() ?: -1
        return !host.isNullOrEmpty() && port != -1
    }

    /** True when a VPN interface (tun or ppp) is up. */
    @JvmStatic
    fun isProxyEnabled2(): Boolean {
        // getNetworkInterfaces can return null when the device has no interfaces; that counts as
        // no VPN.
        val interfaces = NetworkInterface.getNetworkInterfaces() ?: return false
        return interfaces.toList().any { it.isUp && (it.name.startsWith("tun") || it.name.startsWith("ppp")) }
    }

    /** MD5 (hex) of the text joined with the salt, e.g. an OAID with the app's version. */
    @JvmStatic
    fun StringToMD5(text: String, salt: String): String = MD5(text + salt, "UTF-8")

    /**
     * Integer division truncates toward zero: 3 and 4 give 3, -3 and -4 give -3.
     */
    @JvmStatic
    fun calculateAverage(a: Long, b: Long): Long = (a + b) / 2

    /** a / b rounded half-up to the given number of decimals. */
    @JvmStatic
    fun divide(a: Long, b: Long, scale: Int): BigDecimal =
        BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP)

    /** Reports an error message to the server (recordError); the outcome is not awaited. */
    @JvmStatic
    fun postRecordError(context: Context?, msg: String?) {
        val entity = RecordErrorEntity()
        entity.errorStr = msg
        // Runs on the io scheduler; the empty callbacks drop both reply and error, so a failed
        // report never reaches the caller.
        RetrofitManager.getInstance().apiService.recordError(entity).subscribeOn(Schedulers.io())
            .subscribe(object : Observer<ResponseDataBaseBean<String>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: ResponseDataBaseBean<String>) {}
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    // --- tools tab: MD5 and unique random numbers ---

    /** Lower-case hex MD5 digest of [content]'s bytes in [charset]. */
    @JvmStatic
    fun MD5(content: String, charset: String): String =
        MessageDigest.getInstance("MD5").digest(content.toByteArray(Charset.forName(charset)))
            .joinToString("") { "%02x".format(it) }

    /**
     * [count] distinct random integers in [min, max] (both ends included), in random order.
     * Floyd's sampling: exact, O(count), no retry loop; count 0 gives an empty list.
     */
    @JvmStatic
    fun getUniqueRandomNumbers(min: Int, max: Int, count: Int): List<Int> {
        if (count <= 0) return emptyList()
        // Counted in Long so a full Int range (2^32 numbers) does not overflow; max below min
        // gives n <= 0, which fails the check.
        val n = max.toLong() - min.toLong() + 1
        require(count <= n) { "count $count exceeds the ${maxOf(n, 0)} numbers in [$min, $max]" }
        val picked = LinkedHashSet<Long>()
        // For each j from n - count to n - 1, draw t in [0, j]; if t is taken, take j, which no
        // earlier step could pick. E.g. n = 5, count = 2: j = 3 draws from 0..3, then j = 4 from
        // 0..4.
        for (j in n - count until n) {
            val t = Random.nextLong(j + 1)
            picked.add(if (t in picked) j else t)
        }
        // The set's order is not uniformly random, hence the shuffle; every offset is below n, so
        // min + offset stays in [min, max].
        return picked.map { (min + it).toInt() }.shuffled()
    }

    /** Shows the given progress dialog with the message, unless the activity is finishing. */
    @JvmStatic
    fun showDialog(activity: Activity?, msg: String, dialog: ProgressDialog) {
        // A finishing activity's window is being torn down, so no dialog is put on it.
        if (activity == null || activity.isFinishing) return
        dialog.setMessage(msg)
        dialog.show()
    }

    @JvmStatic
    fun dismissDialog(dialog: ProgressDialog?) {
        // Null is accepted, and only a shown dialog is dismissed.
        if (dialog != null && dialog.isShowing) dialog.dismiss()
    }
}
