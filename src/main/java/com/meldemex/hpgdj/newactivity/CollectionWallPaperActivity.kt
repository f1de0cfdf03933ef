/*
 * Shows the user's collected wallpapers in a three-column grid that pages through the server's
 * collection list, with pull-to-refresh and load-more at the bottom. Every request goes through
 * getWallPaperList, which sends the current page number; the fields page and mcurrentState are
 * shared between the refresh listener, the scroll listener and the response handler, and
 * mcurrentState acts as a one-request-at-a-time lock. The response either replaces the list (first
 * load or refresh) or appends to it (load more). A tapped item opens WallPaperDetailActivity,
 * which gets the list through its companion field datainfo.
 */
package com.meldemex.hpgdj.newactivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.adapter.WallPaperAdapter
import com.meldemex.hpgdj.newactivity.bean.WallPaperListBean
import com.meldemex.hpgdj.util.ToastUtils
import com.meldemex.hpgdj.util.UtilBox

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_collectionwallpaper.*

/**
 * 收藏-壁纸-列表
 */
class CollectionWallPaperActivity : BaseActivity() {
    // Created in initData; setListener dereferences it with !!, so it throws if setListener runs
    // before initData.
    private var adapter: WallPaperAdapter? = null
    // Backing data for the adapter; it is replaced by a new list object on first load and refresh,
    // and appended to on load more.
    private var list: ArrayList<WallPaperListBean> = arrayListOf()
    // The page number sent to the server; reset to 1 on refresh, raised before a load-more request
    // and lowered again when that page comes back empty or fails.
    private var page = 1
    // Request mode: 0 idle, 1 pull-to-refresh (replace the list), 2 load more (append). Set back
    // to 0 when the response or the failure arrives.
    private var mcurrentState: Int = 0
    private var lastVisibleItem: Int = 0 // 最后一个可见的item

    // Becomes 1 once the user drags the list downward and is reset to 0 when a load-more starts,
    // so reaching the bottom without a new downward scroll does not request another page.
    private var hdstatus = 0

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_collectionwallpaper)
    }

    override fun initData() {
        // Three items per row; the same manager supplies the last visible position used by the
        // load-more check.
        val manager = GridLayoutManager(mContext, 3)
        rv_collectionwallpaperlist.layoutManager = manager
        adapter = WallPaperAdapter(list, this.mContext, 1)
        rv_collectionwallpaperlist.adapter = adapter
        // First load runs with mcurrentState still 0, so onNext replaces the list rather than
        // appending.
        getWallPaperList()
        collectionwallpaper_refresh.setColorSchemeColors(resources.getColor(R.color.chart_color))
        collectionwallpaper_refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A refresh gesture during another request is ignored, but the spinner stays
                // visible until the running request's response stops it.
                if (mcurrentState == 0) {
                    mcurrentState = 1
                    page = 1
                    getWallPaperList()
                }
            }
        })
        rv_collectionwallpaperlist.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Load-more fires only when scrolling stops with the last item showing, e.g. 12
                // items and last visible index 11 gives 11 + 1 == 12.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter!!.itemCount) {
                    if (hdstatus == 1) {
                        // No page is asked for while a refresh or another page is still loading.
                        if (mcurrentState == 0) {
                            mcurrentState = 2
                            hdstatus = 0
                            page++
                            getWallPaperList()
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {
                    hdstatus = 1
                }
                // Updated on every scroll event so the idle check above sees the latest position.
                lastVisibleItem = manager.findLastVisibleItemPosition()
            }
        })

    }

    private fun getWallPaperList() {
        // The page number is sent as a string; e.g. after one load-more from page 1 this sends
        // "2".
        RetrofitManager.getInstance().apiService.getcollection_list("" + page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<ArrayList<WallPaperListBean>>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(value: ResponseDataBaseBean<ArrayList<WallPaperListBean>>) {
                    if (value.code == 1) {
                        // Clearing here empties the shared list before the assignment below swaps
                        // in the new data.
                        if (mcurrentState == 1) {
                            list.clear()
                        }
                        if (collectionwallpaper_refresh.isRefreshing) {
                            collectionwallpaper_refresh.isRefreshing = false
                        }
                        // With an empty page the list is left as it was and page drops back, e.g.
                        // 2 returns to 1, so the next load-more asks for page 2 again.
                        if (mcurrentState == 2) {
                            if (value.data.size > 0) {
                                list.addAll(value.data)
                                adapter!!.setNewData(list)
                            } else {
                                ToastUtils.showToastLong(mContext, "没有更多数据")
                                page--
                            }
                        } else {
                            // First load and refresh both land here and take the server's list
                            // object as the new backing list.
                            list = value.data
                            adapter!!.setNewData(list)
                        }

                        mcurrentState = 0

                    } else {
                        // A failed page is asked for again next time; the mode goes back to idle.
                        if (mcurrentState == 2) page--
                        mcurrentState = 0
                        // Stops the spinner whether or not a refresh started it.
                        collectionwallpaper_refresh.isRefreshing = false
                        ToastUtils.showToastLong(this@CollectionWallPaperActivity, value.msg)
                        //提交异常信息到后台
                        UtilBox.postRecordError(
                            this@CollectionWallPaperActivity,
                            value.msg
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    // A failed page is asked for again next time; the mode goes back to idle.
                    if (mcurrentState == 2) page--
                    mcurrentState = 0
                    collectionwallpaper_refresh.isRefreshing = false
                    //请求异常
                    UtilBox.postRecordError(
                        this@CollectionWallPaperActivity,
                        e.message.toString()
                    )
                }

                override fun onComplete() {
                }
            })
    }

    // Each tap reads list and page at click time, so the detail screen sees the latest data and
    // paging position.
    override fun setListener() {
        adapter!!.setOnItemClickListener1(object : WallPaperAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                val intent = Intent(mContext, WallPaperDetailActivity::class.java)
                // The detail screen receives the current list through the companion datainfo, not through
                // the intent.
                WallPaperDetailActivity.datainfo = list
                // The tapped position indexes into datainfo; page and changjing are handed to the
                // detail screen as extras.
                intent.putExtra("index", position)
                intent.putExtra("page", page)
                intent.putExtra("changjing", 1)
                startActivity(intent)
            }
        })
    }

    companion object {
        @JvmStatic
        fun startActivity(
            context: Context
        ) {
            val intent = Intent(context, CollectionWallPaperActivity::class.java)
            context.startActivity(intent)
        }
    }

}
