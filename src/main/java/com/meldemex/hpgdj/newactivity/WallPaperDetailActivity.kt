/*
 * Shows a full-screen, swipeable pager of wallpapers; users can collect or uncollect a wallpaper
 * and save it to the gallery after watching a rewarded ad. The caller fills the static datainfo
 * list and passes the starting index, changjing and page as intent extras. The selected item is
 * tracked in position, and every collect and save call reads list[position]. Near the end of the
 * list, the next page is fetched and appended to the same list. A save runs as a chain of calls:
 * getGuangGao, then goGuangGao, then goADjili, then the reward callback, then
 * requestManagerPermission.
 */
package com.meldemex.hpgdj.newactivity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.bean.Const
import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import com.meldemex.hpgdj.model.MySelfInfo
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.adapter.WallPaperDetailAdapter1
import com.meldemex.hpgdj.newactivity.bean.CollectionBean
import com.meldemex.hpgdj.newactivity.bean.GuangGaoBean
import com.meldemex.hpgdj.newactivity.bean.NewLoginBean
import com.meldemex.hpgdj.newactivity.bean.RecordErrorEntity
import com.meldemex.hpgdj.newactivity.bean.WallPaperListBean
import com.meldemex.hpgdj.newactivity.util.CountDownTimerUtils1
import com.meldemex.hpgdj.newactivity.util.ImageSaver
import com.meldemex.hpgdj.util.AppUtils
import com.meldemex.hpgdj.util.ToastUtils
import com.meldemex.hpgdj.util.UtilBox
import com.meldemex.hpgdj.utils.LocalDataConfigImpl
import com.windmill.sdk.WindMillError
import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.reward.WMRewardAd
import com.windmill.sdk.reward.WMRewardAdListener
import com.windmill.sdk.reward.WMRewardAdRequest
import com.windmill.sdk.reward.WMRewardInfo
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID

class WallPaperDetailActivity : BaseActivity() {
    /**
     * Assigned in initData. setListener registers a tap listener on it, so initData must run first
     * or lateinit access throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: WallPaperDetailAdapter1
    /**
     * After initView this is the same ArrayList object as datainfo, not a copy, so items appended
     * by the load methods also appear in datainfo.
     */
    private var list = ArrayList<WallPaperListBean>()
    /**
     * Starting item from the "index" extra; it is used only to seed position and the pager's first
     * page.
     */
    private var index = 0
    /**
     * Index of the selected page, kept current by onPageSelected. The collect toggle, its
     * callbacks and the image save all read list[position] at the moment they run.
     */
    private var position = 0
    /**
     * Last page number requested, sent to the server as a string. It is incremented before each
     * load and decremented on every failure path.
     */
    private var page = 0
    /**
     * 0 selects getBizhi for paging and the id field for collection calls; any other value selects
     * getcollection_list and the bizhi_id field.
     */
    private var changjing = 0
    /**
     * Flips on every image tap: when true the next tap hides pop_rv_wallpaper, and when false it
     * shows it again.
     */
    private var status = true

    /**
     * A new instance is built for each download in goADjili; the show call inside the load
     * callback reads this field.
     */
    private var windRewardedVideoAd: WMRewardAd? = null

    /**
     * Draws the layout behind a transparent status bar with dark icons, then reads the extras.
     * Each missing extra defaults to 0.
     */
    override fun initView(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        setContentView(R.layout.activity_wallpaperdetail)
        // datainfo must already hold the wallpapers; if it is empty, initData's list[position]
        // throws IndexOutOfBoundsException.
        list = datainfo
        index = intent.getIntExtra("index", 0)
        position = index
        changjing = intent.getIntExtra("changjing", 0)
        page = intent.getIntExtra("page", 0)
    }

    companion object {
        private const val TAG = "WallPaperDetailActivity"
        /**
         * Static handoff from the starting screen, written before this activity is launched and
         * read once in initView.
         */
        var datainfo = ArrayList<WallPaperListBean>()
    }

    /**
     * Sets the collect icon for the starting item, then builds the pager and its page listener.
     */
    override fun initData() {
        // is_collection 0 shows weishoucang and any other value shows yishoucang; onPageSelected
        // and both collection callbacks use the same mapping.
        if (list[position].is_collection == 0) {
            findViewById<ImageView>(R.id.btn_wallpaper_shoucang).setBackgroundResource(R.mipmap.weishoucang)
        } else {
            findViewById<ImageView>(R.id.btn_wallpaper_shoucang).setBackgroundResource(R.mipmap.yishoucang)
        }
        adapter = WallPaperDetailAdapter1(this, list)
        findViewById<ViewPager>(R.id.vp_wallpaper).adapter = adapter
        findViewById<ViewPager>(R.id.vp_wallpaper).currentItem = index
        // The listener is attached after currentItem is set, so the starting page does not reach
        // onPageSelected; that is why initView seeds position from index.
        findViewById<ViewPager>(R.id.vp_wallpaper).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The parameter shadows the field, so the field is written through the qualified
                // this.
                this@WallPaperDetailActivity.position = position
                if (list[position].is_collection == 0) {
                    findViewById<ImageView>(R.id.btn_wallpaper_shoucang).setBackgroundResource(R.mipmap.weishoucang)
                } else {
                    findViewById<ImageView>(R.id.btn_wallpaper_shoucang).setBackgroundResource(R.mipmap.yishoucang)
                }
                // Load the next page when the second-to-last item is reached
                if (position == list.size - 2) {
                    // The page is advanced before the request and stepped back when the server
                    // returns an empty list, an error or the request fails, so no page is skipped.
                    ++page

                    // Example: with 20 items, selecting index 18 requests the next page; once 20
                    // more arrive, the trigger moves to index 38. After a failed load, reaching
                    // index 18 again retries the same page.
                    if (changjing == 0) {
                        loadMore()
                    } else {
                        CollectionLoadMore()
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * Same flow as loadMore, but it pages the collection list; it runs when changjing is not 0.
     */
    private fun CollectionLoadMore() {
        RetrofitManager.getInstance().apiService
            .getcollection_list(page.toString() + "")
            .subscribeOn(Schedulers.io())  //订阅事件发生的线程 IO操作 RxJava线程调度器
            .observeOn(AndroidSchedulers.mainThread()) //观察者观察事件被处理的线程
            .subscribe(object : Observer<ResponseDataBaseBean<ArrayList<WallPaperListBean>>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(value: ResponseDataBaseBean<ArrayList<WallPaperListBean>>) {
                    if (value.code == 1) {
                        if (value.data.size > 0) {
                            // Items are appended to the shared list before the adapter is handed
                            // it again, so earlier pages keep their positions.
                            list.addAll(value.data)
                            adapter.setNewData(list)
                        } else {
                            ToastUtils.showToastLong(mContext, "没有更多数据")
                            --page
                        }
                    } else {
                        --page
                        ToastUtils.showToastLong(this@WallPaperDetailActivity, value.msg)
                        UtilBox.postRecordError(this@WallPaperDetailActivity, value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    --page
                    UtilBox.postRecordError(this@WallPaperDetailActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Fetches page number page from getBizhi on the IO scheduler and handles the result on the
     * main thread. Code 1 with data appends; an empty list, another code or an error decrements
     * page.
     */
    private fun loadMore() {
        RetrofitManager.getInstance().apiService
            .getBizhi(page.toString() + "")
            .subscribeOn(Schedulers.io())  //订阅事件发生的线程 IO操作 RxJava线程调度器
            .observeOn(AndroidSchedulers.mainThread()) //观察者观察事件被处理的线程
            .subscribe(object : Observer<ResponseDataBaseBean<ArrayList<WallPaperListBean>>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(value: ResponseDataBaseBean<ArrayList<WallPaperListBean>>) {
                    if (value.code == 1) {
                        if (value.data.size > 0) {
                            list.addAll(value.data)
                            adapter.setNewData(list)
                        } else {
                            ToastUtils.showToastLong(this@WallPaperDetailActivity, "没有更多数据")
                            --page
                        }
                    } else {
                        --page
                        ToastUtils.showToastLong(this@WallPaperDetailActivity, value.msg)
                        UtilBox.postRecordError(this@WallPaperDetailActivity, value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    --page
                    UtilBox.postRecordError(this@WallPaperDetailActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.btn_wallpaper_shoucang).setOnClickListener {
            // Logged-in users toggle the collection state of the current item based on its
            // is_collection flag; other users are sent to the login screen.
            if (AppUtils.isLogin()) {
                if (list[position].is_collection == 0) {
                    goCollection()
                } else {
                    cancelCollection()
                }
            } else {
                // Request code 200 is the login's; the all-files permission screen has its own
                // (201), so returning from login does not open that screen.
                startActivityForResult(
                    Intent(this@WallPaperDetailActivity, NewLoginActivity::class.java), 200)
            }
        }
        findViewById<ImageView>(R.id.wallpaper_back).setOnClickListener { finish() }
        // A download starts the ad chain rather than saving directly; the image is saved only from
        // the reward callback.
        findViewById<TextView>(R.id.download_wallpaper_btn).setOnClickListener {
            getGuangGao()
        }

        // Tapping the image hides or restores the overlay panel.
        adapter.setOnItemClickListener1(object : WallPaperDetailAdapter1.OnItemClickListener {
            override fun onItemClick(
                v: View?,
                pos: Int
            ) {
                if (status) {
                    status = false
                    findViewById<LinearLayout>(R.id.pop_rv_wallpaper).setVisibility(View.GONE)
                } else {
                    status = true
                    findViewById<LinearLayout>(R.id.pop_rv_wallpaper).setVisibility(View.VISIBLE)
                }
            }
        })
    }

    /**
     * Removes the current item from the collection. The id sent is id when changjing is 0 and
     * bizhi_id otherwise, matching what the paging endpoints return.
     */
    private fun cancelCollection() {
        showLoading()
        val collectionBean = CollectionBean()
        if (changjing == 0) {
            collectionBean.setBizhi_id(list[position].id)
        } else {
            collectionBean.setBizhi_id(list[position].bizhi_id)
        }
        RetrofitManager.getInstance().apiService
            .cancel(collectionBean)
            .subscribeOn(Schedulers.io()) //订阅事件发生的线程 IO操作 RxJava线程调度器
            .observeOn(AndroidSchedulers.mainThread()) //观察者观察事件被处理的线程
            .subscribe(object : Observer<ResponseDataBaseBean<String?>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(value: ResponseDataBaseBean<String?>) {
                    dismissLoading()
                    // The flag and icon change only on code 1; on any other code or an error, both
                    // keep their previous state.
                    if (value.code == 1) {
                        ToastUtils.showToastLong(mContext, "取消收藏")
                        list[position].is_collection = 0
                        findViewById<ImageView>(R.id.btn_wallpaper_shoucang).setBackgroundResource(R.mipmap.weishoucang)
                    } else {
                        ToastUtils.showToastLong(this@WallPaperDetailActivity, value.msg)
                        UtilBox.postRecordError(this@WallPaperDetailActivity, value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    dismissLoading()
                    UtilBox.postRecordError(this@WallPaperDetailActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Mirrors cancelCollection with the collection endpoint, and sets is_collection to 1 on
     * success.
     */
    private fun goCollection() {
        showLoading()
        val collectionBean = CollectionBean()
        if (changjing == 0) {
            collectionBean.setBizhi_id(list[position].id)
        } else {
            collectionBean.setBizhi_id(list[position].bizhi_id)
        }
        RetrofitManager.getInstance().apiService
            .collection(collectionBean)
            .subscribeOn(Schedulers.io()) //订阅事件发生的线程 IO操作 RxJava线程调度器
            .observeOn(AndroidSchedulers.mainThread()) //观察者观察事件被处理的线程
            .subscribe(object : Observer<ResponseDataBaseBean<String?>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(value: ResponseDataBaseBean<String?>) {
                    dismissLoading()
                    if (value.code == 1) {
                        ToastUtils.showToastLong(mContext, "收藏成功")
                        list[position].is_collection = 1
                        findViewById<ImageView>(R.id.btn_wallpaper_shoucang).setBackgroundResource(R.mipmap.yishoucang)
                    } else {
                        ToastUtils.showToastLong(this@WallPaperDetailActivity, value.msg)
                        UtilBox.postRecordError(this@WallPaperDetailActivity, value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    dismissLoading()
                    UtilBox.postRecordError(this@WallPaperDetailActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Looks up the ad slot; on code 1 it passes the slot id and countdown seconds to goGuangGao.
     */
    private fun getGuangGao() {
        // The loading dialog shown here is dismissed by the ad callbacks, or where this request or
        // the user-info request fails.
        showLoading()
        RetrofitManager.getInstance().apiService
            .getguanggaowei("4", Const.GuanggaoweiC)
            .subscribeOn(Schedulers.io()) //订阅事件发生的线程 IO操作 RxJava线程调度器
            .observeOn(AndroidSchedulers.mainThread()) //观察者观察事件被处理的线程
            .subscribe(object : Observer<ResponseDataBaseBean<GuangGaoBean>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(value: ResponseDataBaseBean<GuangGaoBean>) {
                    if (value.code == 1) {
                        goGuangGao(value.data.guanggaoweiid, value.data.timer)
                    } else {
                        dismissLoading()
                        ToastUtils.showToastLong(this@WallPaperDetailActivity, value.msg)
                        UtilBox.postRecordError(this@WallPaperDetailActivity, value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    dismissLoading()
                    UtilBox.postRecordError(this@WallPaperDetailActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Starts an optional countdown on the download button, then fetches the user info needed to
     * sign the ad request.
     */
    private fun goGuangGao(
        guanggaoId: String,
        timer: String
    ) {
        // timer is in seconds and must hold only digits, since toLong throws on anything else.
        // Example: "5" gives a 5000 ms countdown ticking every 1000 ms.
        if (timer != "") {
            val mCountDownTimerUtils = CountDownTimerUtils1(
                findViewById<TextView>(R.id.download_wallpaper_btn), timer.toLong() * 1000,
                1000)
            mCountDownTimerUtils.start()
        }
        // An empty string is sent when no token is stored.
        val token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "")
        RetrofitManager.getInstance().apiService
            .getUserInfo(token)
            .subscribeOn(Schedulers.io()) //订阅事件发生的线程 IO操作 RxJava线程调度器
            .observeOn(AndroidSchedulers.mainThread()) //观察者观察事件被处理的线程
            .subscribe(object : Observer<ResponseDataBaseBean<NewLoginBean>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(value: ResponseDataBaseBean<NewLoginBean>) {
                    if (value.code == 1) {
                        // vi is stored before goADjili runs, because goADjili reads it back to
                        // build the sign.
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString("vi", value.data.getUserinfo().vi)

                        goADjili(value.data.getUserinfo().id, guanggaoId)
                    } else {
                        dismissLoading()
                        ToastUtils.showToastLong(this@WallPaperDetailActivity, value.msg)
                        UtilBox.postRecordError(this@WallPaperDetailActivity, value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    dismissLoading()
                    UtilBox.postRecordError(this@WallPaperDetailActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Builds and loads a rewarded ad for the slot, with a fresh UUID and a sign attached as extra
     * request data.
     */
    private fun goADjili(
        userId: Int?,
        guanggaoId: String
    ) {
        // A new UUID per call, so every ad request carries a distinct ad_uuid.
        val uuid: UUID = UUID.randomUUID()
        // 强制刷新广告请求创建新的 WMRewardAd 对象
        windRewardedVideoAd = null
        val map = HashMap<String?, Any?>()
        // The sign is the MD5 of the user id text followed by the stored vi. Example: id 42 and vi
        // "abc" hash "42abc". A null id becomes the text "null".
        val sign = UtilBox.MD5(
            userId.toString() +
                    LocalDataConfigImpl.getLocalDataConfigImpl().getString("vi", ""), "UTF-8")
        map["sign"] = sign
        map["channelid"] = "yingyongbao"
        map["ad_uuid"] = uuid.toString()
        // The user id passed here comes from MySelfInfo, not from the userId argument used in the
        // sign.
        val request: WMRewardAdRequest = WMRewardAdRequest(guanggaoId,
            MySelfInfo.getInstance().getUid().toString() + "", map)
        windRewardedVideoAd = WMRewardAd(this, request)
        // The listener is registered before loadAd at the end of this method, so the load
        // callbacks have a receiver.
        windRewardedVideoAd!!.setRewardedAdListener(object : WMRewardAdListener {
            override fun onVideoAdLoadSuccess(placementId: String) {
                dismissLoading()
                Log.d("lance", "------onVideoAdLoadSuccess------$placementId")
                val parameters = HashMap<String, Any>()
                parameters["scene_id"] = ""
                parameters["scene_desc"] = ""
                // The ad is shown only if the instance reports ready; otherwise the load ends with
                // just a log line.
                if (windRewardedVideoAd != null && windRewardedVideoAd!!.isReady()) {
                    // 展示广告成功缓存 展示广告
                    windRewardedVideoAd!!.show(
                        this@WallPaperDetailActivity,
                        parameters
                    );
                } else {
                    // 展示广告失败本次缓存无广告
                    Log.d("lance", "------Ad is not Ready------")
                }
            }
            // Each play callback dismisses the loading dialog, whichever one fires first.
            override fun onVideoAdPlayStart(adInfo: AdInfo) {
                Log.d("lance", "------onVideoAdPlayStart------" + adInfo.placementId)
                dismissLoading()
            }

            override fun onVideoAdPlayEnd(adInfo: AdInfo) {
                Log.d("lance", "------onVideoAdPlayEnd------" + adInfo.placementId)
                dismissLoading()
            }

            override fun onVideoAdPlayError(windMillError: WindMillError, s: String) {
                Log.d("lance", "------onVideoAdPlayError------$windMillError:$s")
                dismissLoading()
            }

            override fun onVideoAdClicked(adInfo: AdInfo) {
                Log.d("lance", "------onVideoAdClicked------" + adInfo.placementId)
                dismissLoading()
            }

            override fun onVideoAdClosed(adInfo: AdInfo) {
                Log.d("lance", "------onVideoAdClosed------" + adInfo.placementId)
                dismissLoading()
            }

            override fun onVideoRewarded(adInfo: AdInfo, wmRewardInfo: WMRewardInfo) {
                dismissLoading()
                Log.d("lance", ("------onVideoRewarded------" + wmRewardInfo.toString()) + ":" + adInfo.placementId)

                // The image is saved only after the reward callback. On Android 11 and later
                // without all-files access, the user is sent to settings first, and the save
                // happens on coming back through onActivityResult with access granted.
                requestManagerPermission()
            }

            // Reports the SDK error through this class's postRecordError rather than UtilBox, then
            // tells the user the ad failed to load.
            override fun onVideoAdLoadError(windMillError: WindMillError, s: String) {
                Log.d("lance", "------onVideoAdLoadError------$windMillError:$s")
                dismissLoading()
                postRecordError(windMillError)
                ToastUtils.showToastLong(
                    mContext, "广告加载失败")
            }
        })
        windRewardedVideoAd!!.loadAd()
    }

    /**
     * Posts the SDK error's text to recordError. A null error is sent as the text "null". If the
     * post itself fails, the failure is passed to UtilBox.postRecordError.
     */
    private fun postRecordError(windMillError: WindMillError?) {
        val errorEntity = RecordErrorEntity()
        errorEntity.errorStr = windMillError.toString()
        RetrofitManager.getInstance().apiService
            .recordError(errorEntity)
            .subscribeOn(Schedulers.io()) //订阅事件发生的线程 IO操作 RxJava线程调度器
            .observeOn(AndroidSchedulers.mainThread()) //观察者观察事件被处理的线程
            .subscribe(object : Observer<ResponseDataBaseBean<String?>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(value: ResponseDataBaseBean<String?>) {
                    // Only non-success codes are surfaced; a successful post is silent.
                    if (!(value.code == 1)) {
                        ToastUtils.showToastLong(this@WallPaperDetailActivity, value.msg)
                        UtilBox.postRecordError(this@WallPaperDetailActivity, value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@WallPaperDetailActivity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * Only request code 201 is handled; the login result (200) and any other code fall through
     * with no action.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // On returning from the all-files settings screen with access granted, the rewarded
            // image is saved; without it, nothing is saved.
            201 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//这个是Android11之后的权限代码
                // Re-entering requestManagerPermission with access now granted takes its save
                // branch, so the save code lives in one place.
                if (Environment.isExternalStorageManager()) {
                    requestManagerPermission()
                }
            }
        }
    }

    /**
     * On Android 11 and later, a save needs all-files access: without it, the system settings page
     * opens with request code 201; with it, the image is saved at once. Earlier versions save
     * directly, with no permission check here.
     */
    private fun requestManagerPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //先判断有没有权限
            if (!Environment.isExternalStorageManager()) {
                val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                // The package Uri opens the settings page for this app only, not the general list.
                intent.data = Uri.parse("package:" + mContext.packageName)
                startActivityForResult(intent, 201)
            } else {
                // Saves the currently selected wallpaper's img_url. The file name is the current
                // epoch milliseconds plus ".jpg", so each save gets a new name unless two happen
                // in the same millisecond.
                ImageSaver.saveImageToGallery(this@WallPaperDetailActivity, list[position].img_url,
                    System.currentTimeMillis().toString() + ".jpg",
                    object : ImageSaver.Callback {
                        override fun onSuccess(imagePath: String) {
                            Log.e("保存成功", imagePath)
                        }

                        override fun onError(errorMessage: String) {
                            Log.e("保存失败", errorMessage)
                        }
                    })
            }
        } else {
            // Below Android 11 the same save runs with no all-files check; results are only
            // logged.
            ImageSaver.saveImageToGallery(this@WallPaperDetailActivity, list[position].img_url,
                System.currentTimeMillis().toString() + ".jpg",
                object : ImageSaver.Callback {
                    override fun onSuccess(imagePath: String) {
                        Log.e("保存成功", imagePath)
                    }

                    override fun onError(errorMessage: String) {
                        Log.e("保存失败", errorMessage)
                    }
                })
        }
    }
}
