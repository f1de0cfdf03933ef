package com.meldemex.hpgdj.util

import android.content.Context
import android.widget.Toast

object ToastUtils {
    @JvmStatic
    fun showToastLong(context: Context?, msg: String?) {
        if (context == null || msg == null) return
        Toast.makeText(context.applicationContext, msg, Toast.LENGTH_LONG).show()
    }
}
