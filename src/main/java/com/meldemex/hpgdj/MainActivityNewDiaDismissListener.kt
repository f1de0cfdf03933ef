/*
 * Popup dismiss listener kept as a single object whose onDismiss does nothing. The extension
 * function returns that same instance on every call.
 */
package com.meldemex.hpgdj

import android.widget.PopupWindow

object MainActivityNewDiaDismissListener : PopupWindow.OnDismissListener {
    override fun onDismiss() {
    }
}

fun MainActivity.newDiaDismissListener(): PopupWindow.OnDismissListener = MainActivityNewDiaDismissListener
