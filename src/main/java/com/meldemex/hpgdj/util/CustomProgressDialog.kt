package com.meldemex.hpgdj.util

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.meldemex.hpgdj.R

/** The app's loading dialog: a spinner with an optional message. */
object CustomProgressDialog {
    @JvmStatic
    fun createLoadingDialog(context: Context, msg: String?): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null)
        val tip = view.findViewById<TextView>(R.id.tv_loading)
        tip.text = msg
        tip.visibility = if (msg.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE
        val dialog = Dialog(context)
        dialog.setCancelable(false)
        dialog.setContentView(view)
        return dialog
    }
}
