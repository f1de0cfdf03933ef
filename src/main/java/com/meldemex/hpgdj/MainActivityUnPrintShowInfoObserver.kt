package com.meldemex.hpgdj

import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Observer of the logged-out eCPM report: like SplashActivity's own report, the answer is ignored.
 */
class MainActivityUnPrintShowInfoObserver : Observer<ResponseDataBaseBean<String>> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: ResponseDataBaseBean<String>) {
    }

    /**
     * Errors are dropped as well, so a failed report shows nothing and is not retried.
     */
    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }
}

fun MainActivity.unPrintShowInfoObserver() = MainActivityUnPrintShowInfoObserver()
