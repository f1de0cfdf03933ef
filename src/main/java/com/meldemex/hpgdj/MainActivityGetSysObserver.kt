/*
 * Handles the system-config reply for MainActivity. On code 1 it stores chaping_shortplay, calls
 * LoadCP when index_chaping_ad is 1, and sets CP_TIME from index_chaping_time. It then either
 * posts MainActivityGetSysRunnable after five seconds or sets isDingshi and schedules the
 * activity's own runnable after CP_TIME. Other codes show a toast and report the message, while
 * errors are only reported.
 */
package com.meldemex.hpgdj

import android.os.Handler

import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import com.meldemex.hpgdj.model.MySelfInfo
import com.meldemex.hpgdj.newactivity.bean.SysConfigBean
import com.meldemex.hpgdj.util.ToastUtils
import com.meldemex.hpgdj.util.UtilBox

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class MainActivityGetSysObserver(val activity: MainActivity) : Observer<ResponseDataBaseBean<SysConfigBean>> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(response: ResponseDataBaseBean<SysConfigBean>) {
        if (response.code == 1) {
            MySelfInfo.getInstance().chaping_shortplay = response.data!!.chaping_shortplay
            if (response.data.index_chaping_ad == 1) {
                activity.LoadCP()
            }
            // An empty value gives 20 seconds. Otherwise the value is read as seconds with a
            // 20-second floor: "15" gives 20000 ms and "45" gives 45000 ms. A non-numeric string
            // makes toLong throw NumberFormatException.
            if (response.data.index_chaping_time.equals("")) {
                activity.CP_TIME = 20 * 1000
            } else {
                val chaping_time_temp = response.data.index_chaping_time.toLong()
                if (chaping_time_temp < 20) {
                    activity.CP_TIME = 20 * 1000
                } else {
                    activity.CP_TIME = chaping_time_temp * 1000
                }
            }



            // When index_rv_ad is 1, the activity's timed runnable is not scheduled here. Instead
            // the runnable goes to a new Handler bound to the calling thread's Looper and runs
            // after 5000 ms.
            if (response.data.index_rv_ad == 1) {
                Handler().postDelayed(MainActivityGetSysRunnable(this), 5000)
            } else {
                activity.isDingshi = 1
                activity.handler.postDelayed(activity.runnable, activity.CP_TIME)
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
