/*
 * Turns a placement reply into a WindMill interstitial load for MainActivity. On code 1 it creates
 * a UUID and an options map holding the user id and that UUID. It builds a new WMInterstitialAd
 * only when none exists or the current one is not ready, then attaches a new
 * MainActivityLoadCpAdListener and calls loadAd. Other codes and errors close the loading dialog
 * and report the message.
 */
package com.meldemex.hpgdj

import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import com.meldemex.hpgdj.model.MySelfInfo
import com.meldemex.hpgdj.newactivity.bean.GuangGaoBean
import com.meldemex.hpgdj.util.UtilBox
import com.windmill.sdk.interstitial.WMInterstitialAd
import com.windmill.sdk.interstitial.WMInterstitialAdRequest

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.HashMap
import java.util.UUID

class MainActivityLoadCpObserver(val activity: MainActivity) : Observer<ResponseDataBaseBean<GuangGaoBean>> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(response: ResponseDataBaseBean<GuangGaoBean>) {
        if (response.code == 1) {
            //加载插屏广告
            //生成广告唯一标示
            val uniqueUUID = UUID.randomUUID()
            //创建广告请求参数AdRequest，包括（广告位id、用户id、扩展参数）
            val options = HashMap<String, Any>()
            // The user id appears both in the options map and as the second request argument.
            options["user_id"] = MySelfInfo.getInstance().uid.toString()
            options["ad_uuid"] = uniqueUUID.toString()
            // A ready ad is reused with the request it was built with, so its options keep the
            // earlier ad_uuid. A missing or unready ad is replaced with a request for
            // response.data.guanggaoweiid.
            if (activity.windInterstitialAd == null || !activity.windInterstitialAd!!.isReady) {
                val request = WMInterstitialAdRequest(response.data.guanggaoweiid, MySelfInfo.getInstance().uid.toString(), options)
                activity.windInterstitialAd = WMInterstitialAd(activity, request)
            }
            //设置插屏广告监听器
            activity.windInterstitialAd!!.setInterstitialAdListener(MainActivityLoadCpAdListener(this, uniqueUUID))
            // 加载广告内容
            activity.windInterstitialAd!!.loadAd()
        } else {
            if (activity.mDialog != null && activity.mDialog!!.isShowing) {
                activity.mDialog!!.dismiss()
                activity.mDialog = null
            }
            UtilBox.postRecordError(activity, response.msg)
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
 * Extension factory that gives each subscription its own observer bound to this activity.
 */
fun MainActivity.loadCPObserver() = MainActivityLoadCpObserver(this)
