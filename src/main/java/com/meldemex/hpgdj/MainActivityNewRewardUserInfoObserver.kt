/*
 * Handles the user-info reply in the reward flow started by MainActivityNewRewardObserver. A
 * code-1 reply with user info opens newDia(true) only when is_new() returns "0". A code-1 reply
 * without user info and a 4001 reply both clear local login state and the token, log the message
 * and call setInfo. Other codes show a toast, report and log the message, and errors are only
 * reported.
 */
package com.meldemex.hpgdj

import android.util.Log

import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import com.meldemex.hpgdj.model.MySelfInfo
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.bean.NewLoginBean
import com.meldemex.hpgdj.util.ToastUtils
import com.meldemex.hpgdj.util.UtilBox

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class MainActivityNewRewardUserInfoObserver(val observer: MainActivityNewRewardObserver) : Observer<ResponseDataBaseBean<NewLoginBean>> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(response: ResponseDataBaseBean<NewLoginBean>) {
        if (response.code == 1) {
            //有用户信息才显示
            if (response.data!!.userinfo != null) {
                // Any is_new value other than "0" shows nothing.
                if (response.data!!.userinfo.is_new().equals("0")) {
                    observer.activity.newDia(true)
                }
            } else {
                // A missing userinfo is handled like code 4001: MySelfInfo and the Retrofit token
                // are reset before setInfo runs.
                MySelfInfo.getInstance().reset(observer.activity)
                RetrofitManager.getInstance().resetToken()

                Log.e("网络请求", response.msg)
                observer.activity.setInfo()
            }
        } else if (response.code == 4001) {
            MySelfInfo.getInstance().reset(observer.activity)
            RetrofitManager.getInstance().resetToken()
            Log.e("网络请求", response.msg)
            observer.activity.setInfo()
        } else {
            // Unlike the 4001 path, other failure codes leave the stored login untouched.
            ToastUtils.showToastLong(observer.activity, response.msg)
            UtilBox.postRecordError(observer.activity, response.msg)
            Log.e("网络请求", response.msg)
        }
    }

    override fun onError(e: Throwable) {
        UtilBox.postRecordError(observer.activity, e.message.toString())
    }
}
