/*
 * Shows the user's team screen with two paged lists, one of SubGoldBean records and one of
 * PromoBean users, each inside its own pull-to-refresh layout and switched by two tab labels.
 * initData starts the system config, user info and first SubGold page requests, then binds each
 * RecyclerView to its adapter and to a scroll listener that asks for the next page once the last
 * row is visible after a downward scroll. Every request runs on the IO scheduler and reports on
 * the main thread, where the page callbacks replace or extend the backing list and hand it to the
 * adapter. A single mcurrentState is shared by both lists, so a refresh or page load on either one
 * blocks refresh and load-more on both until its callback sets it back to NONE. The user info
 * response picks which panel is visible and stores the promo code and URL that the QR dialog
 * encodes.
 */
package com.meldemex.hpgdj.newactivity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.adapter.MyTeamSYAdapter
import com.meldemex.hpgdj.newactivity.adapter.MyTeamYHAdapter
import com.meldemex.hpgdj.newactivity.bean.NewLoginBean
import com.meldemex.hpgdj.newactivity.bean.PromoBean
import com.meldemex.hpgdj.newactivity.bean.SubGoldBean
import com.meldemex.hpgdj.newactivity.bean.SysConfigBean
import com.meldemex.hpgdj.newactivity.util.DialogErWeiMaName
import com.meldemex.hpgdj.util.GlideUtil
import com.meldemex.hpgdj.util.ToastUtils
import com.meldemex.hpgdj.util.UtilBox
import com.meldemex.hpgdj.utils.LocalDataConfigImpl

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Hashtable

import kotlin.jvm.JvmStatic

class MyTeamActivity: BaseActivity() {
    /**
     * Bound to rv_myteam in initData and fed list; every SubGold response passes it the current
     * list through setNewData.
     */
    var adapter: MyTeamSYAdapter? = null
    /**
     * Bound to rv_myteamtgyh and fed list1; every Promo response passes it the current list1.
     */
    var adaptertem: MyTeamYHAdapter? = null
    private var index = 0
    /**
     * Set to 1 by a downward scroll of rv_myteam and cleared when a page is requested, so an idle
     * at the bottom without a new downward scroll does not ask again.
     */
    private var hdstatus = 0
    private var hdstatus1 = 0
    /**
     * Adapter position of the last visible row in rv_myteam, updated on every scroll and read when
     * scrolling stops.
     */
    private var lastVisibleItem = 0
    private var lastVisibleItem1 = 0
    /**
     * Copy of the user's agent_switch; 1 shows the team panel, anything else shows the ll_kaitong
     * panel.
     */
    private var status = 0
    private var list: ArrayList<SubGoldBean> = arrayListOf()
    private var list1: ArrayList<PromoBean> = arrayListOf()
    /**
     * Promo code and registration URL from the user info response; goErweima joins them as the QR
     * payload, and both stay empty until that response arrives with code 1.
     */
    private var code = ""
    private var register_code_url = ""
    /**
     * One-based page numbers for the SubGold and Promo requests; refresh and tab clicks reset them
     * to 1, load-more adds 1 and an empty or failed extra page takes the 1 back.
     */
    private var page = 1
    private var pageteam = 1
    /**
     * NONE means idle, LOADING means a pull-to-refresh is running and MORE means a next page is
     * running; the callbacks use it to pick between clearing, replacing and appending.
     */
    private enum class LOADSTATE {NONE, LOADING, MORE}
    //当前的状态
    private var mcurrentState = LOADSTATE.NONE
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_myteam)
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "我的团队"
        //刷新监听事件
        findViewById<SwipeRefreshLayout>(R.id.myteamtgyh_refresh).setColorSchemeColors(resources.getColor(R.color.chart_color)) //设置进度条颜色
        findViewById<SwipeRefreshLayout>(R.id.myteamtgyh_refresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A pull while any request of either list is running asks for nothing; LOADING
                // makes the response clear the list before it replaces it.
                if (mcurrentState == LOADSTATE.NONE) {
                    mcurrentState = LOADSTATE.LOADING
                    this@MyTeamActivity.page = 1
                    getSubGoldInfo()
                }
            }
        })

        findViewById<SwipeRefreshLayout>(R.id.myteamtgyh_refreshgyh).setColorSchemeColors(resources.getColor(R.color.chart_color)) //设置进度条颜色
        findViewById<SwipeRefreshLayout>(R.id.myteamtgyh_refreshgyh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Same guard as the first layout, but it reloads the Promo list from pageteam 1.
                if (mcurrentState == LOADSTATE.NONE) {
                    mcurrentState = LOADSTATE.LOADING
                    this@MyTeamActivity.pageteam = 1
                    getPromoInfo()
                }
            }
        })
    }

    override fun initData() {
        // The three requests are only started here; their callbacks run later on the main thread
        // after initData returns, so adapter is already assigned when the first page arrives.
        getSys()
        // 请求接口获取数据列表数据....
        getUserInfo()
        getSubGoldInfo()
        var manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        val recycler = findViewById<RecyclerView>(R.id.rv_myteam)
        recycler.setLayoutManager(manager)
        // The adapter starts with the empty list; later responses may replace list with the
        // response's own list and pass that one in.
        adapter = MyTeamSYAdapter(mContext, list)
        recycler.adapter = adapter

        var manager1 = LinearLayoutManager(mContext)
        manager1.orientation = LinearLayoutManager.VERTICAL
        val recycler1 = findViewById<RecyclerView>(R.id.rv_myteamtgyh)
        recycler1.setLayoutManager(manager1)
        adaptertem = MyTeamYHAdapter(mContext, list1)
        recycler1.adapter = adaptertem
        //设置滚动监听
        findViewById<RecyclerView>(R.id.rv_myteam).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Example: with 10 rows, the last visible position 9 gives itemCount 10, equal to
                // the adapter count, so page 1 becomes page 2 if a downward scroll happened and
                // nothing is loading.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val itemCount: Int = lastVisibleItem + 1
                    if (itemCount == adapter!!.getItemCount() && hdstatus == 1) {
                        // No page is asked for while a refresh or another page is still loading.
                        if (mcurrentState == LOADSTATE.NONE) {
                            mcurrentState = LOADSTATE.MORE
                            hdstatus = 0
                            page = page + 1
                            getSubGoldInfo()
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only a positive dy (content moving up, user scrolling down) arms the next-page
                // request; upward scrolls leave the flag as it is.
                if (dy > 0) {
                    hdstatus = 1
                }
                // Read from the layout manager on every scroll event so the idle check uses the
                // position where scrolling stopped.
                lastVisibleItem = manager.findLastVisibleItemPosition()
            }
        })

        //设置滚动监听
        findViewById<RecyclerView>(R.id.rv_myteamtgyh).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val itemCount: Int = lastVisibleItem1 + 1
                    // Same bottom check as rv_myteam, using lastVisibleItem1, hdstatus1 and
                    // pageteam for the Promo list.
                    if (itemCount == adaptertem!!.getItemCount() && hdstatus1 == 1) {
                        if (mcurrentState == LOADSTATE.NONE) {
                            mcurrentState = LOADSTATE.MORE
                            hdstatus1 = 0
                            pageteam = pageteam + 1
                            getPromoInfo()
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {
                    hdstatus1 = 1
                }
                lastVisibleItem1 = manager1.findLastVisibleItemPosition()
            }
        })
    }

    private fun getSubGoldInfo() {
        showLoading()
        // Asks for the SubGold records of the current page; page is sent as a string.
        RetrofitManager.getInstance().apiService.getSubGold(page.toString()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object: Observer<ResponseDataBaseBean<java.util.ArrayList<SubGoldBean>>> {
                override fun onSubscribe(d: Disposable) {
                    // Each subscription is collected in the inherited disposables collection.
                    disposables.add(d)
                }

                override fun onNext(t: ResponseDataBaseBean<ArrayList<SubGoldBean>>) {
                    dismissLoading()
                    // Only code 1 is treated as success; every other code goes to the error branch
                    // below.
                    if (t.code == 1) {
                        //刷新时清空list
                        if (mcurrentState == LOADSTATE.LOADING) {
                            // A refresh empties the old list first; the replace branch below then
                            // swaps in the response's list.
                            list.clear()
                        }
                        if (findViewById<SwipeRefreshLayout>(R.id.myteamtgyh_refresh).isRefreshing()) {
                            findViewById<SwipeRefreshLayout>(R.id.myteamtgyh_refresh).isRefreshing = false
                        }
                        //加载更多
                        if (mcurrentState == LOADSTATE.MORE) {
                            if (t.data.size > 0) {
                                list.addAll(t.data)
                                adapter!!.setNewData(list)
                            } else {
                                ToastUtils.showToastLong(mContext, "没有更多数据")
                                page -= 1
                            }
                        } else {
                            // Covers NONE and LOADING: the first load, a tab switch and a refresh
                            // all show only the response's rows, and later pages are appended to
                            // this new list.
                            list = t.data
                            adapter!!.setNewData(list)
                        }
                        // Reset after every successful response so the refresh and load-more
                        // guards accept the next request.
                        mcurrentState = LOADSTATE.NONE
                    } else {
                        // When the code is not 1, a failed page is asked for again next time, the
                        // state goes back to NONE and the refresh spinner stops.
                        if (mcurrentState == LOADSTATE.MORE) page -= 1
                        mcurrentState = LOADSTATE.NONE
                        findViewById<SwipeRefreshLayout>(R.id.myteamtgyh_refresh).isRefreshing = false
                        Log.e("", t.msg)
                        ToastUtils.showToastLong(this@MyTeamActivity, t.msg)
                        UtilBox.postRecordError(this@MyTeamActivity, t.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    dismissLoading()
                    // A network failure undoes the page increment of a load-more and stops the
                    // spinner, the same as a response whose code is not 1.
                    if (mcurrentState == LOADSTATE.MORE) page -= 1
                    mcurrentState = LOADSTATE.NONE
                    findViewById<SwipeRefreshLayout>(R.id.myteamtgyh_refresh).isRefreshing = false
                    UtilBox.postRecordError(this@MyTeamActivity, e.message.toString())
                }

                override fun onComplete() {
                }

            })
    }


    private fun getUserInfo() {
        showLoading()
        // The token saved under "token" is sent as is; an empty string is used when none is
        // stored.
        var token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "")
        RetrofitManager.getInstance().apiService.getUserInfo(token).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object: Observer<ResponseDataBaseBean<NewLoginBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(t: ResponseDataBaseBean<NewLoginBean>) {
                    dismissLoading()
                    if (t.code == 1) {
                        status = t?.data!!.userinfo.agent_switch
                        // Stored for goErweima; the QR code can only carry them after this
                        // response has arrived with code 1.
                        code = t.data.userinfo.promocode
                        register_code_url = t.data.userinfo.register_code_url
                        // With agent_switch 1 the team lists and the allText button, whose click
                        // opens the QR code, are shown and ll_kaitong is hidden; any other value
                        // does the reverse.
                        if (status == 1) {
                            findViewById<LinearLayout>(R.id.ll_myteam).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_kaitong).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.allText).visibility = View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.ll_myteam).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_kaitong).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.allText).visibility = View.GONE
                        }
                    } else {
                        ToastUtils.showToastLong(this@MyTeamActivity, t.msg)
                        UtilBox.postRecordError(this@MyTeamActivity, t.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    dismissLoading()
                    UtilBox.postRecordError(this@MyTeamActivity, e.message.toString())
                }

                override fun onComplete() {
                }

            })
    }

    private fun getSys() {
        // Loads the system config only to show its kefulinkimg image in im_lxkfkt; there is no
        // loading indicator for this call.
        RetrofitManager.getInstance().apiService.getsysConfig().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseDataBaseBean<SysConfigBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(t: ResponseDataBaseBean<SysConfigBean>) {
                    if (t.code == 1) {
                        GlideUtil.loadImg(
                            this@MyTeamActivity,
                            findViewById<ImageView>(R.id.im_lxkfkt),
                            t.data.kefulinkimg
                        )
                    } else {
                        ToastUtils.showToastLong(this@MyTeamActivity, t.msg)
                        UtilBox.postRecordError(this@MyTeamActivity, t.msg)
                    }
                }

                // Failures are only recorded; the image view keeps whatever the layout gives it.
                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@MyTeamActivity, e.message.toString())
                }

                override fun onComplete() {
                }

            })
    }

    override fun setListener() {
        val allBack = findViewById<LinearLayout>(R.id.allBack)
        allBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        findViewById<TextView>(R.id.tv_syjl).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The chosen tab turns dark and the other grey, and only the chosen list's refresh
                // layout stays visible.
                findViewById<TextView>(R.id.tv_syjl).setTextColor(Color.parseColor("#FF333333"))
                findViewById<TextView>(R.id.tv_tgyh).setTextColor(Color.parseColor("#999999"))
                findViewById<SwipeRefreshLayout>(R.id.myteamtgyh_refreshgyh).setVisibility(View.GONE)
                findViewById<SwipeRefreshLayout>(R.id.myteamtgyh_refresh).setVisibility(View.VISIBLE)
                // Switching tabs restarts at page 1 in state NONE, even while the other list is
                // loading. The response takes the replace branch, so the old rows are dropped even
                // though the list is not cleared first.
                mcurrentState = LOADSTATE.NONE
                index = 0
                page = 1
                getSubGoldInfo()
            }
        })

        findViewById<TextView>(R.id.tv_tgyh).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<TextView>(R.id.tv_tgyh).setTextColor(Color.parseColor("#FF333333"))
                findViewById<TextView>(R.id.tv_syjl).setTextColor(Color.parseColor("#999999"))
                findViewById<SwipeRefreshLayout>(R.id.myteamtgyh_refreshgyh).setVisibility(View.VISIBLE)
                findViewById<SwipeRefreshLayout>(R.id.myteamtgyh_refresh).setVisibility(View.GONE)
                // Mirror of the first tab: it forces NONE, sets index to 1 and reloads the Promo
                // list from pageteam 1.
                mcurrentState = LOADSTATE.NONE
                index = 1
                pageteam = 1
                getPromoInfo()
            }
        })

        // Builds and shows the QR code from the stored URL and promo code.
        findViewById<LinearLayout>(R.id.allText).setOnClickListener {
            goErweima()
        }
    }



    /**
     * Works like getSubGoldInfo but with pageteam, list1, adaptertem and the myteamtgyh_refreshgyh
     * layout, so the two lists page independently while sharing mcurrentState.
     */
    private fun getPromoInfo() {
        showLoading()
        RetrofitManager.getInstance().apiService.getpromo(pageteam.toString()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object: Observer<ResponseDataBaseBean<java.util.ArrayList<PromoBean>>> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(t: ResponseDataBaseBean<ArrayList<PromoBean>>) {
                    dismissLoading()
                    if (t.code == 1) {
                        //刷新时清空list
                        if (mcurrentState == LOADSTATE.LOADING) {
                            list1.clear()
                        }
                        if (findViewById<SwipeRefreshLayout>(R.id.myteamtgyh_refreshgyh).isRefreshing()) {
                            findViewById<SwipeRefreshLayout>(R.id.myteamtgyh_refreshgyh).isRefreshing = false
                        }
                        //加载更多
                        if (mcurrentState == LOADSTATE.MORE) {
                            if (t.data.size > 0) {
                                list1.addAll(t.data)
                                adaptertem!!.setNewData(list1)
                            } else {
                                ToastUtils.showToastLong(mContext, "没有更多数据")
                                pageteam -= 1
                            }
                        } else {
                            list1 = t.data
                            adaptertem!!.setNewData(list1)
                        }
                        mcurrentState = LOADSTATE.NONE
                    } else {
                        // A code other than 1 undoes a load-more increment, frees the shared state
                        // and stops this layout's spinner.
                        if (mcurrentState == LOADSTATE.MORE) pageteam -= 1
                        mcurrentState = LOADSTATE.NONE
                        findViewById<SwipeRefreshLayout>(R.id.myteamtgyh_refreshgyh).isRefreshing = false
                        Log.e("", t.msg)
                        ToastUtils.showToastLong(this@MyTeamActivity, t.msg)
                        UtilBox.postRecordError(this@MyTeamActivity, t.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    dismissLoading()
                    if (mcurrentState == LOADSTATE.MORE) pageteam -= 1
                    mcurrentState = LOADSTATE.NONE
                    findViewById<SwipeRefreshLayout>(R.id.myteamtgyh_refreshgyh).isRefreshing = false
                    UtilBox.postRecordError(this@MyTeamActivity, e.message.toString())
                }

                override fun onComplete() {
                }

            })
        }

    /**
     * 显示推广二维码弹窗
     */
    private fun goErweima() {
        // The QR payload is register_code_url followed by the promo code. The image is 600x600
        // with error level L and margin 10, black on white.
        val bitmap = createQRCodeBitmap(register_code_url + code, 600, 600, "UTF-8", "L", "10", Color.BLACK, Color.WHITE)
        // createQRCodeBitmap can return null, for example when both stored strings are still
        // empty, and that null is passed to the dialog as is.
        DialogErWeiMaName(this@MyTeamActivity, code, bitmap, object : DialogErWeiMaName.setOnDialogClickListener {

        })
    }


    /**
     * 生成二维码
     *
     * @param content              字符串内容
     * @param width                二维码宽度
     * @param height               二维码高度
     * @param characterSet         编码方式（一般使用UTF-8）
     * @param errorCorrectionLevel 容错率 L：7% M：15% Q：25% H：35%
     * @param margin               空白边距（二维码与边框的空白区域）
     * @param colorBlack           黑色色块
     * @param colorWhite           白色色块
     * @return BitMap
     */
    fun createQRCodeBitmap(content: String?, width: Int, height: Int,
                           characterSet: String?, errorCorrectionLevel: String?,
                           margin: String?, colorBlack: Int, colorWhite: Int): Bitmap? {
        // 字符串内容判空
        if (TextUtils.isEmpty(content)) {
            // Null and empty content both return null before any encoding.
            return null
        }
        // 宽和高>=0
        if (width < 0 || height < 0) {
            // Only negative sizes are turned away here; zero passes on to the encoder and to
            // Bitmap.createBitmap.
            return null
        }
        try {
            /** 1.设置二维码相关配置  */
            val hints = Hashtable<EncodeHintType, String?>()
            // 字符转码格式设置
            if (!TextUtils.isEmpty(characterSet)) {
                // Each hint is added only when its string is non-empty, so a null or empty
                // argument leaves the encoder's default in place.
                hints[EncodeHintType.CHARACTER_SET] = characterSet
            }
            // 容错率设置
            if (!TextUtils.isEmpty(errorCorrectionLevel)) {
                hints[EncodeHintType.ERROR_CORRECTION] = errorCorrectionLevel
            }
            // 空白边距设置
            if (!TextUtils.isEmpty(margin)) {
                hints[EncodeHintType.MARGIN] = margin
            }
            /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象  */
            val bitMatrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值  */
            val pixels = IntArray(width * height)
            for (i in 0 until height) {
                for (j in 0 until width) {
                    //bitMatrix.get(x,y)方法返回true是黑色色块，false是白色色块
                    if (bitMatrix[j, i]) {
                        pixels[i * width + j] = colorBlack //设置像素点为黑色
                    } else {
                        pixels[i * width + j] = colorWhite //设置像素点为白色
                    }
                }
            }
            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,并返回Bitmap对象  */
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // Offset 0 with stride width copies the row-major array straight onto the whole
            // bitmap.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            return bitmap
        } catch (e: WriterException) {
            // An encoding failure is only printed and the method falls through to return null.
            e.printStackTrace()
        }
        return null
    }

    companion object {

        // 跳转页面
        @JvmStatic
        fun startActivity(context: Context) {
            // Opens this screen from any Context; no extras are passed, so all data comes from the
            // requests in initData.
            context.startActivity(Intent(context, MyTeamActivity::class.java))
        }
    }
}
