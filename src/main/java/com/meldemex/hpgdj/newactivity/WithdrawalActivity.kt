/*
 * Runs a withdrawal screen: it shows the user's coin balance, account-binding status and level,
 * lets the user pick one withdrawal tier from a grid, and submits the chosen amount. initData
 * paints cached values from MySelfInfo and starts three separate RxJava requests (tier config,
 * banner placement and user level). Their results arrive on the main thread and fill myLevel,
 * btnLevel and list, which the withdraw button reads later. A withdraw tap runs a fixed chain:
 * level check, balance check and binding check, then getGuangGao fetches a placement id and goTX
 * refreshes user data and shows an ad through AdUtilBox. Only that ad callback's value 0 leads to
 * postWithdrawal. After a successful withdrawal, or a binding result code of 1, getUserInfo
 * reloads the profile into MySelfInfo and repaints the balance and binding views.
 */
package com.meldemex.hpgdj.newactivity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.bean.Const
import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import com.meldemex.hpgdj.model.MySelfInfo
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.adapter.WithdrawalAdapter
import com.meldemex.hpgdj.newactivity.bean.GuangGaoBean
import com.meldemex.hpgdj.newactivity.bean.LevelBean
import com.meldemex.hpgdj.newactivity.bean.NewLoginBean
import com.meldemex.hpgdj.newactivity.bean.WithdrawConfigBean
import com.meldemex.hpgdj.newactivity.bean.WithdrawalReserveEntity
import com.meldemex.hpgdj.util.AdUtilBox
import com.meldemex.hpgdj.util.ToastUtils
import com.meldemex.hpgdj.util.UtilBox
import com.meldemex.hpgdj.utils.LocalDataConfigImpl
import com.windmill.sdk.WindMillError
import com.windmill.sdk.banner.WMBannerAdListener
import com.windmill.sdk.banner.WMBannerAdRequest
import com.windmill.sdk.banner.WMBannerView
import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.natives.WMNativeAdData
import com.windmill.sdk.reward.WMRewardAd

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_withdrawal.*

class WithdrawalActivity : BaseActivity() {
    // Price string of the tier that was selected at the last withdraw tap. postWithdrawal later
    // sends it as the amount once the ad callback reports 0. It stays "" until a tap finds a
    // selected tier.
    var jine = ""
    // Placement id from the type "4" request in getGuangGao. goTX hands it to AdUtilBox.goADjili.
    var guanggaoId = ""
    private var adapter: WithdrawalAdapter? = null
    // The user's level, set by getUserLevel with an empty level read as 0. It stays 0 until that
    // response arrives.
    private var myLevel = 0
    // The level the selected tier requires. getWithdrawConfig sets it for the first tier and the
    // item click listener sets it on each tap. It starts at 0, so the check myLevel >= btnLevel
    // passes while both are still unset.
    private var btnLevel = 0
    // The tiers shown in the grid, each with an isSelect flag. getWithdrawConfig swaps in a new
    // list object. The click listener and the withdraw button read this field, not a captured
    // copy, so they see the new list.
    private var list: ArrayList<WithdrawConfigBean.ConfigInfo> = ArrayList();
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_withdrawal)
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "金币提现"
    }

    // The balance string from MySelfInfo is a coin count, and dividing by 10000 gives the yuan
    // hint. For example "25000" becomes 2.5, and "#.##" formats it as "2.5", so the hint reads
    // （约2.5元）. getUserInfo repeats this same painting after a refresh.
    override fun initData() {
        if (MySelfInfo.getInstance().getBind_ali_name().equals("")) {
            tv_wd_sfbd.text = "未绑定支付宝"
            tv_wd_sfbd.setTextColor(Color.parseColor("#EE642C"))
        } else {
            tv_wd_sfbd.text = "已绑定支付宝"
            tv_wd_sfbd.setTextColor(Color.parseColor("#49A43C"))
        }
        tv_wd_yue.text = MySelfInfo.getInstance().getMoney()
        val price: Double = MySelfInfo.getInstance().getMoney()!!.toDouble() / 10000
        val decimalFormat = DecimalFormat("#.##")
        tv_wd_rmb.text = "（约" + decimalFormat.format(price) + "元）"

        // These three requests don't depend on each other and can finish in any order. Their
        // observers are delivered through the main-thread scheduler, so they run after initData
        // returns, and by then the adapter below has been created.
        getWithdrawConfig()
        getXXLID()
        getUserLevel()

        //设置布局管理器
        val layoutManager = GridLayoutManager(mContext, 3)
        withdrawal_rl.setLayoutManager(layoutManager)
        // The adapter starts on the empty list. getWithdrawConfig later passes it the server tiers
        // through setNewData.
        adapter = WithdrawalAdapter(mContext, list, "0")
        withdrawal_rl.setAdapter(adapter)
    }

    // Reads the user's level. It sets myLevel and shows the level plus how many more episodes
    // reach the next one. For example, level "3" with nextLevelNumber "5" shows "Lv3" and
    // "再追5集可升至Lv4". A nextLevelNumber of "0" hides the hint instead.
    private fun getUserLevel() {
        RetrofitManager.getInstance().apiService.userLevel
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<LevelBean?>?> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(levelBeanResponseDataBaseBean: ResponseDataBaseBean<LevelBean?>) {
                    if (levelBeanResponseDataBaseBean.code == 1) {
                        if (levelBeanResponseDataBaseBean.data!!.level == "") {
                            myLevel = 0
                        } else {
                            myLevel =
                                levelBeanResponseDataBaseBean.data!!.level!!.toInt()
                        }
                        // This shows the raw level text, so an empty level displays just "Lv" even
                        // though myLevel is 0.
                        tv_wd_level.text = "Lv" + levelBeanResponseDataBaseBean.data!!.level
                        if (levelBeanResponseDataBaseBean.data!!
                                .nextLevelNumber == "0"
                        ) {
                            tv_wd_leveltishi.visibility = View.GONE
                        } else {
                            tv_wd_leveltishi.visibility = View.VISIBLE
                            tv_wd_leveltishi.text = "再追" + levelBeanResponseDataBaseBean.data!!
                                .nextLevelNumber + "集可升至Lv" + (myLevel + 1)
                        }
                    } else {
                        // Any code other than 1 shows the server message and also reports it
                        // through UtilBox.postRecordError. Every request in this class handles
                        // failures this way.
                        ToastUtils.showToastLong(
                            this@WithdrawalActivity,
                            levelBeanResponseDataBaseBean.msg
                        )
                        UtilBox.postRecordError(
                            this@WithdrawalActivity,
                            levelBeanResponseDataBaseBean.msg
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@WithdrawalActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    // Fetches the placement id for type "1" and passes it to loadNativeAd.
    private fun getXXLID() {
        // The loading indicator shown here is dismissed by the banner listener callbacks in
        // loadNativeAd, or here when no placement comes back.
        showLoading()
        RetrofitManager.getInstance().apiService.getguanggaowei("1", Const.GuanggaoweiC)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<GuangGaoBean?>?> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(guangGaoBeanResponseDataBaseBean: ResponseDataBaseBean<GuangGaoBean?>) {
                    if (guangGaoBeanResponseDataBaseBean.code == 1) {
                        // On success the loading indicator stays up. The banner listener's
                        // callbacks dismiss it.
                        loadNativeAd(guangGaoBeanResponseDataBaseBean.data!!.guanggaoweiid)
                    } else {
                        dismissLoading()
                        ToastUtils.showToastLong(
                            this@WithdrawalActivity,
                            guangGaoBeanResponseDataBaseBean.msg
                        )
                        UtilBox.postRecordError(
                            this@WithdrawalActivity,
                            guangGaoBeanResponseDataBaseBean.msg
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    dismissLoading()
                    UtilBox.postRecordError(this@WithdrawalActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    private var mBannerView: WMBannerView? = null
    // Converts the screen width from pixels to dp and rounds to the nearest whole number by adding
    // 0.5 before truncating. For example, 1080 px at density 2.75 gives 392.7, plus 0.5 is 393.2,
    // which becomes 393.
    fun screenWidthAsIntDips(context: Context): Int {
        return (context.resources.displayMetrics.widthPixels /
                context.resources.displayMetrics.density + 0.5f).toInt()
    }

    // Builds a banner request for the given placement id and loads it into a new WMBannerView. The
    // view is kept in mBannerView so onDestroy can release it. The view joins the layout only once
    // the load succeeds.
    private fun loadNativeAd(id: String) {
        val map: MutableMap<String, Any> = HashMap()
        map["user_id"] = MySelfInfo.getInstance().getUid().toString()
        map["ad_key_height"] = 0
        //广告的宽度 自定义 单位dp
        map["ad_key_width"] = screenWidthAsIntDips(this) - 20
        mBannerView = WMBannerView(this)
        // Every callback dismisses the loading indicator that getXXLID showed, so the indicator
        // ends on the first event of any kind, success or failure.
        mBannerView!!.setAdListener(object : WMBannerAdListener {
            override fun onAdLoadSuccess(placementId: String) {
                dismissLoading()
                Log.d("lance", "------onAdLoadSuccess------$placementId")
                val isReady = mBannerView!!.isReady
                Log.d("lance", "------Ad is Ready------$isReady")
                // The container is cleared before the banner is added, so a repeated success
                // leaves only one banner in it.
                if (mBannerView != null && fl_wdxxl != null) {
                    fl_wdxxl.removeAllViews()
                    fl_wdxxl.addView(mBannerView)
                }
            }

            override fun onAdLoadError(windMillError: WindMillError, placementId: String) {
                dismissLoading()
                Log.d("lance", "------onAdLoadError------$windMillError:$placementId")
            }

            override fun onAdShown(adInfo: AdInfo) {
                dismissLoading()
                Log.d("lance", "------onAdShown------" + adInfo.placementId)
            }

            override fun onAdClicked(adInfo: AdInfo) {
                dismissLoading()
                Log.d("lance", "------onAdClicked------" + adInfo.placementId)
            }

            // Closing the banner empties the container; the view itself is kept until onDestroy.
            override fun onAdClosed(adInfo: AdInfo) {
                dismissLoading()
                Log.d("lance", "------onAdClosed------" + adInfo.placementId)
                if (fl_wdxxl != null) {
                    fl_wdxxl.removeAllViews()
                }
            }

            override fun onAdAutoRefreshed(adInfo: AdInfo) {
                dismissLoading()
                Log.d("lance", "------onAdAutoRefreshed------" + adInfo.placementId)
            }

            override fun onAdAutoRefreshFail(windMillError: WindMillError, s: String) {
                dismissLoading()
                Log.d("lance", "------onAdAutoRefreshFail------$windMillError:$s")
            }
        })
        mBannerView!!.setAutoAnimation(true)
        val request =
            WMBannerAdRequest(id, MySelfInfo.getInstance().getUid().toString(), map)
        mBannerView!!.loadAd(request)
    }

    // Loads the withdrawal rule text and the tier list. It marks the first tier as selected, makes
    // its level the required level, and passes the tiers and the withdraw_rate value to the
    // adapter.
    private fun getWithdrawConfig() {
        RetrofitManager.getInstance().apiService.withdrawConfig
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Observer<ResponseDataBaseBean<WithdrawConfigBean?>?> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(withdrawConfigBeanResponseDataBaseBean: ResponseDataBaseBean<WithdrawConfigBean?>) {
                    if (withdrawConfigBeanResponseDataBaseBean.code == 1) {
                        tv_wd_wxts.text =
                            withdrawConfigBeanResponseDataBaseBean.data!!.withdraw_rule
                        // The first tier is the default selection. Its level becomes the required
                        // level until the user taps another tier; an empty level counts as 0.
                        tv_tixianlevel.text = "注：追剧等级达到Lv" + withdrawConfigBeanResponseDataBaseBean.data!!.list!![0]!!.level + "可提现"
                        btnLevel = if (withdrawConfigBeanResponseDataBaseBean.data!!.list!![0]!!.level == "") 0 else withdrawConfigBeanResponseDataBaseBean.data!!.list!![0]!!.level!!.toInt()
                        // The adapter receives this new list below, and the field now points to
                        // the same object the click listener will change.
                        list = withdrawConfigBeanResponseDataBaseBean.data!!.list as ArrayList<WithdrawConfigBean.ConfigInfo>
                        list[0]!!.isSelect = true
                        adapter!!.setNewData(list)
                        adapter!!.setNewS(withdrawConfigBeanResponseDataBaseBean.data!!.withdraw_rate)
                    } else {
                        ToastUtils.showToastLong(
                            this@WithdrawalActivity,
                            withdrawConfigBeanResponseDataBaseBean.msg
                        )
                        UtilBox.postRecordError(
                            this@WithdrawalActivity,
                            withdrawConfigBeanResponseDataBaseBean.msg
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@WithdrawalActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    // Must run after initData, because it dereferences the adapter that initData creates.
    override fun setListener() {
        ll_bindzfb.setOnClickListener {
            val intent = Intent(mContext, BindAliActivity::class.java)
            // Request code 200 is shared with the bind step of the withdraw button.
            // onActivityResult handles both the same way.
            startActivityForResult(intent, 200)
        }
        adapter!!.setOnItemClickListener1(object :
            WithdrawalAdapter.OnItemClickListener {
            // Keeps exactly one tier selected. For example, tapping position 2 of three tiers sets
            // the flags to false, false, true. It then updates the required-level note and
            // btnLevel, and resends the list to the adapter so it redraws.
            override fun onItemClick(view: View?, position: Int) {
                for (i in 0 until list.size) {
                    list[i]!!.isSelect = position == i
                }
                tv_tixianlevel.text =
                    "注：追剧等级达到Lv" + list[position]!!.level + "可提现"
                btnLevel =
                    if (list[position]!!.level == "") 0 else list[position]!!.level!!.toInt()
                adapter!!.setNewData(list)
            }
        })
        allBack.setOnClickListener { finish() }
        tv_wd_txjl.setOnClickListener {
            val intent = Intent(mContext, WithdrawalRecordsActivity::class.java)
            startActivity(intent)
        }
        // The checks run in this order: level, then balance, then binding, then the ad and
        // withdrawal chain. The first check that fails stops the tap with a toast or the binding
        // screen.
        btn_tx.setOnClickListener {
            if (myLevel >= btnLevel) {
                // The balance is converted to yuan the same way initData does it and compared with
                // the tier price. For example, 25000 coins is 2.5, so a tier priced "3" gets the
                // "金币不足" toast.
                val money = MySelfInfo.getInstance()
                    .getMoney()!!.toDouble() / 10000
                var tixianMoney = 0.0
                // If no tier is selected, for example because the config request failed,
                // tixianMoney stays 0.0 and jine keeps its earlier value.
                for (i in list.indices) {
                    if (list[i]!!.isSelect) {
                        tixianMoney = list[i]!!.price!!.toDouble()
                        jine = list[i]!!.price!!
                    }
                }
                if (money < tixianMoney) {
                    ToastUtils.showToastLong(mContext, "金币不足")
                } else {
                    // An empty bound name sends the user to bind an account first. Withdrawal
                    // continues only on a later tap.
                    if (MySelfInfo.getInstance().getBind_ali_name().isEmpty()) {
                        val intent = Intent(mContext, BindAliActivity::class.java)
                        startActivityForResult(intent, 200)
                    } else {
                        getGuangGao()
                    }
                }
            } else {
                ToastUtils.showToastLong(
                    this@WithdrawalActivity,
                    "提现该金额需要追剧等级达到Lv$btnLevel"
                )
            }
        }
    }

    // Fetches the type "4" placement id and stores it in guanggaoId before goTX uses it. The
    // loading indicator shown here stays up through goTX until its response arrives.
    private fun getGuangGao() {
        showLoading()
        RetrofitManager.getInstance().apiService.getguanggaowei("4", Const.GuanggaoweiC)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<GuangGaoBean?>?> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(guangGaoBeanResponseDataBaseBean: ResponseDataBaseBean<GuangGaoBean?>) {
                    if (guangGaoBeanResponseDataBaseBean.code == 1) {
                        guanggaoId = guangGaoBeanResponseDataBaseBean.data!!.guanggaoweiid
                        goTX()
                    } else {
                        dismissLoading()
                        ToastUtils.showToastLong(
                            this@WithdrawalActivity,
                            guangGaoBeanResponseDataBaseBean.msg
                        )
                        UtilBox.postRecordError(
                            this@WithdrawalActivity,
                            guangGaoBeanResponseDataBaseBean.msg
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    dismissLoading()
                    UtilBox.postRecordError(this@WithdrawalActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    // Reloads the user's data with the stored token and saves its vi value locally. It then starts
    // the ad through AdUtilBox.goADjili with the user id and guanggaoId. The withdrawal itself
    // waits for the ad callback.
    private fun goTX() {
        val token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "")
        RetrofitManager.getInstance().apiService.getUserInfo(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Observer<ResponseDataBaseBean<NewLoginBean?>?> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(userInfo: ResponseDataBaseBean<NewLoginBean?>) {
                    dismissLoading()
                    if (userInfo.code == 1) {
                        LocalDataConfigImpl.getLocalDataConfigImpl()
                            .setString("vi", userInfo.data!!.userinfo.vi)
                        //4提现广告
                        AdUtilBox.goADjili(
                            userInfo.data!!.userinfo.id,
                            this@WithdrawalActivity,
                            guanggaoId,
                            "tixian",
                            "",
                            object : AdUtilBox.Companion.Callback {
                                //回调 it为0时发起提现
                                override fun success(it: Int, num: String?) {
                                    // Only a callback value of 0 submits the withdrawal, using the
                                    // jine set at the last button tap. Any other value does
                                    // nothing here.
                                    if (it == 0) {
                                        postWithdrawal(jine)
                                    }
                                }
                            }
                        )
                    } else {
                        dismissLoading()
                        ToastUtils.showToastLong(this@WithdrawalActivity, userInfo.msg)
                        UtilBox.postRecordError(this@WithdrawalActivity, userInfo.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    dismissLoading()
                    UtilBox.postRecordError(this@WithdrawalActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    // Sends one request whose body carries only the money field. On code 1 it shows the server
    // message and reloads the user info so the shown balance reflects the withdrawal.
    internal fun postWithdrawal(
        jine: String
    ) {
        showLoading()
        val bean = WithdrawalReserveEntity()
        bean.money = jine
        RetrofitManager.getInstance().apiService.withdrawal(bean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Observer<ResponseDataBaseBean<NewLoginBean?>?> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(responseBody: ResponseDataBaseBean<NewLoginBean?>) {
                    dismissLoading()
                    if (responseBody.code == 1) {
                        Toast.makeText(
                            mContext,
                            responseBody.msg, Toast.LENGTH_LONG
                        ).show()
                        getUserInfo()
                    } else {
                        ToastUtils.showToastLong(this@WithdrawalActivity, responseBody.msg)
                        UtilBox.postRecordError(
                            this@WithdrawalActivity,
                            responseBody.msg
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    dismissLoading()
                    UtilBox.postRecordError(this@WithdrawalActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 from the binding screen triggers a refresh. RESULT_OK (-1), a cancel
        // (0) or any other code leaves the screen as it is.
        if (requestCode == 200 && resultCode == 1) {
            getUserInfo()
        }
    }

    //获取个人信息
    private fun getUserInfo() {
        // Copies the bound account, bound name and money from the response into the MySelfInfo
        // singleton, then repaints the same views as initData. Later balance and binding checks on
        // the withdraw button read these new values.
        showLoading()
        val token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "")
        RetrofitManager.getInstance().apiService.getUserInfo(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Observer<ResponseDataBaseBean<NewLoginBean?>?> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(userInfo: ResponseDataBaseBean<NewLoginBean?>) {
                    dismissLoading()
                    if (userInfo.code == 1) {
                        MySelfInfo.getInstance()
                            .setBind_ali_account(userInfo.data!!.userinfo.bind_ali_account)
                        MySelfInfo.getInstance()
                            .setBind_ali_name(userInfo.data!!.userinfo.bind_ali_name)
                        MySelfInfo.getInstance().setMoney(userInfo.data!!.userinfo.money)
                        if (MySelfInfo.getInstance().getBind_ali_name().equals("")) {
                            tv_wd_sfbd.text = "未绑定支付宝"
                            tv_wd_sfbd.setTextColor(Color.parseColor("#EE642C"))
                        } else {
                            tv_wd_sfbd.text = "已绑定支付宝"
                            tv_wd_sfbd.setTextColor(Color.parseColor("#49A43C"))
                        }
                        tv_wd_yue.text = MySelfInfo.getInstance().getMoney()
                        val price =
                            MySelfInfo.getInstance().getMoney()!!.toDouble() / 10000
                        val decimalFormat = DecimalFormat("#.##")
                        tv_wd_rmb.text = "（约" + decimalFormat.format(price) + "元）"
                    } else {
                        ToastUtils.showToastLong(this@WithdrawalActivity, userInfo.msg)
                        UtilBox.postRecordError(this@WithdrawalActivity, userInfo.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    dismissLoading()
                    UtilBox.postRecordError(this@WithdrawalActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    // Releases the banner, which is created only once a type "1" placement comes back, and
    // mTTFeedAd whenever it holds an ad.
    override fun onDestroy() {
        super.onDestroy()
        mBannerView?.destroy()
        if (mTTFeedAd != null) {
            mTTFeedAd!!.destroy()
        }
    }

    private var nativeAdDataList: List<WMNativeAdData?>? = null
    private var windRewardedVideoAd: WMRewardAd? = null
    private var mTTAdNative: TTAdNative? = null
    private var mTTFeedAd: TTFeedAd? = null
}
