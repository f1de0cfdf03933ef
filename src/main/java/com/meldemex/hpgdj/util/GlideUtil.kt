package com.meldemex.hpgdj.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads images by URL into image views. */
object GlideUtil {
    @JvmStatic
    fun loadImg(context: Context, view: ImageView, url: String?) {
        Glide.with(context).load(url).into(view)
    }

    @JvmStatic
    fun loadImgCenterInside(context: Context, view: ImageView, url: String?) {
        Glide.with(context).load(url).centerInside().into(view)
    }
}
