package com.meldemex.hpgdj.util

import android.content.Context
import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.bean.RecordErrorEntity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** The app's static helpers, called from Kotlin and Java. */
object UtilBox {
    /** Reports an error message to the server (recordError); the outcome is not awaited. */
    @JvmStatic
    fun postRecordError(context: Context?, msg: String?) {
        val entity = RecordErrorEntity()
        entity.errorStr = msg
        RetrofitManager.getInstance().apiService.recordError(entity).subscribeOn(Schedulers.io())
            .subscribe(object : Observer<ResponseDataBaseBean<String>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: ResponseDataBaseBean<String>) {}
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }
}
