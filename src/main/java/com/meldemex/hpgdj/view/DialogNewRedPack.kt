/*
 * Inflates the red-packet layout into a full-screen, focusable popup and wires its four buttons in
 * the constructor. Only the close button dismisses the popup itself, and it does so before telling
 * the listener. The login, ordinary and doubled buttons only forward the click, so the listener
 * must dismiss the popup when it should close.
 */
package com.meldemex.hpgdj.view

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.meldemex.hpgdj.R

/**
 * The new-user red packet over the whole screen; it shows itself. Logged out it offers login,
 * logged in the ordinary claim and the doubled claim (a rewarded ad). "关闭" dismisses it.
 */
class DialogNewRedPack(
    activity: Activity, content: String, isLogin: Boolean, val listener: setOnDialogClickListener
) : PopupWindow(
    LayoutInflater.from(activity).inflate(R.layout.dialog_newredpack, null),
    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true
) {
    interface setOnDialogClickListener {
        fun onfinishClick(v: View)
        fun goLogin(v: View)
        fun goPuTong(v: View)
        fun goDouble(v: View)
    }

    init {
        val view = contentView
        // An empty content keeps the layout's own text.
        if (content.isNotEmpty()) view.findViewById<TextView>(R.id.tv_newred_content).text = content
        // Login shows only when logged out; the two claim buttons show only when logged in.
        view.findViewById<View>(R.id.tv_newred_login).visibility = if (isLogin) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.tv_newred_double).visibility = if (isLogin) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.tv_newred_putong).visibility = if (isLogin) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.tv_newred_close).setOnClickListener {
            dismiss()
            listener.onfinishClick(it)
        }
        view.findViewById<View>(R.id.tv_newred_login).setOnClickListener { listener.goLogin(it) }
        view.findViewById<View>(R.id.tv_newred_putong).setOnClickListener { listener.goPuTong(it) }
        view.findViewById<View>(R.id.tv_newred_double).setOnClickListener { listener.goDouble(it) }
        // Because the popup shows itself from the constructor, creating the object is enough to
        // display it.
        showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
    }
}
