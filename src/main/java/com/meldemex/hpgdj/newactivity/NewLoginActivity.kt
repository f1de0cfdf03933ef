/*
 * Reads a phone number, sends it to the server's login call on an RxJava IO thread and handles the
 * reply on the main thread. A reply with code 1 and user data goes through saveLogin before the
 * screen sets its result and closes. Any other reply shows the server's message and leaves the
 * screen open. saveLogin is a static companion function, so Java code can store a user the same
 * way.
 */
package com.meldemex.hpgdj.newactivity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import com.meldemex.hpgdj.model.MySelfInfo
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.bean.NewLoginBean
import com.meldemex.hpgdj.util.ToastUtils
import com.meldemex.hpgdj.util.UtilBox
import com.meldemex.hpgdj.utils.LocalDataConfigImpl
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Login by phone number: the server logs the number in (a new number makes a new user); the token
 * is stored, the user goes to MySelfInfo, and the screen finishes with result 1.
 */
class NewLoginActivity : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_newlogin)
        findViewById<TextView>(R.id.tvTitle).text = "登录"
    }

    override fun initData() {
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.allBack).setOnClickListener { finish() }
        findViewById<Button>(R.id.btn_login).setOnClickListener { login() }
    }

    private fun login() {
        // The number is trimmed, so input made only of spaces counts as empty and is refused
        // before any request. No format check is made beyond that.
        val mobile = findViewById<EditText>(R.id.et_login_phone).text.toString().trim()
        if (mobile.isEmpty()) {
            ToastUtils.showToastLong(this, "请输入手机号")
            return
        }
        // Both onNext and onError hide the loading indicator again.
        showLoading()
        RetrofitManager.getInstance().apiService.login(mobile)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<NewLoginBean>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(t: ResponseDataBaseBean<NewLoginBean>) {
                    dismissLoading()
                    // Both conditions are needed. A code-1 reply without userinfo falls into the
                    // else branch and only shows msg.
                    if (t.code == 1 && t.data?.userinfo != null) {
                        saveLogin(t.data.userinfo)
                        // Only a successful login sets a result. On failure the screen stays open
                        // and the caller gets no result from here.
                        setResult(1)
                        finish()
                    } else {
                        ToastUtils.showToastLong(this@NewLoginActivity, t.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    dismissLoading()
                    ToastUtils.showToastLong(this@NewLoginActivity, "登录失败，请检查网络")
                    // The error text also goes to the error record. If e.message is null, Kotlin's
                    // toString turns it into the text "null".
                    UtilBox.postRecordError(this@NewLoginActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    companion object {
        /** Stores a logged-in user as the app keeps it: token (and vi) stored, MySelfInfo filled. */
        @JvmStatic
        fun saveLogin(info: NewLoginBean.Userinfo) {
            // Token and vi are written before MySelfInfo is touched. setIsLogin(true) comes last,
            // after every field has been filled.
            LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", info.token)
            LocalDataConfigImpl.getLocalDataConfigImpl().setString("vi", info.vi)
            val me = MySelfInfo.getInstance()
            // user_id and id are separate fields of Userinfo and go to uid and id respectively.
            me.uid = info.user_id
            me.id = info.id
            me.avatar = info.avatar
            me.is_vip = info.is_vip()
            me.mobile = info.mobile
            me.money = info.money
            me.nickname = info.nickname
            me.username = info.username
            me.bind_ali_account = info.bind_ali_account
            me.bind_ali_name = info.bind_ali_name
            me.playcount = info.playcount
            me.is_new = info.is_new()
            me.setIsLogin(true)
        }
    }
}
