/*
 * Sets up and shows a dialog that back and outside taps cannot cancel, so it closes only through
 * its two buttons. Each button dismisses first, then passes the click to the listener.
 */
package com.meldemex.hpgdj.view

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.meldemex.hpgdj.R

/** The daily teen-mode prompt: shows itself; "我知道了" or "进入青少年模式". */
class DialogQSNName(activity: Activity, msg: String, private val listener: setOnDialogClickListener) : Dialog(activity) {
    interface setOnDialogClickListener {
        fun onClick(v: View)
        fun goTeenagers(v: View)
    }

    init {
        setContentView(R.layout.dialog_qsn)
        setCancelable(false)
        // An empty msg keeps the layout's own text.
        if (msg.isNotEmpty()) findViewById<TextView>(R.id.tv_qsn_msg).text = msg
        findViewById<View>(R.id.tv_qsn_know).setOnClickListener { dismiss(); listener.onClick(it) }
        findViewById<View>(R.id.tv_qsn_go).setOnClickListener { dismiss(); listener.goTeenagers(it) }
        show()
    }
}
