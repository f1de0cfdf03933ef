package com.meldemex.hpgdj.util

import android.app.Activity
import android.content.Intent
import android.view.View
import com.google.gson.Gson
import com.meldemex.hpgdj.bean.Const
import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import com.meldemex.hpgdj.model.MySelfInfo
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.NewLoginActivity
import com.meldemex.hpgdj.newactivity.bean.ECPMBean
import com.meldemex.hpgdj.newactivity.bean.SendEcpmBean
import com.meldemex.hpgdj.newactivity.bean.UnLoginEcpmBean
import com.meldemex.hpgdj.newactivity.util.AesUtil
import com.meldemex.hpgdj.newactivity.util.DialogRedPack
import com.meldemex.hpgdj.utils.LocalDataConfigImpl
import com.meldemex.hpgdj.view.DialogNewRedPack
import com.windmill.sdk.WindMillError
import com.windmill.sdk.interstitial.WMInterstitialAd
import com.windmill.sdk.interstitial.WMInterstitialAdListener
import com.windmill.sdk.interstitial.WMInterstitialAdRequest
import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.reward.WMRewardAd
import com.windmill.sdk.reward.WMRewardAdListener
import com.windmill.sdk.reward.WMRewardAdRequest
import com.windmill.sdk.reward.WMRewardInfo
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Base64
import java.util.UUID

/** The app's rewarded and interstitial ad flows and the new-user red packet. */
class AdUtilBox {
    companion object {
        /**
         * What a rewarded ad tells its caller: 0 when the reward is granted, 100 with the gold the
         * server credited for it ("0" when none), then, once the ad is closed, the scene's close code
         * (buqian 1, fuli 3, xinrenfuli 5). Logged out: 1 when watched, 4004 when none could be shown.
         * The red packet: 20002 ordinary claim, 20003 doubled claim.
         */
        interface Callback {
            fun success(code: Int, num: String?)
        }

        private val CLOSE_CODES = mapOf("buqian" to 1, "fuli" to 3, "xinrenfuli" to 5)

        /** Loads and shows a rewarded ad for a logged-in user; the reward's eCPM report earns the gold. */
        fun goADjili(userId: Int?, activity: Activity, placementId: String, scene: String, logId: String, callback: Callback) {
            val uuid = UUID.randomUUID().toString()
            val vi = LocalDataConfigImpl.getLocalDataConfigImpl().getString("vi", "")
            val options = hashMapOf<String, Any>(
                "sign" to UtilBox.MD5(userId.toString() + vi, "UTF-8"), "channelid" to "yingyongbao", "ad_uuid" to uuid)
            var gold: String? = null
            var closed = false
            // The close code follows both the close and the report's answer, whichever comes last.
            fun closeCode() {
                val code = CLOSE_CODES[scene]
                if (closed && gold != null && code != null) callback.success(code, gold)
            }
            val ad = WMRewardAd(activity, WMRewardAdRequest(placementId, MySelfInfo.getInstance().uid.toString(), options))
            ad.setRewardedAdListener(object : WMRewardAdListener {
                override fun onVideoAdLoadSuccess(placementId: String?) {
                    if (ad.isReady) ad.show(activity, hashMapOf<String, Any>("scene_id" to scene, "scene_desc" to scene))
                }
                override fun onVideoAdLoadError(error: WindMillError?, placementId: String?) = failed(activity, error)
                override fun onVideoAdPlayError(error: WindMillError?, placementId: String?) = failed(activity, error)
                override fun onVideoAdPlayStart(adInfo: AdInfo?) {}
                override fun onVideoAdPlayEnd(adInfo: AdInfo?) {}
                override fun onVideoAdClicked(adInfo: AdInfo?) {}
                override fun onVideoRewarded(adInfo: AdInfo, rewardInfo: WMRewardInfo?) {
                    callback.success(0, scene)
                    postEcpm(activity, ecpmBean(adInfo, uuid, scene, logId, "4", uuid)) {
                        gold = it
                        callback.success(100, it)
                        closeCode()
                    }
                }
                override fun onVideoAdClosed(adInfo: AdInfo?) {
                    closed = true
                    closeCode()
                }
            })
            ad.loadAd()
        }

        /** The rewarded ad for a logged-out user (home page); its show is reported through postunLoginEcpm. */
        fun goADjilinoLoginShouYe(userUuid: String, activity: Activity, placementId: String, scene: String, extra: String, callback: Callback) {
            val uuid = UUID.randomUUID()
            val options = hashMapOf<String, Any>("channelid" to "yingyongbao", "ad_uuid" to uuid.toString())
            var watched = false
            val ad = WMRewardAd(activity, WMRewardAdRequest(placementId, userUuid, options))
            ad.setRewardedAdListener(object : WMRewardAdListener {
                override fun onVideoAdLoadSuccess(placementId: String?) {
                    if (ad.isReady) ad.show(activity, hashMapOf<String, Any>("scene_id" to scene, "scene_desc" to scene))
                }
                override fun onVideoAdLoadError(error: WindMillError?, placementId: String?) = callback.success(4004, scene)
                override fun onVideoAdPlayError(error: WindMillError?, placementId: String?) = callback.success(4004, scene)
                override fun onVideoAdPlayStart(adInfo: AdInfo) = postUnLogin(adInfo, scene, "4", uuid)
                override fun onVideoAdPlayEnd(adInfo: AdInfo?) {}
                override fun onVideoAdClicked(adInfo: AdInfo?) {}
                override fun onVideoRewarded(adInfo: AdInfo?, rewardInfo: WMRewardInfo?) {
                    watched = true
                }
                override fun onVideoAdClosed(adInfo: AdInfo?) {
                    if (watched) callback.success(1, scene)
                }
            })
            ad.loadAd()
        }

        /** Fetches the interstitial slot ("3"), loads its ad and shows it, reporting the show's eCPM. */
        fun getCP(activity: Activity) {
            call(RetrofitManager.getInstance().apiService.getguanggaowei("3", Const.GuanggaoweiC), activity, {}) { t ->
                if (t.code == 1) showCP(activity, t.data.guanggaoweiid) else UtilBox.postRecordError(activity, t.msg)
            }
        }

        private fun showCP(activity: Activity, placementId: String) {
            val uuid = UUID.randomUUID()
            val uid = MySelfInfo.getInstance().uid.toString()
            val ad = WMInterstitialAd(activity, WMInterstitialAdRequest(placementId, uid,
                hashMapOf<String, Any>("user_id" to uid, "ad_uuid" to uuid.toString())))
            ad.setInterstitialAdListener(object : WMInterstitialAdListener {
                override fun onInterstitialAdLoadSuccess(placementId: String?) {
                    if (ad.isReady && !activity.isFinishing) ad.show(activity, HashMap())
                }
                override fun onInterstitialAdPlayStart(adInfo: AdInfo) {
                    keepEcpm(adInfo)
                    if (AppUtils.isLogin()) {
                        postEcpm(activity, ecpmBean(adInfo, "chaping_$uuid", "chaping", "", "3", uuid.toString())) {}
                    } else {
                        postUnLogin(adInfo, "chaping", "3", uuid)
                    }
                }
                override fun onInterstitialAdPlayEnd(adInfo: AdInfo?) {}
                override fun onInterstitialAdClicked(adInfo: AdInfo?) {}
                override fun onInterstitialAdClosed(adInfo: AdInfo?) {}
                override fun onInterstitialAdLoadError(error: WindMillError?, placementId: String?) =
                    UtilBox.postRecordError(activity, error?.message)
                override fun onInterstitialAdPlayError(error: WindMillError?, placementId: String?) {}
            })
            ad.loadAd()
        }

        /** The last two interstitial eCPMs of this install ("<useruuid>ecpm1", the one before "…ecpm2"), read by the interstitial rules. */
        private fun keepEcpm(adInfo: AdInfo) {
            val store = LocalDataConfigImpl.getLocalDataConfigImpl()
            val key = store.getString("useruuid", "")
            store.setLong(key + "ecpm2", store.getLong(key + "ecpm1", 0))
            store.setLong(key + "ecpm1", adInfo.geteCPM().toDoubleOrNull()?.toLong() ?: 0)
        }

        /** The new-user red packet: ordinary claim (getXinRen) or doubled through a rewarded ad. */
        fun newDia(activity: Activity, isLogin: Boolean, callback: Callback) {
            var dialog: DialogNewRedPack? = null
            dialog = DialogNewRedPack(activity, "", isLogin, object : DialogNewRedPack.setOnDialogClickListener {
                override fun onfinishClick(v: View) {}
                override fun goLogin(v: View) {
                    dialog?.dismiss()
                    activity.startActivity(Intent(activity, NewLoginActivity::class.java))
                }
                override fun goPuTong(v: View) {
                    call(RetrofitManager.getInstance().apiService.getXinRen(), activity, {}) { t ->
                        ToastUtils.showToastLong(activity, if (t.code == 1) t.data else t.msg)
                        if (t.code == 1) {
                            dialog?.dismiss()
                            callback.success(20002, t.data)
                        }
                    }
                }
                override fun goDouble(v: View) = doubleClaim(activity, dialog, callback)
            })
        }

        private fun doubleClaim(activity: Activity, dialog: DialogNewRedPack?, callback: Callback) {
            val api = RetrofitManager.getInstance().apiService
            call(api.getguanggaowei("4", Const.GuanggaoweiC), activity, {}) { slot ->
                if (slot.code != 1) return@call ToastUtils.showToastLong(activity, slot.msg)
                val token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "")
                call(api.getUserInfo(token), activity, {}) { user ->
                    if (user.code != 1) return@call ToastUtils.showToastLong(activity, user.msg)
                    LocalDataConfigImpl.getLocalDataConfigImpl().setString("vi", user.data.userinfo.vi)
                    goADjili(user.data.userinfo.id, activity, slot.data.guanggaoweiid, "xinrenfuli", "", object : Callback {
                        override fun success(code: Int, num: String?) {
                            if (code != 5) return
                            dialog?.dismiss()
                            if (num != "0") DialogRedPack(activity, num.toString(), object : DialogRedPack.setOnDialogClickListener {})
                            callback.success(20003, num)
                        }
                    })
                }
            }
        }

        private fun failed(activity: Activity, error: WindMillError?) {
            ToastUtils.showToastLong(activity, "广告加载失败")
            UtilBox.postRecordError(activity, error.toString())
        }

        private fun ecpmBean(adInfo: AdInfo, transId: String, scene: String, logId: String, adType: String, uuid: String) =
            ECPMBean().apply {
                ecpm = adInfo.geteCPM()
                prime_rit = adInfo.placementId
                time = (System.currentTimeMillis() / 1000).toString()
                trans_id = transId
                user_id = MySelfInfo.getInstance().uid.toString()
                this.scene = scene
                ad_id = adInfo.networkPlacementId
                ad_network = adInfo.networkName
                log_id = logId
                loadEcpm = adInfo.geteCPM()
                isReward = true
                ad_uuid = uuid
                ad_type = adType
            }

        /**
         * Refreshes "vi", then reports the show as MainActivity.logEcpmInfo does (Gson, AES/CBC with the
         * decoded vi, URL-encode, Base64) and hands on the gold credited ("0" when the report failed).
         */
        private fun postEcpm(activity: Activity, bean: ECPMBean, gold: (String) -> Unit) {
            val api = RetrofitManager.getInstance().apiService
            val store = LocalDataConfigImpl.getLocalDataConfigImpl()
            call(api.getUserInfo(store.getString("token", "")), activity, { gold("0") }) { user ->
                if (user.code != 1) return@call gold("0")
                store.setString("vi", user.data.userinfo.vi)
                val m = try {
                    val ene = AesUtil.cbcEncode(AesUtil.decodeString(store.getString("vi", "")), Gson().toJson(bean))
                    Base64.getEncoder().encodeToString(URLEncoder.encode(ene, "UTF-8").toByteArray(StandardCharsets.UTF_8))
                } catch (e: Exception) {
                    UtilBox.postRecordError(activity, e.toString())
                    return@call gold("0")
                }
                val send = SendEcpmBean()
                send.m = m
                send.time = bean.time
                call(api.postEcpm(send), activity, { gold("0") }) { t ->
                    if (t.code != 1) ToastUtils.showToastLong(activity, t.msg)
                    gold(if (t.code == 1) t.data?.gold ?: "0" else "0")
                }
            }
        }

        private fun postUnLogin(adInfo: AdInfo, scene: String, adType: String, uuid: UUID) {
            val bean = UnLoginEcpmBean()
            bean.ecpm = adInfo.geteCPM()
            bean.prime_rit = adInfo.placementId
            bean.scene = scene
            bean.ad_id = adInfo.networkPlacementId
            bean.ad_network = adInfo.networkName
            bean.ad_uuid = uuid.toString()
            bean.ad_type = adType
            call(RetrofitManager.getInstance().apiService.postunLoginEcpm(bean), null, {}) {}
        }

        /** Runs a server call on IO and answers on the main thread; errors are recorded, then [failed] runs. */
        private fun <T> call(o: Observable<ResponseDataBaseBean<T>>, activity: Activity?, failed: () -> Unit,
                             ok: (ResponseDataBaseBean<T>) -> Unit) {
            o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseDataBaseBean<T>> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(t: ResponseDataBaseBean<T>) = ok(t)
                    override fun onError(e: Throwable) {
                        if (activity != null) UtilBox.postRecordError(activity, e.message.toString())
                        failed()
                    }
                    override fun onComplete() {}
                })
        }
    }
}
