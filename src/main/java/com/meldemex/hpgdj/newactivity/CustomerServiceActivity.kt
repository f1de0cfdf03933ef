/*
 * Shows a customer-service contact screen filled from the server's system config. initView sets
 * the layout and title; initData requests the config off the main thread and, on a success code,
 * writes the WeChat, email and working-hours fields and loads the image. Failures are reported
 * through UtilBox.postRecordError.
 */
package com.meldemex.hpgdj.newactivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.bean.SysConfigBean
import com.meldemex.hpgdj.util.GlideUtil
import com.meldemex.hpgdj.util.ToastUtils
import com.meldemex.hpgdj.util.UtilBox

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 客服服务介绍
 */
class CustomerServiceActivity : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_customerservice)
        // The title is set in code, so the shared title view in the layout can be reused by other
        // screens.
        findViewById<TextView>(R.id.tvTitle).text = "联系客服"
    }

    override fun initData() {
        // Runs on the io scheduler and delivers on the main thread, so onNext may touch views
        // directly.
        RetrofitManager.getInstance().apiService.getsysConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<SysConfigBean>>{
                override fun onSubscribe(d: Disposable) {
                    // The subscription goes into the base class's disposables container.
                    disposables.add(d)
                }

                override fun onNext(value: ResponseDataBaseBean<SysConfigBean>) {
                    // Only code 1 counts as success; any other code shows the server message and
                    // records it as an error.
                    if (value.code == 1) {
                        findViewById<TextView>(R.id.tv_kf_wx).text = value.data.kefu_weixin
                        findViewById<TextView>(R.id.tv_kf_email).text = value.data.kefu_email
                        findViewById<TextView>(R.id.tv_kf_time).text = value.data.kefu_work_time
                        GlideUtil.loadImgCenterInside(mContext,findViewById<ImageView>(R.id.iv_kefuimg),value.data.kefulinkimg)
                    } else {
                        ToastUtils.showToastLong(this@CustomerServiceActivity, value.msg)
                        //提交异常信息到后台
                        UtilBox.postRecordError(
                                this@CustomerServiceActivity,
                                value.msg
                        )
                    }
                }

                // A network or parsing failure shows no toast; the fields simply keep their layout
                // defaults and the error text is recorded.
                override fun onError(e: Throwable) {
                    //请求异常
                    UtilBox.postRecordError(
                            this@CustomerServiceActivity,
                            e.message.toString()
                    )
                }

                override fun onComplete() {
                }
            })
    }

    override fun setListener() {
        // The back area only closes this screen.
        findViewById<LinearLayout>(R.id.allBack).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    companion object {
        @JvmStatic
        fun startActivity(
                context: Context
        ) {
            val intent = Intent(context, CustomerServiceActivity::class.java)
            context.startActivity(intent)
        }
    }
}
