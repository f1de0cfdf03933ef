package com.meldemex.hpgdj.newactivity.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import org.greenrobot.eventbus.EventBus

/** Tells the app over EventBus whether the device is online: "有网络" or "无网络". */
class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = manager.activeNetworkInfo?.isConnected == true
        EventBus.getDefault().post(if (online) "有网络" else "无网络")
    }
}
