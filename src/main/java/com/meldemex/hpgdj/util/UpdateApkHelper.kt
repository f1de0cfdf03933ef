package com.meldemex.hpgdj.util

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.appcompat.app.AlertDialog
import androidx.core.content.pm.PackageInfoCompat

/**
 * Version check: when the server's version code is above the installed one, offers the new APK and,
 * if taken, downloads it with the system's download manager (its notification opens the installer).
 */
class UpdateApkHelper private constructor() {

    fun checkVersion(activity: Activity, appversioncode: String?, url: String?) {
        val latest = appversioncode?.trim()?.toLongOrNull() ?: 0L
        if (latest <= installedVersion(activity) || url.isNullOrEmpty()) {
            ToastUtils.showToastLong(activity, "已是最新版本")
            return
        }
        AlertDialog.Builder(activity)
            .setTitle("发现新版本")
            .setMessage("有新版本可以更新，是否立即下载？")
            .setNegativeButton("以后再说", null)
            .setPositiveButton("立即更新") { _, _ -> download(activity, url) }
            .show()
    }

    fun installedVersion(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))

    private fun download(activity: Activity, url: String) {
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle("新版本下载")
            .setMimeType("application/vnd.android.package-archive")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, "update.apk")
        (activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        ToastUtils.showToastLong(activity, "开始下载新版本")
    }

    companion object {
        private val instance = UpdateApkHelper()

        @JvmStatic
        fun getInstance(): UpdateApkHelper = instance
    }
}
