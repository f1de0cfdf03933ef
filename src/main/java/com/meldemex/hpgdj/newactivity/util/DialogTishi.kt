package com.meldemex.hpgdj.newactivity.util

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.TextView
import com.meldemex.hpgdj.R

/** A notice dialog (shows itself): the message with 取消 and 确定; 确定 closes it and calls onSuccess. */
class DialogTishi(activity: Activity, message: String?, listener: setOnDialogClickListener) : Dialog(activity) {
    interface setOnDialogClickListener {
        fun onSuccess(v: View)
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_tishi)
        findViewById<TextView>(R.id.tv_tishi_msg).text = message
        findViewById<View>(R.id.btn_tishi_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btn_tishi_ok).setOnClickListener { v ->
            dismiss()
            listener.onSuccess(v)
        }
        show()
    }
}
