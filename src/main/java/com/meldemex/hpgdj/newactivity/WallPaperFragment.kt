/*
 * Pages through the server's wallpaper list into one shared list shown in a three-column grid.
 * mcurrentState keeps refreshes and load-mores apart. Each one starts only from idle, sets page,
 * and done() returns the state to idle when the answer or error arrives. A load-more fires when
 * scrolling stops with the last item visible after a downward drag. page is stepped back on a
 * failed or empty load-more, so the next try asks for the same page again.
 */
package com.meldemex.hpgdj.newactivity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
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

/**
 * The wallpaper tab: the server's wallpapers (getBizhi) in three columns with their favourite icon,
 * pull to refresh, the next page when a downward scroll stops at the end. A tap opens the detail on a
 * copy of the list (the detail appends its own pages); the items themselves are shared, so favourites
 * changed there show here on return.
 */
class WallPaperFragment : Fragment() {
    private lateinit var adapter: WallPaperAdapter
    private lateinit var refresh: SwipeRefreshLayout
    /**
     * Given to the adapter once and only cleared and refilled in place, so the adapter keeps
     * seeing this same list.
     */
    private val list: ArrayList<WallPaperListBean> = arrayListOf()
    /**
     * The page last asked for. A refresh resets it to 1, and each load-more adds one.
     */
    private var page = 1
    // 0 idle, 1 refresh (replace the list), 2 load more (append).
    private var mcurrentState = 0
    /**
     * Updated from the grid manager on every scroll event.
     */
    private var lastVisibleItem = 0
    // 1 once the list was dragged downward since the last load-more.
    private var hdstatus = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_wallpaper, container, false)
        refresh = view.findViewById(R.id.wallpaper_refresh)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_wallpaperlist)
        val manager = GridLayoutManager(requireContext(), 3)
        recyclerView.layoutManager = manager
        adapter = WallPaperAdapter(list, requireContext(), 0)
        recyclerView.adapter = adapter
        adapter.onItemClickListener = object : WallPaperAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                // The detail screen gets a copy of the list through a static field. The current
                // page travels with the tapped position and changjing 0.
                WallPaperDetailActivity.datainfo = ArrayList(list)
                startActivity(Intent(requireContext(), WallPaperDetailActivity::class.java)
                    .putExtra("index", position).putExtra("page", page).putExtra("changjing", 0))
            }
        }
        refresh.setColorSchemeColors(resources.getColor(R.color.chart_color))
        refresh.setOnRefreshListener {
            // A pull made while a refresh or load-more is running starts nothing and only stops
            // the spinner.
            if (mcurrentState == 0) {
                mcurrentState = 1
                page = 1
                getWallPaperList()
            } else {
                refresh.isRefreshing = false
            }
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Example: with 30 items, lastVisibleItem 29 gives 29 + 1 == 30. Stopping there
                // after a downward drag, while idle, asks for page 2 if page was 1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.itemCount
                    && hdstatus == 1 && mcurrentState == 0) {
                    hdstatus = 0
                    mcurrentState = 2
                    page++
                    getWallPaperList()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Any downward movement arms hdstatus. Scrolling back up does not clear it; only a
                // load-more does.
                if (dy > 0) hdstatus = 1
                lastVisibleItem = manager.findLastVisibleItemPosition()
            }
        })
        // The first load runs while mcurrentState is 0, so its reply is treated like a refresh and
        // replaces the list.
        getWallPaperList()
        return view
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every cell each time the fragment resumes, whether or not anything changed.
        adapter.notifyDataSetChanged()
    }

    private fun getWallPaperList() {
        // The page number is sent as a string.
        RetrofitManager.getInstance().apiService.getBizhi("" + page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<ArrayList<WallPaperListBean>>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(value: ResponseDataBaseBean<ArrayList<WallPaperListBean>>) {
                    // The state is saved before done() resets it to 0, because the branches below
                    // must know whether this reply answers a load-more.
                    val state = mcurrentState
                    done()
                    // Once the fragment is detached, the state and spinner are still reset, but
                    // the list and toasts are left alone.
                    if (!isAdded) return
                    if (value.code != 1) {
                        // A failed load-more steps page back, say from 3 to 2, so the next scroll
                        // to the end asks for page 3 again.
                        if (state == 2) page--
                        ToastUtils.showToastLong(activity, value.msg)
                        UtilBox.postRecordError(activity, value.msg)
                    } else if (state == 2 && value.data.isEmpty()) {
                        ToastUtils.showToastLong(activity, "没有更多数据")
                        page--
                    } else {
                        // Refresh and the first load replace the list, while a load-more appends.
                        // A refresh that returns an empty page empties the grid.
                        if (state != 2) list.clear()
                        list.addAll(value.data)
                        adapter.notifyDataSetChanged()
                    }
                }

                override fun onError(e: Throwable) {
                    // page is stepped back before done() clears the state that marks a load-more.
                    if (mcurrentState == 2) page--
                    done()
                    if (isAdded) UtilBox.postRecordError(activity, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * done() runs before isAdded is checked, so the state and spinner are reset even when the
     * fragment is gone.
     */
    private fun done() {
        mcurrentState = 0
        refresh.isRefreshing = false
    }
}
