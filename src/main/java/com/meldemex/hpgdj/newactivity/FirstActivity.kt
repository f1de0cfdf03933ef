/*
 * Works as the launch gate before the splash screen. It records device brand, model and app
 * version into local config, then checks a stored firstLaunch flag: on later launches it clears
 * the flag again and goes straight to SplashActivity, while on the first launch it shows a
 * non-cancelable privacy dialog. In that dialog, agreeing dismisses it, posts an event and stores
 * the flag as false; declining closes the activity. The splash screen is also started from
 * onMessageEvent when a matching String arrives on the default EventBus. That is why this screen
 * registers in initView and unregisters in onDestroy.
 */
package com.meldemex.hpgdj.newactivity

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.newactivity.activity.WebActivity
import com.meldemex.hpgdj.newactivity.bean.FirstCloseBeen
import com.meldemex.hpgdj.util.SharedPreferencesUtils
import com.meldemex.hpgdj.utils.LocalDataConfigImpl

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FirstActivity : BaseActivity() {
    //首次启动dialog
    private var fristShowPridialog: DialogPlus? = null
    private var confirm_text: TextView? = null
    private var cancel_text: TextView? = null
    private var text_details: TextView? = null

    var sharedPreferencesUtils: SharedPreferencesUtils? = null
    private var firstLaunch = false
    private var msg_text: TextView? = null

    /**
     * Runs on the main thread for String events posted to the default bus; any other string is
     * ignored, and a match starts the splash screen with the same extras as initstart and then
     * finishes this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(s: String) {
        if (s == "初始化成功") {
            val intent = Intent(this, SplashActivity::class.java)
            intent.putExtra("isFullScreen", true)
            intent.putExtra("placementId", "YOUR_PLACEMENT_ID")
            intent.putExtra("need_start_main_activity", true)
            //开屏广告加载后是否立即显示
            intent.putExtra("isLoadAndShow", true)
            startActivity(intent)

            this@FirstActivity.finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_first)
        //注册eventbus
        EventBus.getDefault().register(this)

        val deviceBrand: String = Build.BRAND
        val buildModel: String = Build.MODEL
        var versionName: String = ""
        try {
            //获取PackageManager的实例
            val packageManager = getPackageManager()
            val packInfo: PackageInfo = packageManager.getPackageInfo(getPackageName(), 0)
            // On NameNotFoundException versionName stays the empty string and that is what gets
            // stored.
            versionName = packInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Stored under "versioncode" even though the value is the version name.
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("brand", deviceBrand)
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("model", buildModel)
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("versioncode", versionName)
    }

    override fun initData() {
        sharedPreferencesUtils = SharedPreferencesUtils(this)
        // Defaults to true when the flag was never written, so a fresh install shows the dialog.
        firstLaunch = sharedPreferencesUtils!!.getParam("firstLaunch", true) as Boolean
        if (firstLaunch) {
            showFristShowPridialog()
        } else {
            initstart()
        }
    }

    /**
     * 标记已启动并进入开屏页
     */
    private fun initstart() {
        // Written on every non-first launch too, which keeps the flag false.
        sharedPreferencesUtils!!.setParam("firstLaunch", false)
        val intent = Intent(this, SplashActivity::class.java)
        intent.putExtra("isFullScreen", true)
        intent.putExtra("placementId", "YOUR_PLACEMENT_ID")  //广告位id
        intent.putExtra("need_start_main_activity", true)
        //开屏广告加载后是否立即显示
        intent.putExtra("isLoadAndShow", true)

        startActivity(intent)

        this@FirstActivity.finish()
    }

    private fun showFristShowPridialog() {//首次弹窗
        // Not cancelable, so back or outside taps do not close it; only the two buttons do.
        fristShowPridialog = DialogPlus.newDialog(this)
                .setContentHolder(ViewHolder(R.layout.privaty_dialog))
                .setOverlayBackgroundResource(R.color.msgDialogColor)
                .setCancelable(false)
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .create()
        val holderView = fristShowPridialog!!.holderView
        confirm_text = holderView.findViewById(R.id.confirm_text)
        cancel_text = holderView.findViewById(R.id.cancel_text)
        msg_text = holderView.findViewById(R.id.msg_text)
        if (confirm_text != null) {
            confirm_text!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The flag is saved only on agreement, and the splash screen is not started
                    // here directly.
                    fristShowPridialog!!.dismiss()
                    EventBus.getDefault().post(FirstCloseBeen.getInstance("刷新初始化"))

                    sharedPreferencesUtils!!.setParam("firstLaunch", false)
                }
            })
        }
        if (cancel_text != null) {
            cancel_text!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Declining leaves firstLaunch unset, so the dialog appears again on the next
                    // launch.
                    this@FirstActivity.finish()
                }
            })
        }

        val text = "1、您可以查看完整版《用户协议》和《隐私政策》以便于了解我们收集、使用、共享、存储信息的情况，以及对信息的保护措施。"
        val spannableStringBuilder = SpannableStringBuilder(text)

        // Both indexes come from the literal above, so neither is -1 and the spans below stay
        // inside the text.
        val indexOfxy = text.indexOf("《用户协议》")
        val indexOfzc = text.indexOf("《隐私政策》")

        if (msg_text != null){
            msg_text!!.setTextColor(resources.getColor(R.color.main_textcolorB))
        }

        //设置《用户协议》字体颜色和添加点击事件
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(mContext, WebActivity::class.java)
                intent.putExtra("data", "http://docs.example/article/%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.html")
                intent.putExtra("type", 0)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = -54965
                ds.isUnderlineText = false
            }
        }, indexOfxy, indexOfxy + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        //设置《隐私政策》字体颜色和添加点击事件
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(mContext, WebActivity::class.java)
                intent.putExtra("data", "http://docs.example/article/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.html")
                intent.putExtra("type", 1)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = -54965
                ds.isUnderlineText = false
            }
        }, indexOfzc, indexOfzc + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        if (msg_text != null) {
            msg_text!!.text = spannableStringBuilder
        }

        if (msg_text != null) {
            // ClickableSpan taps are only delivered when the TextView has a LinkMovementMethod.
            msg_text!!.movementMethod = LinkMovementMethod.getInstance()
        }

        fristShowPridialog!!.show()
    }

    /**
     * Unregistering here keeps the bus from holding on to a finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun setListener() {

    }
}
