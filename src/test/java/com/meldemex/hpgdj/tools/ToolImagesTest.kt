/*
 * Runs the QR code and crop tools with native graphics, so that bitmaps hold real pixels that can
 * be decoded and compared. storage adds an external sdcard directory before each test, and saved
 * images are counted as .jpg files in the public Pictures directory through pictures. allFiles
 * sets this app's all-files storage app-op, which decides whether a save writes files or first
 * sends the user to the system setting.
 */
package com.meldemex.hpgdj.tools

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.newactivity.activity.CropActivity
import com.meldemex.hpgdj.newactivity.activity.QRcodeActivity
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Screens that make, crop and save images: real pixels and encoders. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ToolImagesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Sets the manage-external-storage app-op for this app's uid and package; MODE_IGNORED denies
     * it and MODE_ALLOWED grants it.
     */
    private fun allFiles(mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode("android:manage_external_storage", app.applicationInfo.uid, app.packageName, mode)
    /**
     * orEmpty covers a missing directory, for which listFiles returns null.
     */
    private fun pictures() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles().orEmpty().filter { it.name.endsWith(".jpg") }
    /**
     * The stream is closed once the bitmap has been decoded.
     */
    private fun decode(f: File) = f.inputStream().use { BitmapFactory.decodeStream(it) }

    @Before
    fun storage() {
        ShadowEnvironment.addExternalDir("sdcard")
    }

    @Test
    fun qrCodeFromTextIsSaved() {
        val a = launch<QRcodeActivity>()
        a.findViewById<TextView>(R.id.btn_sendqr).performClick()
        // Saving before any code exists only shows a prompt.
        assertEquals("请先生成二维码", toast())
        // Setting the text alone produces the code, without any tap.
        a.findViewById<EditText>(R.id.et_qrcode).setText("https://127.0.0.1/扫码")
        val bmp = (a.findViewById<ImageView>(R.id.iv_qrerweima).drawable as BitmapDrawable).bitmap
        // The 600 by 600 pixels are copied out so that ZXing can read the code back through a
        // luminance source.
        val px = IntArray(600 * 600).also { bmp.getPixels(it, 0, 600, 0, 0, 600, 600) }
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(600, 600, px))))
        assertEquals("https://127.0.0.1/扫码", read.text)
        // Without all-files access the first tap only opens the system setting.
        allFiles(AppOpsManager.MODE_IGNORED)
        a.findViewById<TextView>(R.id.btn_sendqr).performClick()
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(a).nextStartedActivity.action)
        allFiles(AppOpsManager.MODE_ALLOWED)
        a.findViewById<TextView>(R.id.btn_sendqr).performClick()
        waitFor { toast() == "保存成功" }
        // Exactly one .jpg file is saved, and it decodes at the full width of 600.
        val saved = pictures().single()
        assertEquals(600, decode(saved).width)
    }

    @Test
    fun cropPicksCropsSquareCutsNineAndSaves() {
        val src = File(app.cacheDir, "pick.png")
        // A 300 by 150 source image, red on the left half and blue on the right.
        val picked = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888)
        Canvas(picked).apply { drawColor(Color.RED); drawRect(150f, 0f, 300f, 150f, Paint().apply { color = Color.BLUE }) }
        src.outputStream().use { picked.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val a = launch<CropActivity>()
        a.findViewById<View>(R.id.allText).performClick()
        // Picking an image first asks for storage permission with request code 101.
        assertEquals(101, shadowOf(a).lastRequestedPermission.requestCode)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // The grant is recorded and the permission callback is invoked by hand.
        a.onRequestPermissionsResult(101, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        val pick = shadowOf(a).nextStartedActivityForResult
        // The gallery pick uses request code 1, and its result returns the file written above.
        assertEquals(Intent.ACTION_PICK to 1, pick.intent.action to pick.requestCode)
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(src)))
        val crop = shadowOf(a).nextStartedActivityForResult
        assertEquals(UCropActivity::class.java.name to UCrop.REQUEST_CROP, crop.intent.component!!.className to crop.requestCode)
        val u = launch<UCropActivity>(crop.intent)
        u.tap("完成")
        val out = shadowOf(u)
        assertEquals(Activity.RESULT_OK, out.resultCode)
        val file = File(UCrop.getOutput(out.resultIntent)!!.path!!)
        assertEquals(0x89, file.readBytes()[0].toInt() and 0xff) // PNG, as asked
        // A square crop of the 150 px high source comes out at 150 by 150.
        assertEquals(150 to 150, decode(file).let { it.width to it.height })
        shadowOf(a).receiveResult(crop.intent, out.resultCode, out.resultIntent)
        val ids = listOf(R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5,
            R.id.imageView6, R.id.imageView7, R.id.imageView8, R.id.imageView9)
        val tiles = ids.map { (a.findViewById<ImageView>(it).drawable as BitmapDrawable).bitmap }
        // All nine tiles are 49 by 49.
        assertTrue(tiles.all { it.width == 49 && it.height == 49 })
        // The top-left tile starts red and the top-right tile is blue, so the square spans the
        // colour edge.
        assertEquals(Color.RED, tiles[0].getPixel(0, 0))
        assertEquals(Color.BLUE, tiles[2].getPixel(20, 20))
        allFiles(AppOpsManager.MODE_ALLOWED)
        val toasts = ShadowToast.shownToastCount()
        a.findViewById<ImageView>(R.id.iv_savenine).performClick()
        // Nine toasts appear, one for each saved tile.
        waitFor { ShadowToast.shownToastCount() == toasts + 9 }
        assertEquals("保存成功", toast())
        assertEquals(9, pictures().size)
        // The captures of the tiles: the left column red, the right one blue.
        val centres = pictures().map { decode(it).let { b -> b.getPixel(b.width / 2, b.height / 2) } }
        // The red count must be exactly three, while the blue count only has to reach three, which
        // leaves the middle column's colour open.
        assertEquals(3, centres.count { Color.red(it) > 200 && Color.blue(it) < 80 })
        assertTrue(centres.count { Color.blue(it) > 200 && Color.red(it) < 80 } >= 3)
    }
}
