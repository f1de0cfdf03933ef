package com.meldemex.hpgdj.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageUtils {
    /** Loads url cropped to a circle; the placeholder shows while loading and when there is none. */
    @JvmStatic
    fun setCircleImage(context: Context?, view: ImageView, url: String?, placeholder: Int) {
        if (context == null) return
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).circleCrop().into(view)
    }
}
