/*
 * Copies the drama a starter left in outerDrama, then asks the server for the system config and
 * for the drama's pay data. The first successful pay answer builds the SDK drama-detail widget.
 * Later answers only push a new unlocked-episode list into the existing config. Setting index
 * reports each new episode through getDetail. The many public fields and methods are shared state
 * for the listener that openPlayer builds from this activity. Every server call goes through
 * request, which observes on the main thread, so answers may touch views.
 */
package com.meldemex.hpgdj.drama

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.bean.ShortPlayPayBean
import com.meldemex.hpgdj.newactivity.bean.ShortPlayPayBean.BuyBean
import com.meldemex.hpgdj.newactivity.bean.SysConfigBean
import com.meldemex.hpgdj.newactivity.util.DialogDJRedPack
import com.meldemex.hpgdj.util.AdUtilBox
import com.meldemex.hpgdj.util.CustomProgressDialog
import com.meldemex.hpgdj.util.ToastUtils
import com.meldemex.hpgdj.util.UtilBox
import com.meldemex.hpgdj.utils.LocalDataConfigImpl
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The drama player: hosts the content SDK's drama widget with the listener DramaDetailListenerFactory
 * makes, and keeps the state those listeners read and write (overlay, episode, interstitial rule,
 * red-packet markers, pay data). Each episode reached is reported to the server (history, episodes
 * watched). Starters set outerDrama and enterFrom before starting it.
 */
class DramaDetailActivity : AppCompatActivity() {
    /**
     * Static, so they outlive any one player; onCreate copies outerDrama into drama, and a later
     * reassignment of outerDrama does not change a running player.
     */
    companion object {
        var outerDrama: DJXDrama? = null
        var enterFrom: DJXWidgetDramaDetailParams.DJXDramaEnterFrom? = null
    }

    var drama: DJXDrama? = null
    var customView: FrameLayout? = null
    var playStatus = false
    var detailConfig: DJXDramaDetailConfig? = null
    private var widget: IDJXWidget? = null
    private var recordId = ""

    /** The current episode (1-based); each new one is reported to the server. */
    var index: Int? = null
        set(value) {
            // Only a real change reports: going from 3 to 3 sends nothing, from 3 to 4 calls
            // getDetail(4), and setting null just stores it.
            val changed = value != field
            field = value
            if (changed && value != null) getDetail(value)
        }

    var chaping_shortplay = 0
    var chapingStatus = 0
    var userUUID = ""
    var userUUIDEcpm1: Long = 0
    var userUUIDEcpm2: Long = 0

    var shortplay_money = 0
    var progress: Long = 0
    var overallProgress: Long = 0
    var oneProgress: Long = 0
    var twoProgress: Long = 0
    var threeProgress: Long = 0
    var fourProgress: Long = 0
    var fiveProgress: Long = 0
    var onestatus = 0
    var twostatus = 0
    var threestatus = 0
    var fourstatus = 0
    var fivestatus = 0
    var redpackProgress = 0
    var goldnum = "0"
        set(value) {
            field = value
            // Any value other than "0" toasts, even the same amount set twice, so "0" is the way
            // to clear it silently.
            if (value != "0") ToastUtils.showToastLong(this, "红包已到账：+" + value + "金币")
        }
    var isRewardArrived = false
    private var redPackDialog: DialogDJRedPack? = null

    var dramaId: Long? = null
    var isCharge = 0
    var buyList: List<BuyBean?>? = null
    var payTimeoutBuyList: List<Int> = ArrayList()
    var chargedata: Any? = null
    var shortplay_sets = 0
    var shortplay_charge = 0
    /** Whether the next pay-data answer is applied to the player. */
    var refreshaction = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drama_detail)
        drama = outerDrama
        // Without a drama the screen closes here; the return keeps the later drama!! from
        // throwing.
        if (drama == null) {
            ToastUtils.showToastLong(this, "该剧已下架")
            finish()
            return
        }
        dramaId = drama!!.id
        // With no "id" extra the record id stays empty and is still sent with each episode report.
        recordId = intent.getStringExtra("id") ?: ""
        userUUID = LocalDataConfigImpl.getLocalDataConfigImpl().getString("useruuid", "")
        // On a failed or non-1 answer both interstitial values stay 0.
        request(RetrofitManager.getInstance().apiService.getsysConfig()) { t: ResponseDataBaseBean<SysConfigBean> ->
            if (t.code == 1) {
                chaping_shortplay = t.data.chaping_shortplay
                chapingStatus = t.data.chapingstatus
            }
        }
        // First call: builds the player when the answer arrives and shows the loading dialog
        // meanwhile.
        getShortPlayPayData(dramaId!!, true, true)
    }

    /** Asks for the drama's pay data; with refreshaction the player follows it (built on the first answer). */
    fun getShortPlayPayData(dramaId: Long, first: Boolean, showLoading: Boolean) {
        // The dialog is dismissed both on an answer and, through the failed lambda, on a network
        // error.
        val loading = if (showLoading) CustomProgressDialog.createLoadingDialog(this, "") else null
        loading?.show()
        request(RetrofitManager.getInstance().apiService.getShortPlayPayData(dramaId.toString()), { loading?.dismiss() }) { t: ResponseDataBaseBean<ShortPlayPayBean> ->
            loading?.dismiss()
            // A non-1 answer leaves all earlier pay state and refreshaction as they were.
            if (t.code != 1) {
                ToastUtils.showToastLong(this, t.msg)
                return@request
            }
            val pay = t.data
            isCharge = pay.isCharge
            buyList = pay.buyList
            // A missing list becomes empty, so the !in test in unlocked() keeps every bought
            // episode.
            payTimeoutBuyList = pay.payTimeoutBuyList ?: ArrayList()
            chargedata = pay.chargedata
            shortplay_sets = pay.shortplay_sets
            shortplay_charge = pay.shortplay_charge
            shortplay_money = pay.shortplay_money
            findViewById<View>(R.id.ll_proredpack).visibility = if (shortplay_money != 0) View.VISIBLE else View.GONE
            // A caller can set refreshaction false to skip applying exactly one successful answer;
            // it is set back to true right after.
            if (refreshaction) {
                // With no config yet, even a non-first answer builds the player; otherwise only
                // the unlocked list is updated.
                if (first || detailConfig == null) openPlayer() else detailConfig!!.unlockedEpisodes(unlocked())
            }
            refreshaction = true
        }
    }

    /** Episodes past the free ones that this user unlocked and that have not run out. */
    private fun unlocked(): List<Int> =
        buyList.orEmpty().filterNotNull().filter { it.drama_id == dramaId && it.num !in payTimeoutBuyList }.map { it.num }

    private fun openPlayer() {
        // Free episodes: all of them when there is no chargedata, else those before
        // shortplay_charge; a charge from episode 10 gives 9 free.
        val free = if (chargedata == null) drama!!.total else shortplay_charge - 1
        // The unlock-ad mode comes from the intent, defaulting to MODE_COMMON.
        val mode = intent.getSerializableExtra("key_drama_ad_mode") as DJXDramaUnlockAdMode? ?: DJXDramaUnlockAdMode.MODE_COMMON
        // The listener is built from this activity, which is how it reaches the fields above.
        detailConfig = DJXDramaDetailConfig.obtain(mode, free, DramaDetailListenerFactory(this).invoke())
            .unlockedEpisodes(unlocked())
            .hideBack(intent.getBooleanExtra("key_drama_hide_back", false))
        val params = DJXWidgetDramaDetailParams.obtain(drama, enterFrom ?: DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT, detailConfig)
        widget = DJXSdk.factory().createDramaDetail(params)
        // Allows state loss because the pay answer can arrive after the activity's state was
        // saved, where a plain commit would throw.
        supportFragmentManager.beginTransaction().replace(R.id.fl_dramadetail, widget!!.fragment).commitAllowingStateLoss()
    }

    /** Reports the episode: the server records the drama in the history and counts the episode watched. */
    private fun getDetail(num: Int) {
        // The SDK drama id and the 1-based episode go as strings; the answer goes to
        // DetailObserver.
        RetrofitManager.getInstance().apiService.getShortPlayDetail(recordId, dramaId.toString(), num.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DetailObserver())
    }

    fun goChaPing() {
        AdUtilBox.getCP(this)
    }

    /** A marker was reached: the red packet pulses, and the fifth opens the red-packet dialog. */
    fun setRedPackProgress() {
        // Below five markers nothing happens; from five on the icon pulses and the dialog opens.
        if (redpackProgress < 5) return
        // Scales the icon to 120% around its centre, 500 ms each way, reversing without end.
        val pulse = ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        pulse.duration = 500
        pulse.repeatCount = Animation.INFINITE
        pulse.repeatMode = Animation.REVERSE
        findViewById<View>(R.id.view_proredpack).startAnimation(pulse)
        // No second dialog while one is showing, and none on a finishing activity; isRewardArrived
        // is cleared for each new dialog.
        if (redPackDialog?.isShowing != true && !isFinishing) {
            isRewardArrived = false
            redPackDialog = DialogDJRedPack(this, shortplay_money.toString())
            redPackDialog!!.show()
        }
    }

    override fun onDestroy() {
        // The SDK widget and the dialog are released before the activity goes.
        widget?.destroy()
        redPackDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Subscribes on the io scheduler and delivers on the main thread; each emission goes to next,
     * an error runs failed first and then posts the message through UtilBox.postRecordError.
     */
    private fun <T : Any> request(o: Observable<T>, failed: () -> Unit = {}, next: (T) -> Unit) {
        o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<T> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: T) = next(t)
            override fun onError(e: Throwable) {
                failed()
                UtilBox.postRecordError(this@DramaDetailActivity, e.message.toString())
            }
            override fun onComplete() {}
        })
    }
}
