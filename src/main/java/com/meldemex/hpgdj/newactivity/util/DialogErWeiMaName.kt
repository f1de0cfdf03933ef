package com.meldemex.hpgdj.newactivity.util

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.meldemex.hpgdj.R

/**
 * The promo QR code dialog (shows itself): the code's QR image and the promo code as text. Without a
 * bitmap (nothing to encode yet) only the code line shows.
 */
class DialogErWeiMaName(activity: Activity, code: String?, bitmap: Bitmap?, listener: setOnDialogClickListener) : Dialog(activity) {
    interface setOnDialogClickListener

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_erweima)
        val image = findViewById<ImageView>(R.id.iv_erweima)
        if (bitmap != null) image.setImageBitmap(bitmap) else image.visibility = View.GONE
        findViewById<TextView>(R.id.tv_erweima_code).text = "邀请码：" + (code ?: "")
        findViewById<View>(R.id.btn_erweima_close).setOnClickListener { dismiss() }
        show()
    }
}
