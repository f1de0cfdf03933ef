/*
 * Lets the user pick a gallery image, crop it to a square, cut it into a three-by-three grid shown
 * in nine ImageViews, and save each grid cell as a JPEG. Tapping allText runs pickFromGallery,
 * which first asks for storage permission under request code 101 if needed, then opens the picker
 * under request code 1. onActivityResult hands the chosen image to UCrop, decodes the cropped
 * result into bitMap and calls goCrop, which slices the image and recycles it. The save button
 * captures what each ImageView currently displays through getViewBitmap and passes it to
 * ImageSaver. On Android 11 and later it first checks all-files access.
 */
package com.meldemex.hpgdj.newactivity.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.newactivity.BaseActivity
import com.meldemex.hpgdj.newactivity.util.ImageSaver
import com.meldemex.hpgdj.util.ToastUtils
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity

import java.io.File
import java.io.FileNotFoundException

class CropActivity : BaseActivity() {
    /**
     * Set from the decoded crop in goCrop; the values are only used there, to size and place the
     * tiles.
     */
    private var bmpWidth = 0f
    private var bmpHeight = 0f
    /**
     * Holds the decoded cropped image from the UCrop result until goCrop has sliced and recycled
     * it.
     */
    private var bitMap: Bitmap? = null

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_crop)
        findViewById<LinearLayout>(R.id.allText).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.tvText).setText("选择图片")
        findViewById<TextView>(R.id.tvTitle).setText("九宫格切图")
    }

    override fun initData() {
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val width = size.x
        // 以屏幕宽度构建居中的正方形布局参数（未应用到任何控件）
        val layoutParams = RelativeLayout.LayoutParams(width, width)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.allBack).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })

        findViewById<ImageView>(R.id.iv_savenine).setOnClickListener{
            // From Android 11 on, broad file access is granted on a system settings screen rather
            // than by a runtime dialog. Request code 200 has no branch in onActivityResult, so
            // after returning from that screen nothing is saved until the button is tapped again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    // 请求获取所有文件访问权限
                    val intent =  Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                    intent.data = Uri.parse("package:" + mContext.getPackageName())
                    startActivityForResult(intent, 200)
                } else {
                    // 已经获取了所有文件访问权限，可以进行文件操作
                    saveImage()
                }
            }else{
                saveImage()
            }
        }

        findViewById<LinearLayout>(R.id.allText).setOnClickListener{
            pickFromGallery()
        }
    }

    /**
     * Saves the tiles one call per view, from imageView9 down to imageView1. Each file name is the
     * current time in milliseconds plus .jpg. Every call has its own callback, so each success or
     * failure shows its own toast. What is written is the on-screen rendering of each view at its
     * measured size, not the original tile bitmap.
     */
    private fun saveImage(){
            ImageSaver.saveImage(this, getViewBitmap(findViewById<ImageView>(R.id.imageView9)), System.currentTimeMillis().toString()+".jpg", object : ImageSaver.Callback {
                override fun onSuccess(imagePath: String) {
                    // 图片保存成功，可以执行相关操作
                    Log.e("保存成功", imagePath)
                    ToastUtils.showToastLong(mContext,"保存成功")
                }
                override fun onError(errorMessage: String) {
                    // 保存失败，可以处理错误
                    Log.e("保存失败", errorMessage)
                    ToastUtils.showToastLong(mContext,"保存失败")
                }
            })

        ImageSaver.saveImage(this, getViewBitmap(findViewById<ImageView>(R.id.imageView8)), System.currentTimeMillis().toString()+".jpg", object : ImageSaver.Callback {
            override fun onSuccess(imagePath: String) {
                // 图片保存成功，可以执行相关操作
                Log.e("保存成功", imagePath)
                ToastUtils.showToastLong(mContext,"保存成功")
            }
            override fun onError(errorMessage: String) {
                // 保存失败，可以处理错误
                Log.e("保存失败", errorMessage)
                ToastUtils.showToastLong(mContext,"保存失败")
            }
        })

        ImageSaver.saveImage(this, getViewBitmap(findViewById<ImageView>(R.id.imageView7)), System.currentTimeMillis().toString()+".jpg", object : ImageSaver.Callback {
            override fun onSuccess(imagePath: String) {
                // 图片保存成功，可以执行相关操作
                Log.e("保存成功", imagePath)
                ToastUtils.showToastLong(mContext,"保存成功")
            }
            override fun onError(errorMessage: String) {
                // 保存失败，可以处理错误
                Log.e("保存失败", errorMessage)
                ToastUtils.showToastLong(mContext,"保存失败")
            }
        })

        ImageSaver.saveImage(this, getViewBitmap(findViewById<ImageView>(R.id.imageView6)), System.currentTimeMillis().toString()+".jpg", object : ImageSaver.Callback {
            override fun onSuccess(imagePath: String) {
                // 图片保存成功，可以执行相关操作
                Log.e("保存成功", imagePath)
                ToastUtils.showToastLong(mContext,"保存成功")
            }
            override fun onError(errorMessage: String) {
                // 保存失败，可以处理错误
                Log.e("保存失败", errorMessage)
                ToastUtils.showToastLong(mContext,"保存失败")
            }
        })

        ImageSaver.saveImage(this, getViewBitmap(findViewById<ImageView>(R.id.imageView5)), System.currentTimeMillis().toString()+".jpg", object : ImageSaver.Callback {
            override fun onSuccess(imagePath: String) {
                // 图片保存成功，可以执行相关操作
                Log.e("保存成功", imagePath)
                ToastUtils.showToastLong(mContext,"保存成功")
            }
            override fun onError(errorMessage: String) {
                // 保存失败，可以处理错误
                Log.e("保存失败", errorMessage)
                ToastUtils.showToastLong(mContext,"保存失败")
            }
        })

        ImageSaver.saveImage(this, getViewBitmap(findViewById<ImageView>(R.id.imageView4)), System.currentTimeMillis().toString()+".jpg", object : ImageSaver.Callback {
            override fun onSuccess(imagePath: String) {
                // 图片保存成功，可以执行相关操作
                Log.e("保存成功", imagePath)
                ToastUtils.showToastLong(mContext,"保存成功")
            }
            override fun onError(errorMessage: String) {
                // 保存失败，可以处理错误
                Log.e("保存失败", errorMessage)
                ToastUtils.showToastLong(mContext,"保存失败")
            }
        })

        ImageSaver.saveImage(this, getViewBitmap(findViewById<ImageView>(R.id.imageView3)), System.currentTimeMillis().toString()+".jpg", object : ImageSaver.Callback {
            override fun onSuccess(imagePath: String) {
                // 图片保存成功，可以执行相关操作
                Log.e("保存成功", imagePath)
                ToastUtils.showToastLong(mContext,"保存成功")
            }
            override fun onError(errorMessage: String) {
                // 保存失败，可以处理错误
                Log.e("保存失败", errorMessage)
                ToastUtils.showToastLong(mContext,"保存失败")
            }
        })

        ImageSaver.saveImage(this, getViewBitmap(findViewById<ImageView>(R.id.imageView2)), System.currentTimeMillis().toString()+".jpg", object : ImageSaver.Callback {
            override fun onSuccess(imagePath: String) {
                // 图片保存成功，可以执行相关操作
                Log.e("保存成功", imagePath)
                ToastUtils.showToastLong(mContext,"保存成功")
            }
            override fun onError(errorMessage: String) {
                // 保存失败，可以处理错误
                Log.e("保存失败", errorMessage)
                ToastUtils.showToastLong(mContext,"保存失败")
            }
        })

        ImageSaver.saveImage(this, getViewBitmap(findViewById<ImageView>(R.id.imageView1)), System.currentTimeMillis().toString()+".jpg", object : ImageSaver.Callback {
            override fun onSuccess(imagePath: String) {
                // 图片保存成功，可以执行相关操作
                Log.e("保存成功", imagePath)
                ToastUtils.showToastLong(mContext,"保存成功")
            }
            override fun onError(errorMessage: String) {
                // 保存失败，可以处理错误
                Log.e("保存失败", errorMessage)
                ToastUtils.showToastLong(mContext,"保存失败")
            }
        })
    }

    private fun getViewBitmap(v: View): Bitmap {
        //打开图片缓存
        v.isDrawingCacheEnabled = true
        //获得可视部分的截图
        v.buildDrawingCache()
        // The drawing cache belongs to the view and is released just below, so its pixels are
        // copied into a new bitmap first. That copy is what the caller receives.
        val b: Bitmap = Bitmap.createBitmap(v.getDrawingCache(), 0, 0, v.getMeasuredWidth(), v.getMeasuredHeight())
        //禁用DrawingCache
        v.isDrawingCacheEnabled = false
        v.destroyDrawingCache()
        return b
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // Handles only the code used by pickFromGallery. Index 0 is READ_EXTERNAL_STORAGE, the
            // first permission in that request, and if it is granted the pick is retried at once.
            // A denial does nothing.
            101 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickFromGallery()
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun pickFromGallery() {
        // Below API 23, permissions are granted at install, so the check is skipped there and the
        // picker opens directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            // Request code 1 is matched in onActivityResult, which starts the crop step.
            startActivityForResult(intent, 1)
        } else {
            requestPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                101)
        }
    }

    private fun requestPermission(permissions: Array<String>, requestCode: Int) {
        ActivityCompat.requestPermissions(this, permissions, requestCode)
    }
    private fun uriToBitmap(uri: Uri): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            // Only FileNotFoundException is caught. A stream that opens but cannot be decoded
            // gives null from decodeStream; the stream is closed either way.
            bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return bitmap
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Two stages come back here: code 1 is the gallery pick, which starts UCrop, and
        // UCrop.REQUEST_CROP is the finished crop, which is decoded and sliced. Any result that is
        // not RESULT_OK, such as a cancel, is ignored in both stages.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data != null) {
                val sourceUri: Uri = data.getData()!!
                // Each crop writes a new PNG in the app cache directory, named by timestamp, so it
                // does not overwrite an earlier crop.
                val destinationUri: Uri = Uri.fromFile(File(this.cacheDir, System.currentTimeMillis().toString() + ".png"))
                val options = UCrop.Options()
                options.setCompressionFormat(Bitmap.CompressFormat.PNG)
                options.setCompressionQuality(90)
                // All gestures are disabled and free-style cropping is off, and
                // withAspectRatio(1f, 1f) below fixes the frame. The output is therefore square,
                // which goCrop needs because it uses the image width for the rows as well.
                options.setAllowedGestures(UCropActivity.NONE, UCropActivity.NONE, UCropActivity.NONE)

                options.setFreeStyleCropEnabled(false)
                options.setToolbarColor(ContextCompat.getColor(this, R.color.black))
                options.withAspectRatio(1f,1f)
                options.setHideBottomControls(true)
                options.setStatusBarColor(ContextCompat.getColor(this, R.color.black))
                options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.teal_200))
                UCrop.of(sourceUri, destinationUri)
                    .withOptions(options)
                    .start(this)
            }
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // This is a successful UCrop result, and the output URI is read from its data.
            val resultUri = UCrop.getOutput(data!!)
            if (resultUri != null) {
                // goCrop dereferences bitMap with !!, so it needs a decoded bitmap here.
                bitMap = uriToBitmap(resultUri)
                goCrop()
            }
        }
    }

    /**
     * Cuts the square bitmap into nine square tiles in row-major order, imageView1 top left to
     * imageView9 bottom right. Each tile's side is 0.3296 of the width, and the columns and rows
     * start at 0, at a third of the width plus a small gap, and at two thirds plus the same gap.
     * For a width of 900: the side is 296, the gap is 2.61, and the offsets are 0, 302 and 602.
     * The last tile ends at 898, so it fits inside 900. The fractions add up to about 0.9992 of
     * the width, which keeps every tile inside the bitmap; createBitmap throws if a region goes
     * past the edge.
     */
    private fun goCrop(){
        bmpWidth = bitMap!!.getWidth().toFloat()
        bmpHeight = bitMap!!.getHeight().toFloat()
        // 九宫格每格边长及格间距，按图片宽度的比例计算
        val width = (bmpWidth*0.3296).toInt()
        val ju = bmpWidth*0.0029
        val line = bmpWidth/3
        val line2 = bmpWidth/3*2

        findViewById<ImageView>(R.id.imageView1).setImageBitmap(Bitmap.createBitmap(bitMap!!, 0, 0, width, width))
        findViewById<ImageView>(R.id.imageView2).setImageBitmap(Bitmap.createBitmap(bitMap!!, (line+ju).toInt(), 0, width, width))
        findViewById<ImageView>(R.id.imageView3).setImageBitmap(Bitmap.createBitmap(bitMap!!, (line2+ju).toInt(), 0, width, width))

        findViewById<ImageView>(R.id.imageView4).setImageBitmap(Bitmap.createBitmap(bitMap!!, 0, (line+ju).toInt(), width, width))
        findViewById<ImageView>(R.id.imageView5).setImageBitmap(Bitmap.createBitmap(bitMap!!, (line+ju).toInt(), (line+ju).toInt(), width, width))
        findViewById<ImageView>(R.id.imageView6).setImageBitmap(Bitmap.createBitmap(bitMap!!, (line2+ju).toInt(), (line+ju).toInt(), width, width))

        findViewById<ImageView>(R.id.imageView7).setImageBitmap(Bitmap.createBitmap(bitMap!!, 0, (line2+ju).toInt(), width, width))
        findViewById<ImageView>(R.id.imageView8).setImageBitmap(Bitmap.createBitmap(bitMap!!, (line+ju).toInt(), (line2+ju).toInt(), width, width))
        findViewById<ImageView>(R.id.imageView9).setImageBitmap(Bitmap.createBitmap(bitMap!!, (line2+ju).toInt(), (line2+ju).toInt(), width, width))

        // The tiles cover smaller regions than the source, so they are separate bitmaps. Recycling
        // the source frees its pixels without affecting what the ImageViews show, but bitMap now
        // points to a recycled bitmap until the next crop replaces it.
        bitMap!!.recycle()

    }
}
