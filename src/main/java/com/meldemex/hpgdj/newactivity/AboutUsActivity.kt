/*
 * Shows an about screen with a title, the installed version name and rows for a version check, an
 * external web page, two in-app documents and a back button. The version name comes from the
 * package manager. The version check fetches a system config through RetrofitManager on an IO
 * thread and handles the result on the main thread. When the response code is 1, it passes the
 * server's version code and download URL to UpdateApkHelper. Otherwise the server message is shown
 * as a toast and reported through UtilBox.postRecordError. The companion startActivity lets other
 * code open this screen from any Context.
 */
package com.meldemex.hpgdj.newactivity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.activity.WebActivity
import com.meldemex.hpgdj.newactivity.bean.SysConfigBean
import com.meldemex.hpgdj.util.ToastUtils
import com.meldemex.hpgdj.util.UpdateApkHelper
import com.meldemex.hpgdj.util.UtilBox
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmStatic

class AboutUsActivity : BaseActivity() {


    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_aboutus)
        var tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.setText("关于我们")
    }

    override fun initData() {
        // Starts as an empty string, so if the lookup below throws, the label shows only its
        // prefix and no version.
        var versionName: String? =""
        try {
            // Flags 0 ask for no extra package data, because versionName is already part of the
            // basic PackageInfo.
            val info = packageManager.getPackageInfo(
                packageName,
                0
            )
            versionName = info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        var tvVersion = findViewById<TextView>(R.id.tv_version)

        // A null versionName would be printed by the string template as the text "null".
        tvVersion.setText("版本${versionName}")
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.ll_bbgx).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getVersionCheck()
            }

        })
        findViewById<TextView>(R.id.tv_cxlj).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // ACTION_VIEW hands the page to whichever external app the system resolves for the
                // URL, so it leaves this app.
                val intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn/"))
                startActivity(intent)
            }

        })
        findViewById<LinearLayout>(R.id.allBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        findViewById<LinearLayout>(R.id.ll_yhxy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent: Intent = Intent(this@AboutUsActivity,WebActivity::class.java)
                intent.putExtra("data","https://docs.example/article/用户协议.html")
                // The "type" extra tells WebActivity which document it shows: 0 for the user
                // agreement, 1 for the privacy policy.
                intent.putExtra("type",0)
                startActivity(intent)
            }

        })

        findViewById<LinearLayout>(R.id.ll_yszc).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent: Intent = Intent(this@AboutUsActivity,WebActivity::class.java)
                intent.putExtra("data","https://docs.example/article/隐私政策.html")
                intent.putExtra("type",1)
                startActivity(intent)
            }

        })

    }

    /**
     * The fetched config decides whether to check for an update: code 1 passes the version fields
     * to UpdateApkHelper, and any other code shows and reports the server message.
     */
    private fun getVersionCheck() {
        RetrofitManager.getInstance().getApiService().getsysConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<SysConfigBean>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onComplete() {}
                // Transport or parsing failures are only reported, so the user sees no message in
                // this case.
                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@AboutUsActivity, e.message.toString())
                }
                override fun onNext(t: ResponseDataBaseBean<SysConfigBean>) {

                    // Code 1 is treated as success here, as in the other response handlers in
                    // these activities.
                    if (t.code == 1) {
                        UpdateApkHelper.getInstance().checkVersion(this@AboutUsActivity, t.getData().getAppversioncode(), t.getData().getAndroid_download_url())
                    } else {
                        ToastUtils.showToastLong(this@AboutUsActivity, t.getMsg())
                        UtilBox.postRecordError(this@AboutUsActivity, t.getMsg())
                    }
                }
            })
    }


    companion object {
        /**
         * Lets Java callers write AboutUsActivity.startActivity(context) without going through
         * Companion.
         */
        @JvmStatic
        fun startActivity(
            context: Context
        ) {
            context.startActivity(
                Intent(
                    context,
                    AboutUsActivity::class.java
                )
            )
        }
    }

}
