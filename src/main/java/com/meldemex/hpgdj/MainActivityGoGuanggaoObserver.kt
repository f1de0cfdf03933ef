/*
 * Handles the login-type reply that precedes a rewarded ad. It first dismisses and clears the
 * activity's mDialog. On code 1 it saves the user's vi into LocalDataConfigImpl, then passes the
 * user id, the guanggaoweiid given at construction and the "xinrenfuli" tag to AdUtilBox.goADjili
 * together with a MainActivityGoGuanggaoCallback. Other codes show a toast and report the message,
 * and errors are reported once the dialog is closed.
 */
package com.meldemex.hpgdj

import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import com.meldemex.hpgdj.newactivity.bean.NewLoginBean
import com.meldemex.hpgdj.util.AdUtilBox
import com.meldemex.hpgdj.util.ToastUtils
import com.meldemex.hpgdj.util.UtilBox
import com.meldemex.hpgdj.utils.LocalDataConfigImpl

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class MainActivityGoGuanggaoObserver(val activity: MainActivity, val guanggaoweiid:String) : Observer<ResponseDataBaseBean<NewLoginBean>> {
    override fun onComplete() {
     
    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(user_login: ResponseDataBaseBean<NewLoginBean>) {
        if (activity.mDialog != null && activity.mDialog!!.isShowing) {
            activity.mDialog!!.dismiss()
            activity.mDialog = null
        }
        if (user_login.code == 1) {
            // data and userinfo are dereferenced with !!, so a code-1 reply without data throws
            // NullPointerException inside onNext.
            LocalDataConfigImpl.getLocalDataConfigImpl().setString("vi", user_login.data!!.userinfo.vi)

            AdUtilBox.goADjili(user_login.data!!.userinfo.id, activity,guanggaoweiid, "xinrenfuli",
                "", MainActivityGoGuanggaoCallback(this))
        } else {
            if (activity.mDialog != null && activity.mDialog!!.isShowing) {
                activity.mDialog!!.dismiss()
                activity.mDialog = null
            }
            ToastUtils.showToastLong(activity, user_login.msg)
            UtilBox.postRecordError(activity, user_login.msg)
        }
    }

    override fun onError(e: Throwable) {
        if (activity.mDialog != null && activity.mDialog!!.isShowing) {
            activity.mDialog!!.dismiss()
            activity.mDialog = null
        }
        UtilBox.postRecordError(activity, e.message.toString())
    }
}

/**
 * Extension factory that builds a fresh observer bound to this activity and the given
 * guanggaoweiid on each call.
 */
fun MainActivity.goGuanggaoObserver(guanggaoweiid: String) = MainActivityGoGuanggaoObserver(this, guanggaoweiid)
