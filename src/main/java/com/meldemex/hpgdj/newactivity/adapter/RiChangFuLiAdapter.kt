/*
 * Drives the rewards task list. Row 0 is a sign-in task, the last row is a short-drama task with a
 * horizontal list of reward tiers, and every row in between is an ad task built from its
 * FuLiListBean. Button clicks start RxJava chains. These look up an ad slot, refresh the user info
 * and store its "vi" value, then hand over to AdUtilBox.goADjili with a scene tag. AdUtilBox
 * reports progress back through integer callback types. The chains share three fields: the loading
 * dialog mDialog, the latest slot id guanggaoId, and the gold amount goldnum. The eCPM path
 * refreshes the user, encrypts a JSON report with AES using the stored "vi" value, then
 * URL-encodes it and Base64-encodes it before posting; the gold amount the server returns goes
 * into goldnum.
 */
package com.meldemex.hpgdj.newactivity.adapter

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.google.gson.Gson
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.bean.Const
import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import com.meldemex.hpgdj.model.MySelfInfo
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.NewLoginActivity
import com.meldemex.hpgdj.newactivity.bean.ECPMBean
import com.meldemex.hpgdj.newactivity.bean.EcpmInfo
import com.meldemex.hpgdj.newactivity.bean.FuLiListBean
import com.meldemex.hpgdj.newactivity.bean.GuangGaoBean
import com.meldemex.hpgdj.newactivity.bean.NewLoginBean
import com.meldemex.hpgdj.newactivity.bean.PatchSignReserveEntity
import com.meldemex.hpgdj.newactivity.bean.SendEcpmBean
import com.meldemex.hpgdj.newactivity.util.AesUtil
import com.meldemex.hpgdj.newactivity.util.DialogFileName
import com.meldemex.hpgdj.newactivity.util.DialogRedPack
import com.meldemex.hpgdj.util.AdUtilBox
import com.meldemex.hpgdj.util.AppUtils
import com.meldemex.hpgdj.util.CustomProgressDialog
import com.meldemex.hpgdj.util.ToastUtils
import com.meldemex.hpgdj.util.UtilBox
import com.meldemex.hpgdj.utils.LocalDataConfigImpl
import com.windmill.sdk.WindMillError
import com.windmill.sdk.interstitial.WMInterstitialAd
import com.windmill.sdk.interstitial.WMInterstitialAdListener
import com.windmill.sdk.interstitial.WMInterstitialAdRequest
import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.reward.WMRewardAd

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Base64

import org.greenrobot.eventbus.EventBus

/**
 * Row roles come from position alone, not from the bean contents, so contents must hold the
 * sign-in entry first and the drama entry last. With a single entry, position 0 is also the last
 * index. That row is drawn as sign-in, but its click takes the drama branch, because the click
 * handler tests the last index first. info is kept only as a property, and setNewData is what
 * replaces it.
 */
class RiChangFuLiAdapter(
    var contents: ArrayList<FuLiListBean>, val context: FragmentActivity, var info: GuangGaoBean
) : RecyclerView.Adapter<RiChangFuLiAdapter.ViewHolder>() {

    /**
     * The one loading dialog shared by every chain that shows progress. Each chain sets it to
     * null, creates a fresh one and shows it, and each success or failure callback of that chain
     * dismisses it and clears the reference. Starting a second chain while one is running
     * overwrites the reference, so only the newest dialog is tracked.
     */
    protected var mDialog: Dialog? = null
    /**
     * Filled by the load and cache callbacks built in initListeners. showRewardVideoAd reads it
     * and returns early while it is still null.
     */
    private var mTTRewardVideoAd: TTRewardVideoAd? = null
    /**
     * Kept as a field so that onGoguanggao can close the sign-in dialog when it sends the user to
     * the drama task instead of an ad.
     */
    var qiandaoDialog: DialogFileName? = null
    /**
     * Recreated by getCP each time a slot lookup succeeds. The load-success callback shows it only
     * if isReady() reports true.
     */
    var windInterstitialAd: WMInterstitialAd? = null
    private var windRewardedVideoAd: WMRewardAd? = null
    /**
     * Gold amount as text. Three places write it: postECPM's success response, and goADjili
     * callback type 100 in goGuanggao. Callback type 3 reads it to decide whether to open
     * DialogRedPack, and a value of "0" suppresses that dialog.
     */
    var goldnum = ""
    /**
     * Slot id taken from the most recent successful getguanggaowei or getAd response, then passed
     * to AdUtilBox.goADjili. Every chain writes this same field, so when two requests overlap,
     * whichever response arrives last wins.
     */
    var guanggaoId = ""
    /**
     * Tier adapter for the last row. A new instance replaces this one every time that row is
     * bound.
     */
    private var adapter: RiChangFuLiDangAdapter? = null
    /**
     * Load callbacks for the TT reward-video ad, assigned by initListeners.
     */
    private var mRewardVideoListener: TTAdNative.RewardVideoAdListener? = null
    private var mRewardVideoAdInteractionListener: TTRewardVideoAd.RewardAdInteractionListener? =
        null

    /**
     * There is only one view type, so every row inflates item_newfuli. The second parameter here
     * is the view type and not a position, and the per-row differences are all applied in
     * onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, point: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_newfuli, parent, false)
        return ViewHolder(v)
    }

    /**
     * Picks one of three layouts by position. Example: with contents.size == 5, position 0 is
     * sign-in, position 4 is the drama row with tiers, and positions 1 to 3 are ad rows whose
     * title and blurb come from getAd_name() and getJianjie() of their own beans.
     */
    override fun onBindViewHolder(holder: ViewHolder, point: Int) {
        // Sign-in row: filled button style, a fixed description line, and both the gold label and
        // the tier block hidden.
        if (point == 0) {
            holder.ll_jryk.setVisibility(View.VISIBLE)
            holder.itemxrfl_tv_btn.setText("去签到")
            holder.itemxrfl_tv_btn.setBackgroundResource(R.drawable.btn_bg_login)
            holder.itemxrfl_tv_btn.setTextColor(Color.parseColor("#FFFFFF"))
            holder.itemxrfl_tv_content.setText("连续签到7天领超级大奖，可补签！")
            holder.itemxrfl_tv_content.setVisibility(View.VISIBLE)
            holder.itemxrfl_tv_title.setText("签到领金币")
            holder.itemxrfl_tv_jb.setVisibility(View.GONE)
            holder.itemxrfl_tv_contentred.setVisibility(View.GONE)
            holder.rl_lqjl.setVisibility(View.GONE)
        } else if (point == contents.size - 1) {
            holder.ll_jryk.setVisibility(View.GONE)
            holder.itemxrfl_tv_btn.setText("去看剧")
            holder.itemxrfl_tv_btn.setBackgroundResource(R.drawable.btn_bg_fulitixian)
            holder.itemxrfl_tv_btn.setTextColor(Color.parseColor("#FF0000"))
            holder.itemxrfl_tv_content.setText("")
            holder.itemxrfl_tv_title.setText("看短剧赚金币,每日可领取")
            holder.itemxrfl_tv_contentred.setText("")
            // Every branch sets the visibility of each toggled view, because recycled holders keep
            // whatever state an earlier position left on them.
            holder.itemxrfl_tv_content.setVisibility(View.GONE)
            holder.itemxrfl_tv_contentred.setVisibility(View.GONE)
            holder.itemxrfl_tv_jb.setVisibility(View.GONE)
            holder.itemxrfl_tv_contentred.setVisibility(View.VISIBLE)
            holder.rl_lqjl.setVisibility(View.VISIBLE)
            // A fresh horizontal LinearLayoutManager is attached on each bind. A recycled holder
            // may arrive with another row's setup, and setting it again keeps rv_dangwei scrolling
            // sideways.
            var manager = LinearLayoutManager(context)
            manager.orientation = LinearLayoutManager.HORIZONTAL;
            holder.rv_dangwei.setLayoutManager(manager)
            // Six tier values in ascending order. They are given to RiChangFuLiDangAdapter
            // together with list2, which also has six entries in ascending order.
            var list1: ArrayList<String> = ArrayList();
            list1.add("80")
            list1.add("100")
            list1.add("120")
            list1.add("160")
            list1.add("180")
            list1.add("200")
            // Six duration labels, listed in the same ascending order as list1.
            var list2: ArrayList<String> = ArrayList();
            list2.add("5分钟")
            list2.add("10分钟")
            list2.add("20分钟")
            list2.add("30分钟")
            list2.add("45分钟")
            list2.add("60分钟")
            // Assigns the field so the newest tier adapter stays reachable. The tier values are
            // hard-coded here and are not read from contents.
            adapter = RiChangFuLiDangAdapter(context, list1, list2)
            holder.rv_dangwei.setAdapter(adapter)
        } else {

            // Ad-task rows: outline button style, with the title and blurb taken from the bean at
            // this position.
            holder.ll_jryk.setVisibility(View.VISIBLE)
            holder.itemxrfl_tv_btn.setText("去观看")
            holder.itemxrfl_tv_btn.setBackgroundResource(R.drawable.btn_bg_fulitixian)
            holder.itemxrfl_tv_btn.setTextColor(Color.parseColor("#FF0000"))
            holder.itemxrfl_tv_content.setText(contents.get(point).getJianjie())
            holder.itemxrfl_tv_content.setVisibility(View.VISIBLE)
            holder.itemxrfl_tv_title.setText(contents.get(point).getAd_name())
            // The gold label is emptied but made visible, so the row keeps room for it even though
            // nothing is written into it here.
            holder.itemxrfl_tv_jb.setText("")
            holder.itemxrfl_tv_jb.setVisibility(View.VISIBLE)
            holder.itemxrfl_tv_contentred.setVisibility(View.GONE)
            holder.rl_lqjl.setVisibility(View.GONE)

        }

        // The listener captures point from bind time but reads contents.size when clicked.
        // notifyDataSetChanged in the setNewData methods rebinds the rows, and that installs
        // listeners that match the new size.
        holder.itemxrfl_tv_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) { //按钮点击
                // The last index is tested before 0, which decides the one-row case described on
                // the class.
                if (point == contents.size - 1) {
                    // Posts a plain String event. Any EventBus subscriber that reacts to it must
                    // compare against exactly this text. onGoguanggao posts the same text.
                    EventBus.getDefault().post("去看剧")
                } else if (point == 0) {//签到
                    // Sign-in needs a logged-in user. Otherwise NewLoginActivity is opened through
                    // the host activity with request code 200, so the result arrives in that
                    // activity's onActivityResult and not in this adapter.
                    if (AppUtils.isLogin()) {
                        // The sign-in dialog gets three callbacks: a plain sign-in that calls
                        // goSign with no ad, a watch-ad path, and a make-up sign for a chosen
                        // date.
                        qiandaoDialog =
                            DialogFileName(context, "", object : DialogFileName.setOnDialogClickListener {
                                override fun onClick(v: View?) {
                                    // Plain sign-in path: goSign posts straight to the server and
                                    // does not show the loading dialog.
                                    goSign()
                                }

                                // The local info shadows the adapter's info property. When init_ad
                                // equals 0, the ad is skipped entirely: the drama event is posted
                                // and the sign-in dialog is closed.
                                override fun onGoguanggao(v: View?) {
                                    val info = MySelfInfo.getInstance()
                                    if (info.init_ad.toInt() == 0) {
                                        EventBus.getDefault().post("去看剧")
                                        if (qiandaoDialog != null) {
                                            qiandaoDialog!!.dismiss()
                                        }
                                        return
                                    }

                                    // The chain runs in this order: loading dialog,
                                    // getguanggaowei("4", Const.GuanggaoweiC) for the slot id,
                                    // getUserInfo(token) to refresh "vi", and finally
                                    // AdUtilBox.goADjili with scene "qiandao". The slot id must be
                                    // stored before the user-info request, because goADjili reads
                                    // it from guanggaoId.
                                    mDialog = null
                                    mDialog = CustomProgressDialog.createLoadingDialog(context, "")
                                    mDialog!!.show()
                                    var retrofitService = RetrofitManager.getInstance()
                                    retrofitService.getApiService().getguanggaowei("4", Const.GuanggaoweiC)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(object : Observer<ResponseDataBaseBean<GuangGaoBean>> {
                                            override fun onSubscribe(d: Disposable) {
                                            }

                                            override fun onError(e: Throwable) {
                                                if (mDialog != null) {
                                                    if (mDialog!!.isShowing()) {
                                                        mDialog!!.dismiss();
                                                        mDialog = null
                                                    }
                                                }
                                                UtilBox.postRecordError(context, e.message.toString())
                                            }

                                            override fun onComplete() {

                                            }

                                            override fun onNext(
                                                subjects: ResponseDataBaseBean<GuangGaoBean>
                                            ) {
                                                // A code of 1 means success here and in every other
                                                // response check in this adapter. Any other code
                                                // shows the server's message and records it as an
                                                // error.
                                                if (subjects.code == 1) {
                                                    guanggaoId = subjects.data.guanggaoweiid;
                                                    // The token is read from local config, with an empty
                                                    // default when none is stored. The server's reply to
                                                    // that decides which branch runs next.
                                                    val token =
                                                        LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "")
                                                    val retrofitService = RetrofitManager.getInstance()
                                                    retrofitService.getApiService().getUserInfo(token)
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(object :
                                                            Observer<ResponseDataBaseBean<NewLoginBean>> {
                                                            override fun onSubscribe(d: Disposable) {
                                                            }

                                                            override fun onError(e: Throwable) {
                                                                if (mDialog != null) {
                                                                    if (mDialog!!.isShowing()) {
                                                                        mDialog!!.dismiss();
                                                                        mDialog = null
                                                                    }
                                                                }
                                                                UtilBox.postRecordError(context, e.message.toString())
                                                            }

                                                            override fun onComplete() {

                                                            }

                                                            override fun onNext(
                                                                subjects: ResponseDataBaseBean<NewLoginBean>
                                                            ) {
                                                                // The dialog is closed before the code is checked,
                                                                // so success and failure both end with it dismissed.
                                                                // The repeated dismiss in the else branch then finds
                                                                // the reference already null and skips.
                                                                if (mDialog != null) {
                                                                    if (mDialog!!.isShowing()) {
                                                                        mDialog!!.dismiss();
                                                                        mDialog = null
                                                                    }
                                                                }
                                                                if (subjects.code == 1) {
                                                                    // Saves the user's "vi" value from the fresh user
                                                                    // info before the ad starts. logEcpmInfo later reads
                                                                    // "vi" as the AES key input.
                                                                    LocalDataConfigImpl.getLocalDataConfigImpl()
                                                                        .setString(
                                                                            "vi", subjects.data!!.userinfo.vi
                                                                        )
                                                                    AdUtilBox.goADjili(
                                                                        subjects.data!!.userinfo.id,
                                                                        context,
                                                                        guanggaoId,
                                                                        "qiandao",
                                                                        "",
                                                                        object : AdUtilBox.Companion.Callback {
                                                                            // The callback body is empty, so nothing in this
                                                                            // adapter reacts to the result of the sign-in ad.
                                                                            override fun success(
                                                                                type: Int, string: String?
                                                                            ) {


                                                                            }
                                                                        })
                                                                } else {
                                                                    if (mDialog != null) {
                                                                        if (mDialog!!.isShowing()) {
                                                                            mDialog!!.dismiss();
                                                                            mDialog = null
                                                                        }
                                                                    }
                                                                    ToastUtils.showToastLong(context, subjects.msg)
                                                                    UtilBox.postRecordError(
                                                                        context, subjects.msg
                                                                    )
                                                                }
                                                            }
                                                        })

                                                } else {
                                                    if (mDialog != null) {
                                                        if (mDialog!!.isShowing()) {
                                                            mDialog!!.dismiss();
                                                            mDialog = null
                                                        }
                                                    }
                                                    ToastUtils.showToastLong(context, subjects.msg)
                                                    UtilBox.postRecordError(context, subjects.msg)
                                                }

                                            }
                                        })

                                }

                                // Make-up sign for the date the dialog supplies. It runs the same
                                // chain as onGoguanggao with scene "buqian", and the patch request
                                // is sent only after the ad reports type 1.
                                override fun onSignClick(v: View?, date: String?) {
                                    mDialog = null
                                    mDialog = CustomProgressDialog.createLoadingDialog(context, "")
                                    mDialog!!.show()
                                    var retrofitService = RetrofitManager.getInstance()
                                    retrofitService.getApiService().getguanggaowei("4", Const.GuanggaoweiC)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(object : Observer<ResponseDataBaseBean<GuangGaoBean>> {
                                            override fun onSubscribe(d: Disposable) {
                                            }

                                            override fun onError(e: Throwable) {
                                                if (mDialog != null) {
                                                    if (mDialog!!.isShowing()) {
                                                        mDialog!!.dismiss();
                                                        mDialog = null
                                                    }
                                                }
                                                UtilBox.postRecordError(context, e.message.toString())
                                            }

                                            override fun onComplete() {

                                            }

                                            override fun onNext(
                                                subjects: ResponseDataBaseBean<GuangGaoBean>
                                            ) {
                                                if (subjects.code == 1) {
                                                    guanggaoId = subjects.data.guanggaoweiid;
                                                    val token =
                                                        LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "")
                                                    val retrofitService = RetrofitManager.getInstance()
                                                    retrofitService.getApiService().getUserInfo(token)
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(object :
                                                            Observer<ResponseDataBaseBean<NewLoginBean>> {
                                                            override fun onSubscribe(d: Disposable) {
                                                            }

                                                            override fun onError(e: Throwable) {
                                                                if (mDialog != null) {
                                                                    if (mDialog!!.isShowing()) {
                                                                        mDialog!!.dismiss();
                                                                        mDialog = null
                                                                    }
                                                                }
                                                                UtilBox.postRecordError(context, e.message.toString())
                                                            }

                                                            override fun onComplete() {

                                                            }

                                                            override fun onNext(
                                                                subjects: ResponseDataBaseBean<NewLoginBean>
                                                            ) {

                                                                // Unlike the watch-ad path, the dialog is dismissed
                                                                // separately inside each branch rather than once
                                                                // before the code check.
                                                                if (subjects.code == 1) {
                                                                    if (mDialog != null) {
                                                                        if (mDialog!!.isShowing()) {
                                                                            mDialog!!.dismiss();
                                                                            mDialog = null
                                                                        }
                                                                    }
                                                                    LocalDataConfigImpl.getLocalDataConfigImpl()
                                                                        .setString(
                                                                            "vi", subjects.data!!.userinfo.vi
                                                                        )
                                                                    AdUtilBox.goADjili(
                                                                        subjects.data!!.userinfo.id,
                                                                        context,
                                                                        guanggaoId,
                                                                        "buqian",
                                                                        "",
                                                                        object : AdUtilBox.Companion.Callback {
                                                                            override fun success(
                                                                                type: Int, string: String?
                                                                            ) {
                                                                                // Only type 1 triggers the patch. Type 0 and any
                                                                                // other type leave the date unsigned.
                                                                                if (type == 0) {
                                                                                } else if (type == 1) {

                                                                                    // date must not be null, because goPatchSign asserts
                                                                                    // it with !! before building the request. The
                                                                                    // companion's getCP runs next with the context; the
                                                                                    // private getCP in this class is a different
                                                                                    // function.
                                                                                    goPatchSign(date)
                                                                                    AdUtilBox.getCP(context)
                                                                                }


                                                                            }
                                                                        })
                                                                } else {
                                                                    if (mDialog != null) {
                                                                        if (mDialog!!.isShowing()) {
                                                                            mDialog!!.dismiss();
                                                                            mDialog = null
                                                                        }
                                                                    }
                                                                    ToastUtils.showToastLong(context, subjects.msg)
                                                                    UtilBox.postRecordError(
                                                                        context, subjects.msg
                                                                    )
                                                                }
                                                            }
                                                        })

                                                } else {
                                                    if (mDialog != null) {
                                                        if (mDialog!!.isShowing()) {
                                                            mDialog!!.dismiss();
                                                            mDialog = null
                                                        }
                                                    }
                                                    ToastUtils.showToastLong(context, subjects.msg)
                                                    UtilBox.postRecordError(context, subjects.msg)
                                                }

                                            }
                                        })
                                }
                            })
                    } else {
                        // Same login redirect as the sign-in row, using request code 200 again.
                        val intent = Intent(context, NewLoginActivity::class.java)
                        (context).startActivityForResult(intent, 200)
                    }
                } else {
                    // Ad-task rows open the loading dialog here. getGuangGao and goGuanggao close
                    // it later, on failure or once the user info arrives.
                    if (AppUtils.isLogin()) {
                        mDialog = null
                        mDialog = CustomProgressDialog.createLoadingDialog(context, "")
                        mDialog!!.show()
                        // The row's server id selects which ad record getAd returns.
                        getGuangGao(contents.get(point).getId())
                    } else {
                        val intent = Intent(context, NewLoginActivity::class.java)
                        (context).startActivityForResult(intent, 200)
                    }
                }

            }
        })
    }

    /**
     * Loads and shows a WindMill interstitial. It asks getguanggaowei with "3" for the placement
     * id, builds a request carrying the user id, attaches a listener, and then loads. Each
     * listener callback dismisses the loading dialog if it is still showing, so whichever event
     * comes first closes it.
     */
    private fun getCP() {
        mDialog = null
        mDialog = CustomProgressDialog.createLoadingDialog(context, "")
        mDialog!!.show()

        var retrofitService = RetrofitManager.getInstance()
        retrofitService.getApiService().getguanggaowei("3", Const.GuanggaoweiC).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseDataBaseBean<GuangGaoBean>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    if (mDialog != null) {
                        if (mDialog!!.isShowing()) {
                            mDialog!!.dismiss();
                            mDialog = null
                        }
                    }
                    UtilBox.postRecordError(context, e.message.toString())
                }

                override fun onComplete() {

                }

                override fun onNext(
                    subjects: ResponseDataBaseBean<GuangGaoBean>
                ) {

                    if (subjects.code == 1) {
                        // Extra request options. The user id is sent both in this map and as the
                        // request's user id argument, in the same string form.
                        var map: MutableMap<String, Any> = HashMap()
                        var info = MySelfInfo.getInstance()
                        map.put("user_id", info.uid.toString())
                        var phidAd = subjects.data.guanggaoweiid
                        var aduuid = MySelfInfo.getInstance().uid.toString()
                        // The arguments are the placement id from the response, the user id, and
                        // the options map.
                        var request = WMInterstitialAdRequest(phidAd, aduuid, map)
                        windInterstitialAd = WMInterstitialAd(context, request)
                        windInterstitialAd!!.setInterstitialAdListener(object : WMInterstitialAdListener {
                            override fun onInterstitialAdLoadSuccess(placementId: String?) {

                                if (mDialog != null) {
                                    if (mDialog!!.isShowing()) {
                                        mDialog!!.dismiss();
                                        mDialog = null
                                    }
                                }
                                Log.d("lance", "------onInterstitialAdLoadSuccess------$placementId")
                                // An empty options map is passed to show.
                                val options: HashMap<String, String> = HashMap()

                                //通过show方法展示广告
                                if (windInterstitialAd != null && windInterstitialAd!!.isReady()) {
                                    windInterstitialAd!!.show(context, options)
                                } else {
                                    Log.d("lance", "------Ad is not Ready------")
                                }
                            }

                            // Playback start also dismisses the dialog, in case it was created
                            // after the load callback ran.
                            override fun onInterstitialAdPlayStart(adInfo: AdInfo?) {
                                if (mDialog != null) {
                                    if (mDialog!!.isShowing()) {
                                        mDialog!!.dismiss();
                                        mDialog = null
                                    }
                                }
                                Log.d("lance", "------onInterstitialAdPlayStart------" + adInfo!!.placementId)
                            }

                            override fun onInterstitialAdPlayEnd(adInfo: AdInfo?) {
                                if (mDialog != null) {
                                    if (mDialog!!.isShowing()) {
                                        mDialog!!.dismiss();
                                        mDialog = null
                                    }
                                }
                                Log.d("lance", "------onInterstitialAdPlayEnd------" + adInfo!!.placementId)
                            }

                            override fun onInterstitialAdClicked(adInfo: AdInfo?) {
                                if (mDialog != null) {
                                    if (mDialog!!.isShowing()) {
                                        mDialog!!.dismiss();
                                        mDialog = null
                                    }
                                }
                                Log.d("lance", "------onInterstitialAdClicked------" + adInfo!!.placementId)
                            }

                            override fun onInterstitialAdClosed(adInfo: AdInfo?) {
                                if (mDialog != null) {
                                    if (mDialog!!.isShowing()) {
                                        mDialog!!.dismiss();
                                        mDialog = null
                                    }
                                }
                                Log.d("lance", "------onInterstitialAdClosed------" + adInfo!!.placementId)

                            }

                            // A load failure only closes the dialog and logs. The user gets no
                            // message and there is no retry.
                            override fun onInterstitialAdLoadError(error: WindMillError?, placementId: String?) {

                                if (mDialog != null) {
                                    if (mDialog!!.isShowing()) {
                                        mDialog!!.dismiss();
                                        mDialog = null
                                    }
                                }
                                Log.d("lance", "------onInterstitialAdLoadError------$error:$placementId")
                            }

                            // A play failure closes the dialog and logs nothing.
                            override fun onInterstitialAdPlayError(error: WindMillError?, placementId: String?) {
                                if (mDialog != null) {
                                    if (mDialog!!.isShowing()) {
                                        mDialog!!.dismiss();
                                        mDialog = null
                                    }
                                }

                            }
                        })
                        // loadAd is called only after the listener is attached. That way the
                        // load-success callback, which is what calls show, is not missed.
                        windInterstitialAd!!.loadAd()

                    } else {
                        if (mDialog != null) {
                            if (mDialog!!.isShowing()) {
                                mDialog!!.dismiss();
                                mDialog = null
                            }
                        }
                        ToastUtils.showToastLong(context, subjects.msg)
                        UtilBox.postRecordError(context, subjects.msg)
                    }

                }
            })
    }

    /**
     * First step of an ad-task row. It fetches the ad record for task id xid, stores its slot id,
     * and passes its log_id on to goGuanggao. On success the loading dialog stays open, and
     * goGuanggao closes it.
     */
    fun getGuangGao(xid: Int) {
        var retrofitService = RetrofitManager.getInstance()
        retrofitService.getApiService().getAd(xid.toString()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<GuangGaoBean>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    if (mDialog != null) {
                        if (mDialog!!.isShowing()) {
                            mDialog!!.dismiss();
                            mDialog = null
                        }
                    }
                    UtilBox.postRecordError(context, e.message.toString())
                }

                override fun onComplete() {

                }

                override fun onNext(
                    subjects: ResponseDataBaseBean<GuangGaoBean>
                ) {
                    // On failure this is the last step, so the dialog is closed here.
                    if (subjects.code == 1) {

                        guanggaoId = subjects.data.guanggaoweiid;
                        goGuanggao(subjects.data.log_id)
                    } else {
                        if (mDialog != null) {
                            if (mDialog!!.isShowing()) {
                                mDialog!!.dismiss();
                                mDialog = null
                            }
                        }
                        ToastUtils.showToastLong(context, subjects.msg)
                        UtilBox.postRecordError(context, subjects.msg)
                    }

                }
            })
    }

    /**
     * Second step of an ad-task row. It refreshes the user info, saves "vi", and starts
     * AdUtilBox.goADjili with scene "fuli" and the log id, so the ad result is tied to this task
     * record. The callback uses type 100 to deliver the gold amount and type 3 to trigger the
     * red-packet dialog.
     */
    private fun goGuanggao(logid: String) {
        val token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "")
        val retrofitService = RetrofitManager.getInstance()
        retrofitService.getApiService().getUserInfo(token).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<NewLoginBean>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    if (mDialog != null) {
                        if (mDialog!!.isShowing()) {
                            mDialog!!.dismiss();
                            mDialog = null
                        }
                    }
                    UtilBox.postRecordError(context, e.message.toString())
                }

                override fun onComplete() {

                }

                override fun onNext(
                    subjects: ResponseDataBaseBean<NewLoginBean>
                ) {

                    // The dialog is dismissed before the code check, so both outcomes close it.
                    if (mDialog != null) {
                        if (mDialog!!.isShowing()) {
                            mDialog!!.dismiss();
                            mDialog = null
                        }
                    }

                    if (subjects.code == 1) {
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString(
                            "vi", subjects.data!!.userinfo.vi
                        )
                        AdUtilBox.goADjili(
                            subjects.data!!.userinfo.id,
                            context,
                            guanggaoId,
                            "fuli",
                            logid,
                            object : AdUtilBox.Companion.Callback {
                                override fun success(type: Int, string: String?) {

                                    // Types 0 and 1 are ignored here, and only types 3 and 100
                                    // change anything.
                                    if (type == 0) {
                                    } else if (type == 1) {
                                    } else if (type == 3) {
                                        // With a gold amount of "0" the red packet is skipped. The
                                        // amount shown is whatever was last stored, from type 100
                                        // or from postECPM. So type 100, or a finished postECPM,
                                        // needs to come before type 3 if the dialog is to show
                                        // this ad's amount.
                                        if (goldnum.equals("0")) {
                                            return
                                        }
                                        // Built with the current goldnum and a listener that
                                        // overrides nothing.
                                        DialogRedPack(
                                            context,
                                            goldnum,
                                            object : DialogRedPack.setOnDialogClickListener {

                                            })
                                    } else if (type == 100) {

                                        // For type 100 the string argument holds the amount and
                                        // must not be null, because of the !!.
                                        goldnum = string!!
                                    }
                                }
                            })
                    } else {
                        if (mDialog != null) {
                            if (mDialog!!.isShowing()) {
                                mDialog!!.dismiss();
                                mDialog = null
                            }
                        }
                        ToastUtils.showToastLong(context, subjects.msg)
                        UtilBox.postRecordError(context, subjects.msg)
                    }
                }
            })
    }

    /**
     * 补签
     */
    fun goPatchSign(date: String?) {
        // Posts a make-up sign for one date. It opens no loading dialog, and on success it shows
        // the server's message and posts "签到成功" so EventBus subscribers can refresh the sign-in
        // state.
        var entity = PatchSignReserveEntity()
        entity.date = date!!
        val retrofitService = RetrofitManager.getInstance()
        retrofitService.getApiService()
            .patchSign(entity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<String>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(context, e.message.toString())
                }

                override fun onComplete() {

                }

                override fun onNext(
                    subjects: ResponseDataBaseBean<String>
                ) {
                    if (subjects.code == 1) {
                        Toast.makeText(context, subjects.msg, Toast.LENGTH_LONG).show()

                        // goSign posts the same event text, so a subscriber cannot tell a make-up
                        // sign from a normal one.
                        EventBus.getDefault().post("签到成功")

                    } else {
                        ToastUtils.showToastLong(context, subjects.msg)
                        UtilBox.postRecordError(context, subjects.msg)
                    }

                }
            })
    }

    /**
     * 签到
     */
    fun goSign() {
        // Normal sign-in for the current user. There is no date and no ad. Results are handled as
        // in goPatchSign: the server message is shown as a toast, and success posts "签到成功".
        val retrofitService = RetrofitManager.getInstance()
        retrofitService.getApiService()
            .gosign()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<String>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(context, e.message.toString())
                }

                override fun onComplete() {

                }

                override fun onNext(
                    subjects: ResponseDataBaseBean<String>
                ) {
                    if (subjects.code == 1) {
                        Toast.makeText(context, subjects.msg, Toast.LENGTH_LONG).show()

                        EventBus.getDefault().post("签到成功")
                    } else {
                        ToastUtils.showToastLong(context, subjects.msg)
                        UtilBox.postRecordError(context, subjects.msg)
                    }
                }
            })
    }

    /**
     * Builds the two TT reward-video listeners. The load listener stores the loaded ad and shows
     * it at once. The interaction listener only logs playback and reward events, so no reward is
     * granted from here.
     */
    private fun initListeners() {
        this.mRewardVideoListener = object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String) {
                Log.i(Const.TAG, "reward load fail: errCode: $code, errMsg: $message")
                // A load failure shows a generic retry toast and keeps no state.
                ToastUtils.showToastLong(context, "广告异常，请稍后重试")
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                Log.i(Const.TAG, "reward load success")
                mTTRewardVideoAd = ad
                // The ad is shown as soon as it loads, with no wait for the cached callback.
                showRewardVideoAd();

            }

            override fun onRewardVideoCached() {
                Log.i(Const.TAG, "reward cached success")
            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd) {
                Log.i(Const.TAG, "reward cached success 2")
                // The cached callback may replace the stored ad with the instance it passes in.
                mTTRewardVideoAd = ad
            }
        }
        this.mRewardVideoAdInteractionListener = object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                Log.i(Const.TAG, "11reward show")
            }

            override fun onAdVideoBarClick() {
                Log.i(Const.TAG, "11reward click")
            }

            override fun onAdClose() {
                Log.i(Const.TAG, "reward close")
            }

            override fun onVideoComplete() {
                Log.i(Const.TAG, "11reward onVideoComplete")
            }

            override fun onVideoError() {
                Log.i(Const.TAG, "11reward onVideoError")
            }

            // Reward verification is only logged. rewardVerify and rewardAmount are not checked
            // and do not change goldnum.
            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String,
                errorCode: Int,
                errorMsg: String,
            ) {

                Log.i(Const.TAG, "11reward onRewardVerify")

            }

            override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle) {
                Log.i(Const.TAG, "11reward onRewardArrived")

            }

            override fun onSkippedVideo() {
                Log.i(Const.TAG, "11reward onSkippedVideo")

            }
        }

    }

    /**
     * Shows the stored reward video. The interaction listener must be attached before
     * showRewardVideoAd so that the show, close and reward events reach it.
     */
    private fun showRewardVideoAd() {
        if (mTTRewardVideoAd == null)
        {
            Log.i(Const.TAG, "请先加载广告或等待广告加载完毕后再调用show方法")
            return
        }
        mTTRewardVideoAd!!.setRewardAdInteractionListener(mRewardVideoAdInteractionListener)
        mTTRewardVideoAd!!.showRewardVideoAd(context)
    }


    /**
     * 上报广告展示的 eCPM 信息
     */
    fun printShowInfo(
        adInfo: AdInfo,
        transId: String,
        scene: String, //场景
        logId: String,
        reward: Boolean, //是否有奖励
        loadEcpm: String,
        adtype: String,
        uuid: String,
    ) {


        // Passes all arguments through unchanged. The extra method exists only as a second entry
        // point with the same signature.
        logEcpmInfo(adInfo, transId, scene, logId, reward, loadEcpm, adtype, uuid)
    }

    /**
     * 刷新用户信息后加密并提交 eCPM 信息
     */
    fun logEcpmInfo(
        item: AdInfo,
        transId: String,
        scene: String, //场景
        logId: String,
        reward: Boolean, //是否有奖励
        loadEcpm: String,
        adtype: String,
        uuid: String,

        ) {
        // Refreshes the user info first so the AES key input "vi" is current. It then builds an
        // ECPMBean from the ad info and the arguments, serializes it to JSON, encrypts it, encodes
        // it twice, and calls postECPM. The same time string goes inside the encrypted JSON and
        // also in the clear.
        val token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "")
        val retrofitService = RetrofitManager.getInstance()
        retrofitService.getApiService().getUserInfo(token).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<NewLoginBean>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(context, e.message.toString())
                }

                override fun onComplete() {

                }

                override fun onNext(
                    subjects: ResponseDataBaseBean<NewLoginBean>
                ) {
                    if (subjects.code == 1) {
                        // The "vi" value is written here and read back a few lines below, so the
                        // key always comes from this response and not from an older stored value.
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString("vi", subjects.data!!.userinfo.vi)
                        val ecpm_bean = ECPMBean()
                        Log.d("lance", "------onVideoAdLoadSuccess------" + item.geteCPM());
                        // 本次展示 eCPM
                        ecpm_bean.ecpm = item.geteCPM()
                        // 广告位 ID
                        ecpm_bean.prime_rit = item.placementId
                        // Unix time in whole seconds as a string. For example, 12345678 ms becomes
                        // "12345".
                        ecpm_bean.time = (System.currentTimeMillis() / 1000).toString()
                        ecpm_bean.trans_id = transId
                        // The user id here comes from MySelfInfo rather than from the user info
                        // just fetched.
                        ecpm_bean.user_id = MySelfInfo.getInstance().uid.toString()
                        //场景
                        ecpm_bean.scene = scene
                        //广告平台 id
                        ecpm_bean.ad_id = item.networkPlacementId
                        // 广告平台名
                        ecpm_bean.ad_network = item.networkName
                        //广告log_id
                        ecpm_bean.log_id = logId
                        //是否有奖励
                        ecpm_bean.isReward = reward
                        //load ecpm
                        ecpm_bean.loadEcpm = loadEcpm
                        ecpm_bean.ad_uuid = uuid
                        ecpm_bean.ad_type = adtype
                        val vi = LocalDataConfigImpl.getLocalDataConfigImpl().getString("vi", "")
                        // Gson serializes the bean's fields, so renaming an ECPMBean field changes
                        // the JSON keys the server receives.
                        val jsonStr = Gson().toJson(ecpm_bean)
                        // vi goes through AesUtil.decodeString before it is used as the key
                        // argument of cbcEncode, and the JSON string is the plaintext.
                        var data = AesUtil.cbcEncode(AesUtil.decodeString(vi), jsonStr)
                        // The encrypted text is URL-encoded and then Base64-encoded from its UTF-8
                        // bytes. Reading it therefore means Base64-decoding, then URL-decoding,
                        // then decrypting, in that order.
                        data = URLEncoder.encode(data, "UTF-8")
                        // java.util.Base64 needs API level 26 or higher on Android. getEncoder is
                        // the basic alphabet with padding, so the output can contain '+', '/' and
                        // '='.
                        val encodeBase64Url: String = Base64.getEncoder()
                            .encodeToString(data.toByteArray(StandardCharsets.UTF_8))
                        // The time is passed separately so the request carries it in the clear
                        // alongside the encrypted copy.
                        postECPM(encodeBase64Url, ecpm_bean.time)
                    } else {
                        ToastUtils.showToastLong(context, subjects.msg)
                        UtilBox.postRecordError(context, subjects.msg)
                    }
                }
            })
    }

    /**
     * 提交ECPM
     */
    private fun postECPM(
        res: String?, //加密并base64编码的信息
        time: String,  //提交时间
    ) {
        // res must not be null, because of the !!. m carries the encoded report exactly as built
        // by logEcpmInfo.
        val bean = SendEcpmBean()
        bean.m = res!!
        bean.time = time
        Log.d("提交奖励", "---------------提交-------------")
        val retrofitService = RetrofitManager.getInstance()
        retrofitService.getApiService().postEcpm(bean).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<EcpmInfo>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(context, e.message.toString())
                }

                override fun onComplete() {

                }

                override fun onNext(
                    subjects: ResponseDataBaseBean<EcpmInfo>,
                ) {
                    if (subjects.code == 1) {
                        // Stores the server's gold amount. goGuanggao's type 3 callback reads it
                        // when deciding whether to show the red packet.
                        goldnum = subjects.data!!.gold
                    } else {
                        ToastUtils.showToastLong(context, subjects.msg)
                        UtilBox.postRecordError(context, subjects.msg)
                    }
                }
            })
    }

    /**
     * Replaces the held GuangGaoBean and rebinds every row.
     */
    fun setNewData(info: GuangGaoBean) {
        this.info = info
        notifyDataSetChanged()
    }

    /**
     * Keeps the caller's list itself, not a copy, and rebinds all rows, which recomputes which
     * position counts as last. Changing that list later without notifying the adapter leaves the
     * rows out of step with it.
     */
    fun setNewData1(list1: ArrayList<FuLiListBean>) {
        contents = list1
        notifyDataSetChanged()
        Log.e("请求关闭", contents.size.toString() + "")
    }

    /**
     * The row count includes the sign-in row and the drama row, and both always come from
     * contents.
     */
    override fun getItemCount(): Int {
        return contents.size
    }

    /**
     * Looks up every child view once when the holder is created, so binding only sets text, style
     * and visibility.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val item_iv_xrfl: ImageView
        val itemxrfl_tv_title: TextView
        val itemxrfl_tv_content: TextView
        val itemxrfl_tv_btn: TextView
        val itemxrfl_tv_jb: TextView
        val itemxrfl_tv_contentred: TextView
        val rl_lqjl: RelativeLayout
        val ll_jryk: LinearLayout
        val rv_dangwei: RecyclerView

        init {
            item_iv_xrfl = view.findViewById(R.id.item_iv_xrfl)
            itemxrfl_tv_title = view.findViewById(R.id.itemxrfl_tv_title)
            itemxrfl_tv_content = view.findViewById(R.id.itemxrfl_tv_content)
            itemxrfl_tv_btn = view.findViewById(R.id.itemxrfl_tv_btn)
            itemxrfl_tv_jb = view.findViewById(R.id.itemxrfl_tv_jb)
            itemxrfl_tv_contentred = view.findViewById(R.id.itemxrfl_tv_contentred)
            rl_lqjl = view.findViewById(R.id.rl_lqjl)
            ll_jryk = view.findViewById(R.id.ll_jryk)
            rv_dangwei = view.findViewById(R.id.rv_dangwei)
        }
    }
}
