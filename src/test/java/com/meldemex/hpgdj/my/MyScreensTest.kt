/*
 * Opens the personal-section screens one by one with Robolectric and checks their views, the
 * settings they store, the activities they start and the results they return. Screens that fetch
 * data (the update check and the support contacts) reach the in-process TestServer, so those tests
 * poll with waitUntil. setUp leaves each test logged out and keeps the application context for
 * system services and intents.
 */
package com.meldemex.hpgdj.my

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.TestServer
import com.meldemex.hpgdj.newactivity.AboutUsActivity
import com.meldemex.hpgdj.newactivity.AccountLogoutActivity
import com.meldemex.hpgdj.newactivity.CollectionWallPaperActivity
import com.meldemex.hpgdj.newactivity.CustomerServiceActivity
import com.meldemex.hpgdj.newactivity.MySettingActivity
import com.meldemex.hpgdj.newactivity.PreferenceActivity
import com.meldemex.hpgdj.newactivity.ScanActivity
import com.meldemex.hpgdj.newactivity.activity.TeenagersActivity
import com.meldemex.hpgdj.newactivity.activity.WebActivity
import com.meldemex.hpgdj.util.AppUtils
import com.meldemex.hpgdj.utils.LocalDataConfigImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MyScreensTest {
    /**
     * The application context from initApp. It builds the intents and provides the package and
     * download services.
     */
    private lateinit var ctx: Context

    @Before
    fun setUp() {
        ctx = TestServer.initApp()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun webActivityShowsTheGivenPage() {
        // The "type" extra selects the page title, and the "data" extra selects the page to load.
        val intent = Intent(ctx, WebActivity::class.java)
            .putExtra("data", "https://docs.example/article/a.html").putExtra("type", 1)
        val a = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals("隐私政策", a.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("https://docs.example/article/a.html", shadowOf(a.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun scanShowsWhatItRead() {
        val a = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        // barcodeResult is called directly with a QR result, in place of a real camera read.
        a.barcodeResult(BarcodeResult(Result("https://docs.example/x", null, null, BarcodeFormat.QR_CODE), null))
        assertEquals("扫描结果：https://docs.example/x", a.findViewById<TextView>(R.id.tv_scan_result).text.toString())
    }

    @Test
    fun teenModeTurnsOnAndOff() {
        val config = LocalDataConfigImpl.getLocalDataConfigImpl()
        // The test starts with teen mode off, whatever earlier tests stored.
        config.setBoolean("isqsn", false)
        val a = Robolectric.buildActivity(TeenagersActivity::class.java).setup().get()
        val button = a.findViewById<TextView>(R.id.btn_qsn)
        assertEquals("开启青少年模式", button.text.toString())
        val before = System.currentTimeMillis()
        button.performClick()
        assertTrue(config.getBoolean("isqsn", false))
        // The start time is stamped when the mode is switched on, so it is at least the time taken
        // just before the tap.
        assertTrue(config.getLong("qsnStartTime", 0) >= before)
        assertEquals("青少年模式已开启", a.findViewById<TextView>(R.id.tv_qsn_status).text.toString())
        button.performClick()
        // The default of true means this only passes if false was actually stored.
        assertFalse(config.getBoolean("isqsn", true))
        // The default of -1 means this only passes if 0 was actually stored.
        assertEquals(0L, config.getLong("qsnStartTime", -1))
        assertEquals("开启青少年模式", button.text.toString())
    }

    @Test
    fun settingsOpensPreferenceAndClosesAfterCancellation() {
        val s = Robolectric.buildActivity(MySettingActivity::class.java).setup().get()
        s.findViewById<View>(R.id.ll_setting_preference).performClick()
        assertEquals(PreferenceActivity::class.java.name, shadowOf(s).nextStartedActivity.component!!.className)
        s.findViewById<View>(R.id.ll_setting_collection).performClick()
        assertEquals(CollectionWallPaperActivity::class.java.name, shadowOf(s).nextStartedActivity.component!!.className)
        s.findViewById<View>(R.id.ll_setting_logout).performClick()
        // Only the cancellation entry is started for a result. Its answer decides whether settings
        // stays open.
        val started = shadowOf(s).nextStartedActivityForResult
        assertEquals(AccountLogoutActivity::class.java.name, started.intent.component!!.className)
        // Result 0 leaves settings open. Result 1, the code AccountLogoutActivity returns after a
        // cancellation, finishes it.
        shadowOf(s).receiveResult(started.intent, 0, null)
        assertFalse(s.isFinishing)
        shadowOf(s).receiveResult(started.intent, 1, null)
        assertTrue(s.isFinishing)
    }

    @Test
    fun cancellationNeedsTheAgreement() {
        // The number is logged in first, so the test can show that the login survives a refused
        // attempt and ends after an accepted one.
        TestServer.login("13911110001")
        val a = Robolectric.buildActivity(AccountLogoutActivity::class.java).setup().get()
        a.findViewById<View>(R.id.btn_confirmlogout).performClick()
        assertEquals("请先同意协议", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        assertTrue(AppUtils.isLogin())

        a.findViewById<View>(R.id.btn_zxxy).performClick()
        val notice = shadowOf(a).nextStartedActivity
        assertEquals(WebActivity::class.java.name, notice.component!!.className)
        // The notice opens WebActivity with type 6.
        assertEquals(6, notice.getIntExtra("type", -1))

        // Ticking the agreement is what allows the next confirm to go through.
        a.findViewById<View>(R.id.iv_al_selected).performClick()
        a.findViewById<View>(R.id.btn_confirmlogout).performClick()
        assertTrue(a.isFinishing)
        assertEquals(1, shadowOf(a).resultCode)
        // A completed cancellation also clears the local login.
        assertFalse(AppUtils.isLogin())
    }

    @Test
    fun aboutUsShowsVersionChecksForUpdatesAndOpensAgreements() {
        val a = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        assertEquals("版本1.0.0", a.findViewById<TextView>(R.id.tv_version).text.toString())

        a.findViewById<View>(R.id.ll_bbgx).performClick()
        // The update check goes to the server asynchronously, and the toast reports that no newer
        // version exists.
        TestServer.waitUntil { ShadowToast.getTextOfLatestToast() == "已是最新版本" }

        // An older install is offered the server's download.
        shadowOf(ctx.packageManager).getInternalMutablePackageInfo(ctx.packageName).versionCode = 0
        a.findViewById<View>(R.id.ll_bbgx).performClick()
        TestServer.waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val downloads = shadowOf(ctx.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, downloads.requestCount)
        // Exactly one download is queued, for the URL the server gave.
        assertEquals("https://m.hpgdj.example/download/hpgdj.apk", shadowOf(downloads.getRequest(0)).uri.toString())

        a.findViewById<View>(R.id.ll_yhxy).performClick()
        val web = shadowOf(a).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // The user agreement opens WebActivity with type 0.
        assertEquals(0, web.getIntExtra("type", -1))
    }

    @Test
    fun customerServiceShowsTheSystemConfig() {
        val a = Robolectric.buildActivity(CustomerServiceActivity::class.java).setup().get()
        // The contact fields are filled from the server's system config asynchronously, so the
        // test waits until they are no longer empty.
        TestServer.waitUntil { a.findViewById<TextView>(R.id.tv_kf_wx).text.isNotEmpty() }
        assertEquals("hpgdj_kefu", a.findViewById<TextView>(R.id.tv_kf_wx).text.toString())
        assertEquals("kefu@hpgdj.example", a.findViewById<TextView>(R.id.tv_kf_email).text.toString())
        assertEquals("09:00-18:00", a.findViewById<TextView>(R.id.tv_kf_time).text.toString())
    }
}
