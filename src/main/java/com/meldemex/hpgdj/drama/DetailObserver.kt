/*
 * RxJava observer for a drama-detail request that only logs: a response whose code is not 1 logs
 * its msg, a stream error logs the exception message, and completion and subscription do nothing.
 */
package com.meldemex.hpgdj.drama

import android.util.Log

import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import com.meldemex.hpgdj.newactivity.bean.ShortPlayDetailBean

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class DetailObserver : Observer<ResponseDataBaseBean<ShortPlayDetailBean>> {
    override fun onNext(value: ResponseDataBaseBean<ShortPlayDetailBean>) {
        if (value.code != 1) {

            // msg must be non-null whenever code is not 1, since the !! throws otherwise.
            Log.e("请求剧详情", value.msg!!)
        }
    }
    override fun onError(e: Throwable) {

        Log.e("请求剧详情", e.message.toString())
    }
    override fun onComplete() {
    }
    override fun onSubscribe(d: Disposable) {}
}
