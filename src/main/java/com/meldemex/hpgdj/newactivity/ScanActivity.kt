/*
 * Runs a continuous, QR-only scan in a DecoratedBarcodeView and writes each decoded text under the
 * result label, replacing the one before. The camera preview follows the screen's lifecycle: it
 * resumes in onResume and pauses in onPause. Other screens open it through the static
 * startActivity helper.
 */
package com.meldemex.hpgdj.newactivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.meldemex.hpgdj.R

/** Scans QR codes with the camera (zxing-android-embedded) and shows the text last read. */
class ScanActivity : BaseActivity(), BarcodeCallback {
    private lateinit var scanView: DecoratedBarcodeView

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_scan)
        findViewById<TextView>(R.id.tvTitle).text = "扫一扫"
        scanView = findViewById(R.id.scan_view)
    }

    override fun initData() {
        // The decoder is limited to QR_CODE, so other barcode types are not reported.
        scanView.decoderFactory = DefaultDecoderFactory(listOf(BarcodeFormat.QR_CODE))
        // Clears the prompt text the view shows over the preview.
        scanView.setStatusText("")
        // decodeContinuous calls barcodeResult for every read rather than stopping after the first
        // one, so the same code can be written again and again.
        scanView.decodeContinuous(this)
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.allBack).setOnClickListener { finish() }
    }

    override fun barcodeResult(result: BarcodeResult) {
        findViewById<TextView>(R.id.tv_scan_result).text = "扫描结果：" + result.text
    }

    override fun onResume() {
        super.onResume()
        scanView.resume()
    }

    override fun onPause() {
        super.onPause()
        scanView.pause()
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, ScanActivity::class.java))
        }
    }
}
