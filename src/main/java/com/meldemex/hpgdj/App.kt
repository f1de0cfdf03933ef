/*
 * Tracks the most recently created and resumed activities in weak references, and runs third-party
 * SDK setup through initValue. onCreate fills the companion fields, registers lifecycle callbacks,
 * and prepares preferences and the local cache. It calls initValue at once only when the stored
 * "firstLaunch" flag is false; otherwise setup waits for a FirstCloseBeen event carrying "刷新初始化".
 * initValue chains the ad holders, stores a proxy-detection flag, and fetches a remote config that
 * decides whether WindMillAd starts and supplies the analytics key. It then configures HTTPCaller
 * and excludes SDK activities from AutoSize adaptation.
 */
package com.meldemex.hpgdj

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log

import androidx.multidex.MultiDexApplication

import com.ansen.http.entity.HttpConfig
import com.ansen.http.net.HTTPCaller
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity_T
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity_T
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Landscape_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity
import com.qq.e.comm.managers.setting.GlobalSetting
import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import com.meldemex.hpgdj.model.MySelfInfo
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.bean.FirstCloseBeen
import com.meldemex.hpgdj.newactivity.bean.SysConfigBean
import com.meldemex.hpgdj.util.SharedPreferencesUtils
import com.meldemex.hpgdj.util.ToastUtils
import com.meldemex.hpgdj.util.UmInitConfig
import com.meldemex.hpgdj.util.UtilBox
import com.meldemex.hpgdj.utils.CsjAdHolder
import com.meldemex.hpgdj.utils.DJXHolder
import com.meldemex.hpgdj.utils.LocalDataConfigImpl
import com.meldemex.hpgdj.video.utils.DPHolder
import com.meldemex.hpgdj.bus.Bus
import com.meldemex.hpgdj.bus.event.DJXStartEvent
import com.ss.android.downloadlib.activity.JumpKllkActivity
import com.ss.android.downloadlib.activity.TTDelegateActivity
import com.ss.android.downloadlib.addownload.compliance.AppDetailInfoActivity
import com.ss.android.downloadlib.addownload.compliance.AppPrivacyPolicyActivity
import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity
import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity
import com.tencent.bugly.Bugly
import com.umeng.commonsdk.UMConfigure
import com.windmill.sdk.WMAdConfig
import com.windmill.sdk.WMCustomController
import com.windmill.sdk.WindMillAd
import com.windmill.sdk.WindMillConsentStatus
import com.windmill.sdk.WindMillUserAgeStatus

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

import me.jessyan.autosize.AutoSizeConfig

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class App : MultiDexApplication() {
    companion object {
        private const val TAG = "App"
        @Volatile
        lateinit var instance: Application
        @Volatile
        lateinit var context: Context
        @Volatile
        lateinit var weakTopActivity: WeakReference<Activity>
        @Volatile
        lateinit var weakTopRunningActivity: WeakReference<Activity>

        /**
         * Needs at least one activity to have been created; before that the lateinit field throws,
         * and after collection get() returns null.
         */
        fun getTopActivity(): Activity? {
            return weakTopActivity.get()
        }

        fun getTopRunningActivity(): Activity? {
            // 尚未有 activity 进入 resumed 状态时退回到最近创建的 activity
            if (!::weakTopRunningActivity.isInitialized) {
                // This fallback reads weakTopActivity, so it carries the same precondition that
                // some activity has already been created.
                return weakTopActivity.get()
            }
            return weakTopRunningActivity.get()
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        context = this
        Log.e("初始化广告","开始APP")

        // Registered before any activity exists, so the very first created activity is already
        // recorded.
        registerActivityLifecycleCallbacks(DemoLife())

        sharedPreferencesUtils = SharedPreferencesUtils(context)
        // Must run before initValue, which reads LocalDataConfigImpl.getLocalDataConfigImpl().
        LocalDataConfigImpl.init(context, "local_data_cache")
        MySelfInfo.getInstance().setmContext(context)
        // A missing key defaults to true, so a fresh install skips initValue here and relies on
        // the event handled by onGetMessage.
        val firstLaunch: Boolean = sharedPreferencesUtils!!.getParam("firstLaunch",true) as Boolean
        if (!firstLaunch){
            initValue()
        }
        // Registered last, so only FirstCloseBeen events posted after this point reach
        // onGetMessage.
        EventBus.getDefault().register(this)
    }

    // Called when a FirstCloseBeen is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: FirstCloseBeen) {
        // The match is exact, so any other message text is ignored.
        if (message.message.equals("刷新初始化")){
           initValue()
        }
    }

    var sharedPreferencesUtils: SharedPreferencesUtils? = null
    // 记录最近创建和最近恢复的 activity
    class DemoLife : Application.ActivityLifecycleCallbacks {
        /**
         * Nothing clears these references on destroy, so each one holds the last activity until a
         * newer one replaces it or it is garbage collected.
         */
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            weakTopActivity = WeakReference(activity)
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {
            weakTopRunningActivity = WeakReference(activity)
        }

        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }


    /**
     * Depends on instance and context having been set in onCreate; the network and SDK calls it
     * starts finish asynchronously after it returns.
     */
    fun initValue(){
        Bugly.init(instance, "YOUR_BUGLY_APP_ID", false)
        //初始化sdk
        CsjAdHolder.init(DemoConst.SITE_ID, instance, object : TTAdSdk.Callback {
            override fun success() {
                // DJXHolder and DPHolder start only after CsjAdHolder reports success, so a failed
                // init leaves both unstarted.
                Log.e("初始化广告","CsjAdHolder init success");
                DJXHolder.init(instance) { isSuccess ->
                    if (isSuccess) {
                         // Listeners for the "初始化成功" string hear only of success, while the Bus
                         // event below always carries the outcome.
                         EventBus.getDefault().post("初始化成功")
                    }else{
                        Log.e("初始化广告","初始化失败")
                    }

                    // A null result is treated as failure: for example, null becomes
                    // DJXStartEvent(false).
                    Bus.getInstance().sendEvent(DJXStartEvent(isSuccess ?: false))
                }
                // Runs right after DJXHolder.init is started, without waiting for its callback.
                DPHolder.init(instance)
            }

            override fun fail(code: Int, msg: String?) {
                // Only logs, so nothing in this class retries the init.
                Log.e("初始化广告","CsjAdHolder init fail: $code, $msg")
            }
        })
        GlobalSetting.setEnableCollectAppInstallStatus(false)
        val thirdProxy: Boolean = UtilBox.isProxyEnabled(this)
        val thirdProxy1: Boolean = UtilBox.isProxyEnabled1()
        val thirdProxy2: Boolean = UtilBox.isProxyEnabled2()
        // 检查是否使用了抓包工具
        if (thirdProxy || thirdProxy1 || thirdProxy2) {
            LocalDataConfigImpl.getLocalDataConfigImpl().setBoolean("abcdefg", true)
        } else {
            LocalDataConfigImpl.getLocalDataConfigImpl().setBoolean("abcdefg", false)
        }
        val retrofitManager: RetrofitManager = RetrofitManager.getInstance()
        // The request runs on the io scheduler and its results arrive on the main thread; the
        // Disposable is not kept, so nothing here cancels it.
        retrofitManager.getApiService().getsysConfig().subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(object : Observer<ResponseDataBaseBean<SysConfigBean>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(sysConfigBeanResponseDataBaseBean: ResponseDataBaseBean<SysConfigBean>) {
                    // Code 1 is the success case; any other code goes to the toast-and-report
                    // branch.
                    if (sysConfigBeanResponseDataBaseBean.getCode() == 1) {
                        MySelfInfo.getInstance().setInit_ad(sysConfigBeanResponseDataBaseBean.getData().getInit_ad());

                        // Only init_ad equal to 1 starts WindMillAd; the value is stored in
                        // MySelfInfo first, so other code can read it either way.
                        if (sysConfigBeanResponseDataBaseBean.getData().getInit_ad() == 1) {
                            val mCustomMap = java.util.HashMap<String, String>()
                            val channel = "yingyongbao"
                            mCustomMap["channel"] = channel
                            //子渠道数据
                            WindMillAd.sharedAds()
                            val wmAdManager = WindMillAd.sharedAds()
                            // The age, consent and personalization settings are applied before
                            // startWithAppId.
                            wmAdManager!!.setUserAge(18)
                            wmAdManager!!.setAdult(true)
                            wmAdManager!!.setPersonalizedAdvertisingOn(true)
                            wmAdManager!!.setIsAgeRestrictedUser(WindMillUserAgeStatus.WindAgeRestrictedStatusNO)
                            wmAdManager!!.setUserGDPRConsentStatus(WindMillConsentStatus.ACCEPT)
                            wmAdManager!!.startWithAppId(
                                context,
                                sysConfigBeanResponseDataBaseBean.getData().getSigmob_appid(),
                                WMAdConfig.Builder().customController(object : WMCustomController() {
                                }).build()
                            )
                            // The channel map is attached after the SDK has started with the app
                            // id from the config.
                            wmAdManager!!.initCustomMap(mCustomMap)
                        }
                        // Runs on every successful response, whatever init_ad is, using the key
                        // from the config and the same channel string.
                        UMConfigure.setLogEnabled(true)
                        UMConfigure.preInit(
                            applicationContext,
                            sysConfigBeanResponseDataBaseBean.getData().getYoumeng_appkey(),
                            "yingyongbao"
                        )
                        UmInitConfig().UMinit(applicationContext)
                    } else {
                        // A failed response is both shown to the user and reported with the
                        // server's message.
                        ToastUtils.showToastLong(context, sysConfigBeanResponseDataBaseBean.getMsg())
                        UtilBox.postRecordError(
                            context,
                            sysConfigBeanResponseDataBaseBean.getMsg()
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    // A null exception message reaches the report as the text "null".
                    UtilBox.postRecordError(context, e.message.toString())
                }

                override fun onComplete() {
                }
            })
        // Configures the shared HTTPCaller with the common fields pf=android and version_code=1,
        // with agent and debug mode on.
        val cg = HttpConfig()
        cg.isAgent = true
        cg.isDebug = true
        cg.tagName = "ansen"
        cg.addCommonField("pf", "android")
        cg.addCommonField("version_code", "1")
        HTTPCaller.getInstance().setHttpConfig(cg)

        // The listed SDK and download activities are excluded from AutoSize adaptation, so their
        // layouts are not rescaled.
        AutoSizeConfig.getInstance().externalAdaptManager
                .addCancelAdaptOfActivity(Stub_Activity::class.java)
                .addCancelAdaptOfActivity(Stub_SingleTask_Activity::class.java)
                .addCancelAdaptOfActivity(Stub_SingleTask_Activity_T::class.java)
                .addCancelAdaptOfActivity(Stub_Standard_Activity::class.java)
                .addCancelAdaptOfActivity(Stub_Standard_Activity_T::class.java)
                .addCancelAdaptOfActivity(Stub_Standard_Landscape_Activity::class.java)
                .addCancelAdaptOfActivity(Stub_Standard_Portrait_Activity::class.java)
                .addCancelAdaptOfActivity(AppPrivacyPolicyActivity::class.java)
                .addCancelAdaptOfActivity(AppDetailInfoActivity::class.java)
                .addCancelAdaptOfActivity(TTDelegateActivity::class.java)
                .addCancelAdaptOfActivity(JumpKllkActivity::class.java)
                .addCancelAdaptOfActivity(DownloadTaskDeleteActivity::class.java)
                .addCancelAdaptOfActivity(JumpUnknownSourceActivity::class.java)
    }


}
