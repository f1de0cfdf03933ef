/*
 * Turns typed text into a QR code image and saves it to storage. Each change to the text field
 * regenerates a 600 by 600 bitmap through createQRCodeBitmap and shows it, keeping the latest text
 * in str and the latest bitmap in createQRCodeBitmap. The save button uses that shared state and
 * refuses when either is empty. On Android 11 and later it first requires all-files access and
 * sends the user to the system settings page if that access is missing. Saving is handed to
 * ImageSaver, whose callback reports success or failure with a toast.
 */
package com.meldemex.hpgdj.newactivity.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.newactivity.BaseActivity
import com.meldemex.hpgdj.newactivity.util.ImageSaver
import com.meldemex.hpgdj.util.ToastUtils

import java.util.Hashtable

class QRcodeActivity : BaseActivity() {
    /**
     * Latest generated image. It becomes null again whenever the text is cleared, because
     * createQRCodeBitmap returns null for empty content.
     */
    var createQRCodeBitmap: Bitmap? = null
    var str = ""

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_qrcode)
        findViewById<TextView>(R.id.tvTitle).text = "生成二维码"
    }

    override fun initData() {
        findViewById<EditText>(R.id.et_qrcode).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                str = s.toString()
                // Regenerating on every change means typing a 20-character text encodes 20 images.
                // The arguments ask for UTF-8 text, error correction level H and a margin of 0.
                createQRCodeBitmap = createQRCodeBitmap(
                    s.toString(),
                    600,
                    600,
                    "UTF-8",
                    "H",
                    "0",
                    Color.BLACK,
                    Color.WHITE
                )

                // A null bitmap clears the image view, so emptying the field removes the previous
                // code.
                findViewById<ImageView>(R.id.iv_qrerweima).setImageBitmap(createQRCodeBitmap)
            }
        })
    }

    override fun setListener() {
        findViewById<TextView>(R.id.btn_sendqr).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (str.equals("")) {
                    ToastUtils.showToastLong(mContext, "请先生成二维码");
                    return;
                }
                if (createQRCodeBitmap == null) {
                    ToastUtils.showToastLong(mContext, "请先生成二维码")
                    return;
                }
                // Build.VERSION_CODES.R is Android 11, the level where
                // Environment.isExternalStorageManager exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    //判断当前应用是否有所有文件访问权限
                    if (!Environment.isExternalStorageManager()) {
                        //引导用户权限授权
                        val intent =
                            Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                        // The package URI opens the all-files access page for this app directly
                        // rather than the general list.
                        intent.setData(Uri.parse("package:" + mContext.getPackageName()))
                        // This branch only opens the settings page and does not save, so the image
                        // is saved on a later tap once access is granted.
                        startActivityForResult(intent, 200)
                    } else { //有权限 直接保存文件
                        // The file name is the current time in milliseconds plus ".jpg", so saves
                        // made in different milliseconds get different names.
                        ImageSaver.saveImage(
                            this@QRcodeActivity,
                            createQRCodeBitmap!!,
                            System.currentTimeMillis().toString() + ".jpg",
                            object : ImageSaver.Callback {
                                override fun onSuccess(imagePath: String) {
                                    Log.e("保存成功", imagePath)
                                    ToastUtils.showToastLong(mContext, "保存成功")
                                }

                                override fun onError(errorMessage: String) {
                                    Log.e("保存失败", errorMessage)
                                    ToastUtils.showToastLong(mContext, "保存失败")
                                }
                            }
                        )
                    }
                } else { //11以下
                    ImageSaver.saveImage(
                        this@QRcodeActivity,
                        createQRCodeBitmap!!,
                        System.currentTimeMillis().toString() + ".jpg",
                        object : ImageSaver.Callback {
                            override fun onSuccess(imagePath: String) {
                                Log.e("保存成功", imagePath)
                                ToastUtils.showToastLong(mContext, "保存成功")
                            }

                            override fun onError(errorMessage: String) {
                                Log.e("保存失败", errorMessage)
                                ToastUtils.showToastLong(mContext, "保存失败")
                            }
                        }
                    )
                }
            }
        })

        findViewById<LinearLayout>(R.id.allBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

    }

    fun createQRCodeBitmap(
        content: String?, width: Int,
        height: Int, characterSet: String?, errorCorrectionLevel: String?,
        margin: String?, colorBlack: Int, colorWhite: Int
    ): Bitmap? {
        /** 1.参数合法性判断  */
        if (TextUtils.isEmpty(content)) { // 字符串内容判空
            return null
        }
        // Zero passes this check; only negative sizes return null.
        if (width < 0 || height < 0) { // 宽和高都需要>=0
            return null
        }
        try {

            /** 2.设置二维码相关配置  */
            val hints =
                Hashtable<EncodeHintType, Any?>()
            // Each hint is added only when its argument is non-empty, so an empty or null argument
            // leaves ZXing's default for that setting.
            if (!TextUtils.isEmpty(characterSet)) {
                hints[EncodeHintType.CHARACTER_SET] = characterSet // 字符转码格式设置
            }
            if (!TextUtils.isEmpty(errorCorrectionLevel)) {
                hints[EncodeHintType.ERROR_CORRECTION] =
                    errorCorrectionLevel // 容错级别设置
            }
            if (!TextUtils.isEmpty(margin)) {
                hints[EncodeHintType.MARGIN] = margin // 空白边距设置
            }
            /** 3.生成二维矩阵,编码时指定大小  */
            val matrix: BitMatrix =
                QRCodeWriter().encode(
                    content,
                    BarcodeFormat.QR_CODE, width, height, hints
                )
            /** 4.二维矩阵转为一维像素数组(一直横着排)  */
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    if (matrix.get(x, y)) {
                        // Pixels are laid out row by row, with each row taking width entries, so
                        // with width 600 the module at x 5, y 2 goes to index 2*600+5 = 1205.
                        pixels[y * width + x] = colorBlack
                    } else {
                        pixels[y * width + x] = colorWhite
                    }
                }
            }
            /** 5.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,并返回Bitmap对象  */
            val bitmap =
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // The stride equals width, matching the row-by-row layout of pixels, so each row
            // starts right after the previous one.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            return bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        return null
    }
}
