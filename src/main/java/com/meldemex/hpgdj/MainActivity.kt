/*
 * Hosts the app's bottom-tab shell. It fetches the tab list from the server, builds one fragment
 * per tab and swaps them by hiding and showing inside R.id.rl_main, while a RecyclerView grid
 * draws the tab bar. Startup in onCreate stores device identifiers, checks for an update,
 * refreshes the logged-in user, loads system config and loads a banner placement, each as an
 * RxJava call that runs on the io scheduler and delivers on the main thread. Once isDingshi is 1,
 * a Handler loop calls AdUtilBox.getCP every CP_TIME milliseconds; onPause stops it and onResume
 * restarts it. EventBus string events and login results from request 200 feed back into the tab
 * and dialog state.
 */
package com.meldemex.hpgdj

import android.app.Dialog
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.czhj.sdk.common.utils.Dips
import com.google.gson.Gson
import com.meldemex.hpgdj.bean.Const
import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import com.meldemex.hpgdj.main.MyDramaDrawFragment
import com.meldemex.hpgdj.main.MyVideoDrawFragment
import com.meldemex.hpgdj.model.MySelfInfo
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.NewDramaDrawFragment1
import com.meldemex.hpgdj.newactivity.NewFuliFragment
import com.meldemex.hpgdj.newactivity.NewLoginActivity
import com.meldemex.hpgdj.newactivity.NewMyFragment
import com.meldemex.hpgdj.newactivity.NewTheaterFragment1
import com.meldemex.hpgdj.newactivity.WallPaperFragment
import com.meldemex.hpgdj.newactivity.activity.TeenagersActivity
import com.meldemex.hpgdj.newactivity.adapter.TableAdapter
import com.meldemex.hpgdj.newactivity.bean.ECPMBean
import com.meldemex.hpgdj.newactivity.bean.EcpmInfo
import com.meldemex.hpgdj.newactivity.bean.GuangGaoBean
import com.meldemex.hpgdj.newactivity.bean.NewLoginBean
import com.meldemex.hpgdj.newactivity.bean.SendEcpmBean
import com.meldemex.hpgdj.newactivity.bean.SysConfigBean
import com.meldemex.hpgdj.newactivity.bean.TableBean
import com.meldemex.hpgdj.newactivity.bean.UnLoginEcpmBean
import com.meldemex.hpgdj.newactivity.fragment.MyWebFragment
import com.meldemex.hpgdj.newactivity.fragment.StoreFragment
import com.meldemex.hpgdj.newactivity.fragment.ToolFragment
import com.meldemex.hpgdj.newactivity.fragment.VideoFragment
import com.meldemex.hpgdj.newactivity.util.AesUtil
import com.meldemex.hpgdj.newactivity.util.NetworkChangeReceiver
import com.meldemex.hpgdj.util.AdUtilBox
import com.meldemex.hpgdj.util.AppUsageHelper
import com.meldemex.hpgdj.util.AppUtils
import com.meldemex.hpgdj.util.CustomProgressDialog
import com.meldemex.hpgdj.util.OaidHelper
import com.meldemex.hpgdj.util.ToastUtils
import com.meldemex.hpgdj.util.UpdateApkHelper
import com.meldemex.hpgdj.util.UtilBox
import com.meldemex.hpgdj.utils.LocalDataConfigImpl
import com.meldemex.hpgdj.view.DialogNewRedPack
import com.meldemex.hpgdj.view.DialogQSNName
import com.umeng.commonsdk.UMConfigure
import com.windmill.sdk.WindMillError
import com.windmill.sdk.banner.WMBannerAdListener
import com.windmill.sdk.banner.WMBannerAdRequest
import com.windmill.sdk.banner.WMBannerView
import com.windmill.sdk.interstitial.WMInterstitialAd
import com.windmill.sdk.models.AdInfo

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.InputStream
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.UUID

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The callbacks below share this activity's fields. fragments and listBtn are indexed by the same
 * tab position, index is the requested tab and currIndex the visible one.
 */
class MainActivity : FragmentActivity() {

    /**
     * Set in fragment() once the tab fragments exist. replaces() force-unwraps it, so a tab switch
     * must not happen before the tab list has loaded.
     */
    private var fragmentManager : FragmentManager? =null
    private var wallpaperFragment : WallPaperFragment? = null
    /**
     * Server tab list, kept so replaces() can read is_chaping for the tab at the new index. It
     * stays empty until initTabs succeeds.
     */
    private var listBtn  = ArrayList<TableBean>()
    /**
     * Registered for CONNECTIVITY_ACTION in onCreate and unregistered in onDestroy. The two calls
     * must stay paired, or unregisterReceiver throws IllegalArgumentException.
     */
    private val networkChangeReceiver = NetworkChangeReceiver()
    private var adapter: TableAdapter? = null
    private val mTitles = ArrayList<String>()
    private val mRes = ArrayList<Pair<Drawable, Drawable>>()
    /**
     * Both positions start at 1 because fragment() first adds and shows fragments[1]. replaces()
     * compares index with currIndex and returns early when they match.
     */
    var index = 1
    var currIndex = 1
    private var webViewFragment : MyWebFragment? = null
    /**
     * These instances are only initial values. fragment() replaces them with fresh ones for the
     * tabs the server lists, and only those go into fragments.
     */
    private var newTheaterFragment1 = NewTheaterFragment1()
    private var myDramaDrawFragment = MyDramaDrawFragment()
    private var toolFragment = ToolFragment()
    private var storeFragment = StoreFragment()
    private var newDramaDrawFragment = NewDramaDrawFragment1()
    private var myVideoDrawFragment = MyVideoDrawFragment()
    private var newMyFragment = NewMyFragment()
    private var fuliFragment = NewFuliFragment()
    private var myFragment = NewMyFragment()
    /**
     * Per-user values that replaces() reads from keys made of userUUID plus "ecpm1" or "ecpm2". A
     * value of 0 means nothing is stored.
     */
    private var userUUIDEcpm1: Long = 0
    private var userUUIDEcpm2: Long = 0
    /**
     * Releases the three registrations held while the activity lives (EventBus, the network
     * receiver and the repeating runnable), so none of them fires or keeps a reference after
     * destruction.
     */
    override fun onDestroy() {
        // 在Activity销毁时注销EventBus
        EventBus.getDefault().unregister(this)
        unregisterReceiver(networkChangeReceiver)
        handler.removeCallbacks(runnable)
        super.onDestroy()
    }

    /**
     * Events are delivered on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: String) {
        // This event hides the no-network layout and switches to tab position 0. It relies on
        // initTabs having created the adapter and fragments, since adapter is force-unwrapped.
        if (event == "去看剧") {
            findViewById<LinearLayout>(R.id.ll_count).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_wwl).visibility = View.GONE
            index = 0
            adapter!!.setIndex(index)
            replaces()
        } else if (event == "无网络") {
            findViewById<RelativeLayout>(R.id.rl_wwl).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_count).visibility = View.GONE
        } else if (event == "有网络") {
            findViewById<RelativeLayout>(R.id.rl_wwl).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_count).visibility = View.VISIBLE
        }
    }
    /**
     * Stops the repeating runnable while the activity is out of the foreground. onResume posts it
     * again if isDingshi is 1.
     */
    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(runnable)
    }
    /**
     * EventBus is registered right after the layout is set, so events can reach onMessageEvent.
     * The stored flags and userUUID are read before the network calls whose callbacks use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw under a transparent status bar with dark icons. The guard keeps these
        // calls off devices below API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        setContentView(R.layout.activity_main)
        EventBus.getDefault().register(this)
        isqsn = LocalDataConfigImpl.getLocalDataConfigImpl().getBoolean("isqsn", false)
        firstTimeBox = LocalDataConfigImpl.getLocalDataConfigImpl().getString("firstTimeBox", "")
        var brandcode = Build.BRAND
        var modeCode = Build.MODEL
        try {
            val finalVersionCode =
                LocalDataConfigImpl.getLocalDataConfigImpl().getString("versioncode", "")
            // The callback acts only on a non-empty OAID and may run after onCreate has returned.
            // It stores the raw OAID, a two-step hash (UtilBox.StringToMD5 with the stored version
            // code, then UtilBox.MD5 of that result) and the Umeng ZID. If a hashing step throws,
            // the error is printed and that step's variable keeps its initial value.
            var oaidHelper = OaidHelper(object : OaidHelper.AppIdsUpdater {
                override fun OnIdsAvalid(oaid: String?) {
                    if (!TextUtils.isEmpty(oaid)) {
                        this@MainActivity.oid = oaid!!
                        var md5Source = ""
                        var oaidMd5 = ""
                        try {
                            md5Source = UtilBox.StringToMD5(this@MainActivity.oid, finalVersionCode)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        try {
                            oaidMd5 = UtilBox.MD5(md5Source, "UTF-8")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        val zid = UMConfigure.getUmengZID(this@MainActivity)
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString("oaid", this@MainActivity.oid)
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString("oaidmd5", oaidMd5)
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString("zid", zid)
                    }
                }
            })
            // Any exception from building the helper or from the reflective call is printed and
            // skipped, so startup continues without an OAID.
            val result = oaidHelper.CallFromReflect(this)
            Log.d(
                "sigmob",
                "load oaid return value: " + result
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Brand and model are stored on every launch, whether or not the OAID lookup succeeded.
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("brand", brandcode)
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("model", modeCode)

        // The version check runs only while the stored "is_update" flag is false.
        if (!LocalDataConfigImpl.getLocalDataConfigImpl().getBoolean("is_update", false)){
            getVersionCheck()
        }

        // Read before setInfo and initTabs, because replaces() later uses it to build the per-user
        // ecpm keys.
        userUUID = LocalDataConfigImpl.getLocalDataConfigImpl().getString("useruuid", "")
        setInfo()
        initTabs()
        var filter = IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        // 注册广播
        registerReceiver(networkChangeReceiver, filter)
        getSys()
        setBanner()
        setGuiYin()
    }
    /**
     * Parses a raw resource as one X.509 certificate. use closes the stream even if parsing
     * throws, and a resource that is not a certificate makes generateCertificate throw
     * CertificateException.
     */
    private fun getCrt(raw: Int): X509Certificate {
        val cf: CertificateFactory = CertificateFactory.getInstance("X.509")
        val inputStream: InputStream = resources.openRawResource(raw)
        return inputStream.use {
            cf.generateCertificate(it) as X509Certificate
        }
    }
    private var isqsn = false
    private var oid = ""
    private var firstTimeBox = ""
    private var userUUID = ""
    /**
     * Lazy, so R.raw.keep is parsed only on first access and the same certificate is reused after
     * that.
     */
    val myCrt: X509Certificate by lazy { getCrt(R.raw.keep) }
    /**
     * Banner placement id, kept once setBanner gets a code 1 reply.
     */
    private var guanggaoId = ""
    private var mBannerView: WMBannerView? = null

    /**
     * Requests placement type "4" and hands a successful id to goGuanggaoZJ. A reply with any code
     * other than 1 shows the server message and records it as an error.
     */
    fun getJiLiGuanggaonoLogin(){
        RetrofitManager.getInstance().apiService.getguanggaowei("4", Const.GuanggaoweiC)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<GuangGaoBean>> {
                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@MainActivity,e.message.toString())
                }

                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: ResponseDataBaseBean<GuangGaoBean>) {
                    if (t.code === 1) {
                        goGuanggaoZJ(t.data.guanggaoweiid)
                    } else {
                        ToastUtils.showToastLong(this@MainActivity, t.msg)
                        UtilBox.postRecordError(this@MainActivity,t.msg)
                    }
                }
            })
    }
    /**
     * Runs the AdUtilBox flow for the stored user uuid with scene "shouyejili". Result codes 1 and
     * 4004 both set isDingshi to 1 and call AdUtilBox.getCP at once. Only 4004 also posts the
     * runnable now; after code 1 the loop starts at the next onResume. Other codes change nothing.
     */
    private fun goGuanggaoZJ(guanggaoweiid: String) {
        var useruuid = LocalDataConfigImpl.getLocalDataConfigImpl().getString("useruuid","")
        AdUtilBox.goADjilinoLoginShouYe(useruuid, this, guanggaoweiid, "shouyejili", "",object : AdUtilBox.Companion.Callback {
            override fun success(code: Int, scene: String?) {

                if (code == 1) {
                    isDingshi = 1
                    AdUtilBox.getCP(this@MainActivity)
                } else if (code == 4004){
                    isDingshi = 1
                    AdUtilBox.getCP(this@MainActivity)
                    handler.postDelayed(runnable, CP_TIME)
                }
            }
        })
    }
    /**
     * Fetches placement type "1". On code 1 the id is saved in guanggaoId and the banner is loaded
     * with it.
     */
    private fun setBanner() {
        RetrofitManager.getInstance().apiService.getguanggaowei("1", Const.GuanggaoweiC)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<GuangGaoBean>> {
                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@MainActivity,e.message.toString())
                }

                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: ResponseDataBaseBean<GuangGaoBean>) {
                    if (t.code === 1) {
                        guanggaoId = t.data.guanggaoweiid
                        Log.d("csj", "------onAdLoadSuccess------${guanggaoId}")
                        loadNativeAd(t.data.guanggaoweiid)
                    } else {
                        ToastUtils.showToastLong(this@MainActivity, t.msg)
                        UtilBox.postRecordError(this@MainActivity,t.msg)
                    }
                }
            })
    }
    /**
     * Builds a WMBannerView whose request carries the user id plus width 500 and height 100
     * options, then starts the load. The view is attached only when onAdLoadSuccess fires.
     */
    private fun loadNativeAd(guanggaoweiid:String) {
        Dips.screenWidthAsIntDips(this)
        val requestOptions = HashMap<String, Any>()
        requestOptions["user_id"] = MySelfInfo.getInstance().uid.toString()
        requestOptions["ad_key_height"] = 100
        requestOptions["ad_key_width"] = 500
        mBannerView = WMBannerView(this)
        mBannerView!!.adListener = object : WMBannerAdListener {
            override fun onAdLoadSuccess(placementId: String?) {
                Log.d("csj", "------onAdLoadSuccess------${placementId}")
                Log.d("csj", "------Ad is Ready------${mBannerView!!.isReady}")
                // The container is emptied before adding, so a repeated load success never leaves
                // two banner views stacked.
                if (mBannerView!==null){
                    findViewById<RelativeLayout>(R.id.bannerrl).visibility = View.VISIBLE

                    if (null != findViewById<FrameLayout>(R.id.banner_container)) {
                        findViewById<FrameLayout>(R.id.banner_container).removeAllViews()
                        findViewById<FrameLayout>(R.id.banner_container).addView(mBannerView)
                    }
                }

            }

            override fun onAdLoadError(error: WindMillError?, placementId: String?) {
                Log.d("csj", "------onAdLoadError------${error}:${placementId}")
            }

            override fun onAdShown(adInfo: AdInfo?) {
                Log.d("csj", "------onAdShown------${adInfo!!.placementId}")
                Log.d("csj", "------onAdShown------${adInfo!!.loadId}")
            }

            override fun onAdClicked(adInfo: AdInfo?) {
                Log.d("csj", "------onAdClicked------${adInfo!!.placementId}")
            }

            // Closing hides the banner row and removes the view. A later successful load shows the
            // row again.
            override fun onAdClosed(adInfo: AdInfo?) {
                Log.d("csj", "------onAdClosed------${adInfo!!.placementId}")
                if (null != findViewById<FrameLayout>(R.id.banner_container)) {
                    findViewById<RelativeLayout>(R.id.bannerrl).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.banner_container).removeAllViews()
                }
            }

            override fun onAdAutoRefreshed(adInfo: AdInfo?) {
                Log.d("csj", "------onAdAutoRefreshed------${adInfo!!.placementId}")
            }

            override fun onAdAutoRefreshFail(error: WindMillError?, placementId: String?) {
                Log.d("csj", "------onAdAutoRefreshFail------${error}:${placementId}")
            }
        }
        // The listener is set before loadAd, so no callback is missed.
        mBannerView!!.setAutoAnimation(true)
        mBannerView!!.loadAd(
            WMBannerAdRequest(
                guanggaoweiid,
                MySelfInfo.getInstance().uid.toString(), requestOptions
            )
        )


    }
    /**
     * Applies the server config. xianshi_num is stored as CPXIANSHINUM when present. cp_ecpm is
     * divided by 1000 before storage, so "25000" becomes 25 and integer division drops any
     * remainder. cp_time arrives in seconds and becomes CP_TIME in milliseconds, so "30" becomes
     * 30000. The full response then goes to MainActivityGetSysObserver.
     */
    private fun getSys() {
        RetrofitManager.getInstance().apiService.getsysConfig().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<SysConfigBean>> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: ResponseDataBaseBean<SysConfigBean>) {
                    if (t.code === 1) {
                        if (t.data.xianshi_num!=null){
                            LocalDataConfigImpl.getLocalDataConfigImpl()
                                .setInt(Constants.CPXIANSHINUM, t.data.xianshi_num!!.toInt())
                        }
                        // Unlike the other two fields, cp_ecpm is expected to be present and
                        // numeric here, since it is unwrapped and converted without a check.
                        LocalDataConfigImpl.getLocalDataConfigImpl()
                            .setLong(Constants.ECPMSHANG, t.data.cp_ecpm!!.toLong()/1000)
                        if (t.data.cp_time!=null){
                            CP_TIME = t.data.cp_time!!.toLong() * 1000
                        }
                        MainActivityGetSysObserver(this@MainActivity).onNext(t)
                    }else{
                        UtilBox.postRecordError(this@MainActivity,t.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@MainActivity,e.message.toString())
                }

            })
    }
    /**
     * Delay in milliseconds between runs of the runnable, 20000 until getSys overwrites it. A new
     * value takes effect at the next postDelayed.
     */
    var CP_TIME = 20000L
    val handler = Handler()
    /**
     * goGuanggaoZJ sets this to 1, and from then on onResume posts the repeating runnable.
     */
    var isDingshi = 0
    /**
     * Reschedules itself with the current CP_TIME after each run. The loop continues until
     * removeCallbacks runs in onPause or onDestroy.
     */
    val runnable = object : Runnable {
        override fun run() {
            // 定时展示插屏广告，间隔为 CP_TIME 毫秒
            AdUtilBox.getCP(this@MainActivity)
            handler.postDelayed(this, CP_TIME)
        }
    }



    /**
     * Requests placement type "3". What happens with the reply is left to loadCPObserver().
     */
    fun LoadCP() {
        RetrofitManager.getInstance().apiService.getguanggaowei("3", Const.GuanggaoweiC)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this@MainActivity.loadCPObserver())
    }


    /**
     * Read in replaces() for tabs flagged is_chaping. A value of 0 calls AdUtilBox.getCP on every
     * switch, 1 adds the ecpm check, and any other value skips the call.
     */
    var chapingStatus = 0
    /**
     * Fetches system config again and passes it to newRewardObserver(). fragment() calls this
     * after the daily dialog step.
     */
    private fun newReward() {
        RetrofitManager.getInstance().apiService.getsysConfig().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this@MainActivity.newRewardObserver())
    }
    var redpack : DialogNewRedPack?=null
    /**
     * Each call drops the previous dialog reference and creates a new one. The login choice opens
     * NewLoginActivity with request 200, which onActivityResult handles; the ordinary choice calls
     * getPutong and the double choice getJiLiGuanggao. Dismiss handling comes from
     * newDiaDismissListener().
     */
    fun newDia(islogin:Boolean){
        var isCP = false
        redpack = null
        redpack = DialogNewRedPack(
            this,
            "",
            islogin,
            object : DialogNewRedPack.setOnDialogClickListener{
                override fun onfinishClick(v: View) {
                }
                override fun goLogin(v: View){
                    isCP = true
                    var intent  = Intent(this@MainActivity, NewLoginActivity::class.java)
                    startActivityForResult(intent, 200)
                }
                override fun goPuTong(v: View) {
                    isCP = true
                    getPutong()
                }
                override fun goDouble(v: View) {
                    isCP = true
                    getJiLiGuanggao()
                }

            })
        redpack?.setOnDismissListener(newDiaDismissListener())
    }
    /**
     * Loading dialog shared by getJiLiGuanggao and getPutong. Each close path dismisses and clears
     * it only if it is still showing.
     */
    var mDialog: Dialog? = null
    /**
     * Shows the loading dialog, fetches placement type "4" and on code 1 continues through
     * goGuanggao. The error path and non-1 codes close the dialog here.
     */
    private fun getJiLiGuanggao() {
        mDialog = null
        mDialog = CustomProgressDialog.createLoadingDialog(this, "")
        mDialog!!.show()
        RetrofitManager.getInstance().apiService.getguanggaowei("4", Const.GuanggaoweiC)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<GuangGaoBean>> {
                override fun onError(e: Throwable) {
                    if (mDialog != null && mDialog!!.isShowing) {
                        mDialog!!.dismiss()
                        mDialog = null
                    }
                    UtilBox.postRecordError(this@MainActivity,e.message.toString())
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: ResponseDataBaseBean<GuangGaoBean>) {
                    if (t.code === 1) {
                        goGuanggao(t.data.guanggaoweiid)
                    } else {
                        /** 关闭动画  */
                        if (mDialog != null && mDialog!!.isShowing) {
                            mDialog!!.dismiss()
                            mDialog = null
                        }
                        ToastUtils.showToastLong(this@MainActivity, t.msg)
                        UtilBox.postRecordError(this@MainActivity,t.msg)
                    }
                }
            })
    }
    /**
     * Refreshes the user with the stored token before the ad step, passing the placement id to
     * goGuanggaoObserver.
     */
    private fun goGuanggao(guanggaoweiid: String) {
        val token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "")
        RetrofitManager.getInstance().apiService.getUserInfo(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this@MainActivity.goGuanggaoObserver(guanggaoweiid))
    }

    /**
     * Calls getXinRen behind a loading dialog, which every reply closes. On code 1 the server
     * message is shown and the red packet dialog dismissed, so redpack must already exist from
     * newDia.
     */
    private fun getPutong() {
        mDialog = null
        mDialog = CustomProgressDialog.createLoadingDialog(this, "")
        mDialog!!.show()
        RetrofitManager.getInstance().apiService.getXinRen()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<String>>{
                override fun onError(e: Throwable) {
                    if (mDialog != null && mDialog!!.isShowing) {
                        mDialog!!.dismiss()
                        mDialog = null
                    }
                    UtilBox.postRecordError(this@MainActivity,e.message.toString())
                }

                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: ResponseDataBaseBean<String>) {
                    if (mDialog != null && mDialog!!.isShowing) {
                        mDialog!!.dismiss()
                        mDialog = null
                    }
                    if (t.code === 1) {
                        ToastUtils.showToastLong(this@MainActivity, t.msg)
                        redpack!!.dismiss()
                    } else {
                        ToastUtils.showToastLong(this@MainActivity, t.msg)
                        UtilBox.postRecordError(this@MainActivity,t.msg)
                        Log.e("网络请求", t.msg)
                    }
                }

            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 200 is the login screen (from the red packet dialog, the my tab or the welfare
        // list); result 1 means login succeeded, so any red packet is closed and user info refreshed.
        if (requestCode == 200 && resultCode == 1){
            redpack?.dismiss()
            val token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "")
            RetrofitManager.getInstance().apiService.getUserInfo(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseDataBaseBean<NewLoginBean>>{
                    override fun onError(e: Throwable) {
                        UtilBox.postRecordError(this@MainActivity,e.message.toString())
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    // If is_new() equals "0", the logged-in red packet dialog opens. A missing
                    // userinfo or code 4001 clears the stored session and token, then runs setInfo
                    // again.
                    override fun onNext(t: ResponseDataBaseBean<NewLoginBean>) {
                        if (t.code === 1) {
                            if (t.data.userinfo!=null){

                                if (t.data.userinfo.is_new().equals("0")){
                                    newDia(true)
                                }
                            }else{
                                MySelfInfo.getInstance().reset(this@MainActivity)
                                RetrofitManager.getInstance().resetToken()
                                Log.e("网络请求", t.msg)
                                setInfo()
                            }
                        } else if (t.code === 4001) {
                            MySelfInfo.getInstance().reset(this@MainActivity)
                            RetrofitManager.getInstance().resetToken()
                            Log.e("网络请求", t.msg)
                            setInfo()
                        } else {
                            ToastUtils.showToastLong(this@MainActivity, t.msg)
                            UtilBox.postRecordError(this@MainActivity,t.msg)
                            Log.e("网络请求", t.msg)
                        }
                    }

                })
        }
    }

    /**
     * Built by fragment() in tab order. Its positions match listBtn only when every tab's
     * class_name is one that fragment() recognises.
     */
    private var fragments = ArrayList<Fragment>()


    /**
     * Returns true once today's usage since qsnStartTime reaches 60 minutes. The AppUsageHelper
     * result is divided by 60000, so 3,600,000 gives 60 and passes while 3,599,999 gives 59. A
     * stored start of 0 skips the lookup and returns false.
     */
    private fun selectTime():Boolean {
        val startTime = LocalDataConfigImpl.getLocalDataConfigImpl().getLong("qsnStartTime", 0)
        var time = 0L
        if (startTime != 0L) {
            time = AppUsageHelper.getStatsInfoOfToday(this@MainActivity, startTime) / (60 * 1000)
            Log.e("AppActiveTime","开始"+time)
            Log.e("AppActiveTime","开始"+startTime)
        }
        return time>=60
    }

    /**
     * isqsn is re-read on every resume because it can change while the activity is paused. When it
     * is set and selectTime passes, TeenagersActivity opens and "timeout" is stored as true.
     */
    override fun onResume() {
        super.onResume()
        isqsn = LocalDataConfigImpl.getLocalDataConfigImpl().getBoolean("isqsn", false)
        if (isqsn){
            if (selectTime()){
                startActivity(Intent(this, TeenagersActivity::class.java))
                LocalDataConfigImpl.getLocalDataConfigImpl().setBoolean("timeout",true)
            }
        }
        // Restarts the loop that onPause stopped, waiting a full CP_TIME before the first run.
        if (isDingshi == 1) {
            Log.e("测试OnResume","执行了一次")
            handler.postDelayed(runnable, CP_TIME)
        }

    }


    /**
     * Shows an already loaded interstitial if one is ready, otherwise requests a new placement,
     * which loads it and comes back here to show it.
     */
    fun getCP() {
        val options = HashMap<String, String>()
        if (windInterstitialAd != null) {
            if (windInterstitialAd!!.isReady) {
                windInterstitialAd!!.show(this,options)
                return
            }
        }
        LoadCP()
    }


    /**
     * getCP checks this field. While it is null or not ready, getCP falls back to LoadCP.
     */
    var windInterstitialAd: WMInterstitialAd? = null

    /**
     * Forwards every argument unchanged to logEcpmInfo.
     */
    fun printShowInfo(
        item: AdInfo,
        rewardLogId: String?,
        scene: String?,
        cjsStr: String?,
        lastHighestPriceInfo: String?,
        isLoadReward: Boolean,
        adtype: String,
        uniqueid: UUID
    ) {
        logEcpmInfo(
            item,
            rewardLogId,
            scene,
            cjsStr,
            lastHighestPriceInfo,
            isLoadReward,
            adtype,
            uniqueid
        )
    }
    /**
     * Reports an impression through postunLoginEcpm. The bean carries eCPM, placement ids, network
     * name, scene and the uuid as plain fields, and the reply goes to unPrintShowInfoObserver().
     */
    fun unPrintShowInfo(
        item: AdInfo,
        kind: String, scene: String, jilizhongjiang: String, status: Boolean, uniqueid: UUID
    ) {
        val bean = UnLoginEcpmBean()
        bean.ecpm = item.geteCPM()
        bean.prime_rit = item.placementId
            bean.scene = scene
        bean.ad_id = item.networkPlacementId
        bean.ad_network = item.networkName
        bean.ad_uuid = uniqueid.toString()
        Log.d("提交奖励", "---------------提交-------------")
        RetrofitManager.getInstance().apiService.postunLoginEcpm(bean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(unPrintShowInfoObserver())
    }


    /**
     * Both paths build the same ECPMBean; they differ only in where "vi" comes from. Without a
     * token the stored "vi" is used as is. With a token the user is fetched first, and the fresh
     * userinfo.vi is stored and read back. The bean is serialized with Gson, passed through
     * AesUtil.cbcEncode with the decoded "vi", URL-encoded and Base64-encoded. postECPM then sends
     * it with the same seconds timestamp that is inside the bean.
     */
    private fun logEcpmInfo(
        item: AdInfo,
        rewardLogId: String?,
        scene: String?,
        cjsStr: String?,
        lastHighestPriceInfo: String?,
        isLoadReward: Boolean,
        adtype: String,
        uniqueid: UUID
    ) {
        val token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "")
        // An empty stored token is treated as the not-logged-in case.
        if (token.equals("")) {
            val bean = ECPMBean()
            Log.d("lance","------onVideoAdLoadSuccess------${item.geteCPM()}")
            bean.ecpm = item.geteCPM()
            bean.prime_rit = item.placementId
            // Unix time in seconds. postECPM also sends it outside the encoded payload.
            bean.time = (System.currentTimeMillis() / 1000).toString()
            bean.trans_id = rewardLogId
            bean.user_id = MySelfInfo.getInstance().uid.toString()
            bean.scene = scene
            bean.ad_id = item.networkPlacementId
            bean.ad_network = item.networkName
            bean.log_id = cjsStr.toString()
            bean.loadEcpm = lastHighestPriceInfo
            bean.isReward = isLoadReward
            bean.ad_uuid = uniqueid.toString()
            bean.ad_type = adtype
            val jsonbean = Gson().toJson(bean)
            val ene =
                AesUtil.cbcEncode(AesUtil.decodeString(LocalDataConfigImpl.getLocalDataConfigImpl().getString("vi","")), jsonbean)
            val encodedString =
                URLEncoder.encode(ene, "UTF-8")
            // URL encoding is applied before Base64, so reading the payload means Base64-decoding,
            // then URL-decoding, then decrypting.
            val base64Encoded =
                Base64.getEncoder().encodeToString(encodedString.toByteArray(StandardCharsets.UTF_8))

            postECPM(base64Encoded,bean.time)

        } else {
            RetrofitManager.getInstance().apiService.getUserInfo(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseDataBaseBean<NewLoginBean>>{
                    override fun onError(e: Throwable) {
                        UtilBox.postRecordError(this@MainActivity,e.message.toString())
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: ResponseDataBaseBean<NewLoginBean>) {
                        if (t.code === 1) {
                            // Stored first, because the encryption below reads "vi" back from
                            // storage rather than from this response.
                            LocalDataConfigImpl.getLocalDataConfigImpl().setString("vi",t.data.userinfo.vi)
                            val bean = ECPMBean()
                            Log.d("lance","------onVideoAdLoadSuccess------${item.geteCPM()}")
                            bean.ecpm = item.geteCPM()
                            bean.prime_rit = item.placementId
                            bean.time = (System.currentTimeMillis() / 1000).toString()
                            bean.trans_id = rewardLogId
                            bean.user_id = MySelfInfo.getInstance().uid.toString()
                            bean.scene = scene
                            bean.ad_id = item.networkPlacementId
                            bean.ad_network = item.networkName
                            bean.log_id = cjsStr.toString()
                            bean.loadEcpm = lastHighestPriceInfo
                            bean.isReward = isLoadReward
                            bean.ad_uuid = uniqueid.toString()
                            bean.ad_type = adtype
                            val jsonbean = Gson().toJson(bean)

                            val ene =
                                AesUtil.cbcEncode(AesUtil.decodeString(LocalDataConfigImpl.getLocalDataConfigImpl().getString("vi","")), jsonbean)
                            val encodedString =
                                URLEncoder.encode(ene, "UTF-8")
                            val base64Encoded =
                            Base64.getEncoder().encodeToString(encodedString.toByteArray(StandardCharsets.UTF_8))

                            postECPM(base64Encoded,bean.time)
                        } else {
                            ToastUtils.showToastLong(this@MainActivity, t.msg)
                            UtilBox.postRecordError(this@MainActivity,t.msg)
                        }
                    }

                })
        }
    }
    /**
     * Wraps the encoded payload as m together with its time and posts it. A code 1 reply needs no
     * action; any other code is shown and recorded.
     */
    private fun postECPM(encodedString: String,time:String) {
        var sendEcpmBean = SendEcpmBean()
        sendEcpmBean.m = encodedString
        sendEcpmBean.time = time
        Log.d("提交奖励", "---------------提交-------------")
        RetrofitManager.getInstance().apiService.postEcpm(sendEcpmBean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<EcpmInfo>>{
                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@MainActivity,e.message.toString())
                }

                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: ResponseDataBaseBean<EcpmInfo>) {
                    if (t.code === 1) {

                    } else {
                        ToastUtils.showToastLong(this@MainActivity, t.msg)
                        UtilBox.postRecordError(this@MainActivity,t.msg)
                    }
                }

            })
    }

    /**
     * Passes the server's appversioncode and download url to UpdateApkHelper, which compares them
     * and decides what to offer.
     */
    private fun getVersionCheck() {
        RetrofitManager.getInstance().apiService.getsysConfig().subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : Observer<ResponseDataBaseBean<SysConfigBean>> {
            override fun onError(e: Throwable) {
                UtilBox.postRecordError(this@MainActivity,e.message.toString())
            }

            override fun onComplete() {}
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: ResponseDataBaseBean<SysConfigBean>) {
                if (t.code === 1) {
                    UpdateApkHelper.getInstance().checkVersion(this@MainActivity,t.data.appversioncode,t.data.android_download_url)
                } else {
                    ToastUtils.showToastLong(this@MainActivity, t.msg)
                    UtilBox.postRecordError(this@MainActivity,t.msg)
                }
            }
        })
    }

    /**
     * Refreshes the user only when AppUtils reports a login, and does nothing otherwise.
     */
    fun setInfo() {
        if (AppUtils.isLogin()) {
            getUserInfo()
        }
    }

    /**
     * On code 1 with userinfo, it stores the new token and the whole response as JSON under
     * "login_bean", copies fields into the MySelfInfo singleton and marks it logged in. user_id,
     * id and is_vip are unwrapped, so they must be present. A missing userinfo or code 4001 clears
     * the session; other codes are only reported.
     */
    private fun getUserInfo() {
        val token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "")
        RetrofitManager.getInstance().apiService.getUserInfo(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<NewLoginBean>>{
                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@MainActivity,e.message.toString())
                }

                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: ResponseDataBaseBean<NewLoginBean>) {
                    if (t.code === 1) {
                        if (t.data.userinfo!=null){
                            LocalDataConfigImpl.getLocalDataConfigImpl()
                                .setString("token", t.data.userinfo.token)
                            LocalDataConfigImpl.getLocalDataConfigImpl()
                                .setString("login_bean", Gson().toJson(t))
                            MySelfInfo.getInstance().uid = t.data.userinfo.user_id!!
                            MySelfInfo.getInstance().avatar = t.data.userinfo.avatar
                            MySelfInfo.getInstance().id = t.data.userinfo.id!!
                            MySelfInfo.getInstance().is_vip = t.data.userinfo.is_vip()!!
                            MySelfInfo.getInstance().mobile = t.data.userinfo.mobile
                            MySelfInfo.getInstance().money = t.data.userinfo.money
                            MySelfInfo.getInstance().nickname = t.data.userinfo.nickname
                            MySelfInfo.getInstance().username = t.data.userinfo.username
                            MySelfInfo.getInstance().bind_ali_account =
                                t.data.userinfo.bind_ali_account
                            MySelfInfo.getInstance().bind_ali_name = t.data.userinfo.bind_ali_name
                            MySelfInfo.getInstance().playcount = t.data.userinfo.playcount
                            MySelfInfo.getInstance().setIsLogin(true)
                        }else{
                            MySelfInfo.getInstance().reset(this@MainActivity)
                            RetrofitManager.getInstance().resetToken()
                            Log.e("网络请求", t.msg)
                            setInfo()
                        }
                    } else if (t.code === 4001) {
                        MySelfInfo.getInstance().reset(this@MainActivity)
                        RetrofitManager.getInstance().resetToken()
                        Log.e("网络请求", t.msg)
                        setInfo()
                    } else {
                        ToastUtils.showToastLong(this@MainActivity, t.msg)
                        UtilBox.postRecordError(this@MainActivity,t.msg)
                        Log.e("网络请求", t.msg)
                    }
                }

            })

    }

    /**
     * Loads the tab list. A successful list is kept in listBtn before getinitTabs builds the bar
     * and fragments, so replaces() can read it.
     */
    private fun initTabs() {
        RetrofitManager.getInstance().apiService.getTable().subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : Observer<ResponseDataBaseBean<ArrayList<TableBean>>> {
            override fun onError(e: Throwable) {
                UtilBox.postRecordError(this@MainActivity,e.message.toString())
            }

            override fun onComplete() {}
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: ResponseDataBaseBean<ArrayList<TableBean>>) {
                if (t.code === 1) {
                    listBtn = t.data
                    getinitTabs(t.data)
                } else {
                    ToastUtils.showToastLong(this@MainActivity, t.msg)
                    UtilBox.postRecordError(this@MainActivity,t.msg)
                }
            }
        })
    }

    /**
     * One grid column per tab keeps all tabs in a single row; five tabs give a span count of five.
     * Clicks set index and call replaces(). fragment() runs at the end, so the fragments exist
     * before any click can happen.
     */
    private fun getinitTabs(data: ArrayList<TableBean>) {
        val manager = GridLayoutManager(this@MainActivity, data.size)
        findViewById<RecyclerView>(R.id.rv_table).layoutManager = manager
        adapter = TableAdapter(this, data, 1)
        findViewById<RecyclerView>(R.id.rv_table).adapter = adapter
        adapter!!.setOnItemClickListener1(object : TableAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                index = position
                adapter!!.setIndex(index)
                replaces()
                // The web tab gets its url argument set again after the switch, on the instance
                // that fragment() created for the WebFragment entry.
                if (data[position].class_name.equals("WebFragment")) {
                    val bundle = Bundle()
                    bundle.putString("param1", data[position].h5_url)

                    webViewFragment!!.setArguments(bundle)
                }
            }

        })
        adapter!!.setNewData(data)
        fragment(data)
    }

    /**
     * Each tab's class_name is matched against the known fragment names, and the new instance is
     * appended in tab order. WebFragment and VideoFragment receive h5_url as an argument. Only
     * fragments[1] is added at first, matching the starting index 1, so at least two recognised
     * tabs are needed. replaces() adds the others on their first selection.
     */
    private fun fragment(data: ArrayList<TableBean>) {
        for (i in data.indices) {
            if (data[i].class_name.equals("CsjDramaFragment")) {
                newTheaterFragment1 =
                    NewTheaterFragment1()
                fragments.add(newTheaterFragment1)
            }
            if (data[i].class_name.equals("CsjShortplayFragment")) {
                myDramaDrawFragment =
                    MyDramaDrawFragment()
                fragments.add(myDramaDrawFragment)
            }
            if (data[i].class_name.equals("CsjDrawVideoFragment")) {
                myVideoDrawFragment =
                    MyVideoDrawFragment()
                fragments.add(myVideoDrawFragment)
            }
            if (data[i].class_name.equals("WebFragment")) {
                webViewFragment =
                    MyWebFragment()
                val bundle = Bundle()
                bundle.putString("param1", data[i].h5_url)

                webViewFragment!!.setArguments(bundle)
                fragments.add(webViewFragment!!)
            }
            if (data[i].class_name.equals("NewFuliFragment")) {
                fuliFragment =
                    NewFuliFragment()
                fragments.add(fuliFragment)
            }
            if (data[i].class_name.equals("NewMyFragment")) {
                myFragment =
                    NewMyFragment()
                fragments.add(myFragment)
            }
            if (data[i].class_name.equals("ToolFragment")) {
                toolFragment = ToolFragment()
                fragments.add(toolFragment)
            }
            if (data[i].class_name.equals("WallPaperFragment")) {
                wallpaperFragment = WallPaperFragment()
                fragments.add(wallpaperFragment!!)
            }
            if (data[i].class_name.equals("NewDramaDrawFragment1")) {
                newDramaDrawFragment = NewDramaDrawFragment1()
                fragments.add(newDramaDrawFragment)
            }
            if (data[i].class_name.equals("VideoFragment")) {
                val videoFragment = VideoFragment()
                val bundle = Bundle()
                bundle.putString(VideoFragment.URL, data[i].h5_url)
                videoFragment.setArguments(bundle)
                fragments.add(videoFragment)
            }
        }
        fragmentManager = getSupportFragmentManager()
        getSupportFragmentManager().beginTransaction()
            .add(R.id.rl_main, fragments[1])
            .show(fragments[1])
            .commit()
        // Today, formatted as yyyy-MM-dd, is compared with the stored firstTimeBox. On the same
        // day the dialog is skipped. Otherwise DialogQSNName is created, and either choice stores
        // today so the dialog is skipped for the rest of that day.
        val curDate = Date(System.currentTimeMillis())
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        val nowDay = formatter.format(curDate)
        if (nowDay.equals(firstTimeBox)){
            AdUtilBox.getCP(this)
            newReward()
        }else {
            var dialogQSNName = DialogQSNName(
                this,
                "",
                object : DialogQSNName.setOnDialogClickListener{
                    override fun onClick(v: View) {
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString("firstTimeBox",nowDay);
                        AdUtilBox.getCP(this@MainActivity)
                        newReward()
                    }

                    // Same steps as onClick, followed by opening TeenagersActivity.
                    override fun goTeenagers(v: View) {
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString("firstTimeBox",nowDay);
                        AdUtilBox.getCP(this@MainActivity)
                        newReward()
                        TeenagersActivity.startActivity(this@MainActivity)

                    }

                })
        }

    }

    /**
     * Hides the current fragment, adds the target only if it was never added, and shows it. The
     * commit allows state loss, so a switch after onSaveInstanceState does not throw. Afterwards
     * AdUtilBox.getCP may run, depending on the tab's is_chaping and on chapingStatus.
     */
    private fun replaces() {
        if (index == currIndex) return
        val transaction = fragmentManager!!.beginTransaction()
        transaction.hide(fragments[currIndex])
        if (!fragments[index].isAdded()) {
            transaction.add(R.id.rl_main, fragments[index])
        }
        transaction.show(fragments[index])
        transaction.commitAllowingStateLoss()
        currIndex = index

        userUUIDEcpm1 =
            LocalDataConfigImpl.getLocalDataConfigImpl().getLong(userUUID+"ecpm1", 0)
        userUUIDEcpm2 =
                LocalDataConfigImpl.getLocalDataConfigImpl().getLong(userUUID+"ecpm2", 0)

        if (listBtn[index].is_chaping == 1) {

            if (chapingStatus==0){
                AdUtilBox.getCP(this)
            }else if (chapingStatus==1){

                // With both stored values present, their average is divided by 100000 to two
                // places and must exceed 0.05. If calculateAverage returns the mean, 4000 and 8000
                // give 6000, then 0.06, so getCP runs. If either value is 0, getCP runs without
                // the check.
                if(userUUIDEcpm1!=0L && userUUIDEcpm2!=0L){
                    if (UtilBox.divide(UtilBox.calculateAverage(userUUIDEcpm1, userUUIDEcpm2),100000L,2).toDouble() > 0.05){
                        AdUtilBox.getCP(this)
                    }
                }else{
                    AdUtilBox.getCP(this)
                }

            }
        }

    }


    /**
     * Clearing the bundle after the superclass has written to it drops the saved fragment state. A
     * recreated activity then has no old tab fragments to restore, and onCreate builds them again
     * from the server list.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.clear()
    }
    private fun setGuiYin(){
    }
}
