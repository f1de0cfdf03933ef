package com.meldemex.hpgdj.newactivity.util

import android.app.Dialog
import android.view.Window
import android.widget.TextView
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.bean.Const
import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import com.meldemex.hpgdj.drama.DramaDetailActivity
import com.meldemex.hpgdj.drama.RewardCallback
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.util.AdUtilBox
import com.meldemex.hpgdj.util.ToastUtils
import com.meldemex.hpgdj.util.UtilBox
import com.meldemex.hpgdj.utils.LocalDataConfigImpl
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The drama player's red packet, opened when all five markers of an episode are reached: watching a
 * rewarded ad (scene "duanju") pays it; RewardCallback closes the dialog once the reward arrives.
 */
class DialogDJRedPack(private val activity: DramaDetailActivity, gold: String) : Dialog(activity) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_dj_redpack)
        findViewById<TextView>(R.id.tv_djredpack_gold).text = gold + "金币"
        findViewById<TextView>(R.id.tv_djredpack_close).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_djredpack_get).setOnClickListener { watch() }
    }

    private fun watch() {
        val api = RetrofitManager.getInstance().apiService
        request(api.getguanggaowei("4", Const.GuanggaoweiC)) { slot ->
            if (slot.code != 1) return@request ToastUtils.showToastLong(activity, slot.msg)
            request(api.getUserInfo(LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", ""))) { user ->
                if (user.code != 1) return@request ToastUtils.showToastLong(activity, user.msg)
                LocalDataConfigImpl.getLocalDataConfigImpl().setString("vi", user.data.userinfo.vi)
                AdUtilBox.goADjili(user.data.userinfo.id, activity, slot.data.guanggaoweiid, "duanju", "", RewardCallback(activity, this))
            }
        }
    }

    private fun <T> request(o: Observable<ResponseDataBaseBean<T>>, next: (ResponseDataBaseBean<T>) -> Unit) {
        o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseDataBaseBean<T>> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: ResponseDataBaseBean<T>) = next(t)
            override fun onError(e: Throwable) = UtilBox.postRecordError(activity, e.message.toString())
            override fun onComplete() {}
        })
    }
}
