package com.meldemex.hpgdj.newactivity.util

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import com.meldemex.hpgdj.R

/** The red packet that shows the gold a rewarded ad earned; it shows itself and closes on its button. */
class DialogRedPack(context: Context, gold: String, val listener: setOnDialogClickListener) : Dialog(context) {

    /** Nothing to hear from this dialog yet; callers pass an empty listener. */
    interface setOnDialogClickListener

    init {
        setContentView(R.layout.dialog_redpack)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<TextView>(R.id.tv_redpack_gold).text = "+" + gold + "金币"
        findViewById<TextView>(R.id.tv_redpack_ok).setOnClickListener { dismiss() }
        show()
    }
}
