package com.meldemex.hpgdj.my

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.newactivity.ScanActivity
import com.meldemex.hpgdj.newactivity.activity.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyScreensTest {
    @Test
    fun webActivityShowsTheGivenPage() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java)
            .putExtra("data", "https://docs.example/article/a.html").putExtra("type", 1)
        val a = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals("隐私政策", a.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("https://docs.example/article/a.html", shadowOf(a.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun scanShowsWhatItRead() {
        val a = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        a.barcodeResult(BarcodeResult(Result("https://docs.example/x", null, null, BarcodeFormat.QR_CODE), null))
        assertEquals("扫描结果：https://docs.example/x", a.findViewById<TextView>(R.id.tv_scan_result).text.toString())
    }
}
