/*
 * Shows the account cancellation notice in a WebView, with an image toggle that the user must
 * switch on before confirming. The status field is the one piece of state shared by the toggle and
 * the confirm button. Confirming clears the local user data through MySelfInfo and
 * RetrofitManager.resetToken, sets result code 1 and finishes. The opener therefore handles
 * whatever follows the logout, and this screen sends no request of its own.
 */
package com.meldemex.hpgdj.newactivity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.model.MySelfInfo
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.activity.WebActivity
import com.meldemex.hpgdj.util.ToastUtils

class AccountLogoutActivity : BaseActivity() {

    /**
     * Agreement flag: false when the screen opens, flipped by the toggle image and checked by the
     * confirm button.
     */
    var status = false
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_accountlogout)


        var tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.setText("申请账号注销")
    }

    override fun initData() {
        // Each call looks the same WebView up again; these settings enable JavaScript and fit the
        // page to the view width.
        findViewById<WebView>(R.id.wv_logout).getSettings().setJavaScriptEnabled(true)

        findViewById<WebView>(R.id.wv_logout).getSettings().setLoadsImagesAutomatically(true)
        findViewById<WebView>(R.id.wv_logout).setVerticalScrollBarEnabled(false)  //取消垂直滚动条
        findViewById<WebView>(R.id.wv_logout).getSettings().setJavaScriptEnabled(true)
        findViewById<WebView>(R.id.wv_logout).getSettings().setUseWideViewPort(true) //将图片调整到适合webview的大小
        findViewById<WebView>(R.id.wv_logout).getSettings().setLoadWithOverviewMode(true) //缩放至屏幕的大小

        findViewById<WebView>(R.id.wv_logout).setBackgroundColor(ContextCompat.getColor(this,android.R.color.transparent));
        // The later call replaces the background set just above, so the white resource is the one
        // that stays.
        findViewById<WebView>(R.id.wv_logout).setBackgroundResource(R.color.white);

        findViewById<WebView>(R.id.wv_logout).loadUrl("https://docs.example/article/注销须知.html")
    }

    override fun setListener() {
        findViewById<TextView>(R.id.btn_zxxy).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var intent: Intent = Intent(this@AccountLogoutActivity,WebActivity::class.java)
                intent.putExtra("data","https://docs.example/article/注销须知.html")
                // Type 6 is the value WebActivity receives for the logout notice, the same page
                // the WebView above loads.
                intent.putExtra("type",6)
                startActivity(intent)
            }

        })
        findViewById<LinearLayout>(R.id.allBack).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        findViewById<ImageView>(R.id.iv_al_selected).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The image drawable is the only visible sign of status, so both branches must
                // change the flag and the image together.
                if(!status){
                    status =true
                    findViewById<ImageView>(R.id.iv_al_selected).setBackgroundResource(R.mipmap.selected)

                }else{
                    status =false
                    findViewById<ImageView>(R.id.iv_al_selected).setBackgroundResource(R.mipmap.unselected)

                }
            }

        })

        findViewById<TextView>(R.id.btn_confirmlogout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Returning here, before any reset, leaves the stored login data untouched while
                // the toggle is off.
                if(!status){
                    ToastUtils.showToastLong(mContext, "请先同意协议")
                    return
                }

                // The local user info is cleared before the token is reset. Result code 1
                // (RESULT_FIRST_USER) with an empty Intent lets the caller tell this logout apart
                // from RESULT_OK (-1) and from a cancel (0).
                MySelfInfo.getInstance().reset(this@AccountLogoutActivity)
                RetrofitManager.getInstance().resetToken()
                var intent: Intent = Intent()
                setResult(1,intent)
                finish()
            }

        })
    }
}
