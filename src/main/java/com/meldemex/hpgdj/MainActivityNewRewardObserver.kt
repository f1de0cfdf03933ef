/*
 * Reads the system config to decide whether MainActivity offers a new-user reward. On code 1 it
 * copies chapingstatus to the activity. When new_reward is "1", a logged-in user triggers a
 * getUserInfo request with the stored token, handled by MainActivityNewRewardUserInfoObserver,
 * while a logged-out user gets newDia(false) at once. Other codes show a toast and are reported,
 * and errors are only reported.
 */
package com.meldemex.hpgdj

import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.bean.SysConfigBean
import com.meldemex.hpgdj.util.AppUtils
import com.meldemex.hpgdj.util.ToastUtils
import com.meldemex.hpgdj.util.UtilBox
import com.meldemex.hpgdj.utils.LocalDataConfigImpl

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MainActivityNewRewardObserver(val activity: MainActivity) : Observer<ResponseDataBaseBean<SysConfigBean>> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(response: ResponseDataBaseBean<SysConfigBean>) {
        if (response.code == 1) {
            // chapingstatus is stored before the new_reward check, so it is updated even when no
            // reward follows.
            activity.chapingStatus = response.data.chapingstatus
            // Any new_reward other than "1" ends the flow without a request or dialog.
            if (response.data!!.new_reward!!.equals("1")) {
                //2.查询是否已经领取领取红包
                if (AppUtils.isLogin()) {
                    val token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "")
                    // The request runs on the io scheduler and is observed on the main thread,
                    // where the next observer shows toasts and calls activity methods.
                    RetrofitManager.getInstance().getApiService().getUserInfo(token)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(MainActivityNewRewardUserInfoObserver(this))
                } else {
                    // Logged-out users skip the user-info lookup and get the dialog with false.
                    activity.newDia(false)
                }
            }
        } else {
            ToastUtils.showToastLong(activity, response.msg)
            UtilBox.postRecordError(activity, response.msg)
        }
    }

    override fun onError(e: Throwable) {
        UtilBox.postRecordError(activity, e.message.toString())
    }
}

fun MainActivity.newRewardObserver() = MainActivityNewRewardObserver(this)
