/*
 * Shows the user's watch history as a paged list that supports pull-to-refresh, loads more at the
 * bottom and has a clear-all button. setData fetches page `page` and appends its rows to the
 * shared list, clearing the list first only when a pull has set mcurrentState to LOADING. status
 * records whether the last page held any rows, and getLoadMore checks it before advancing the
 * page. Tapping a row asks the DJX SDK for that drama and opens DramaDetailActivity with it, and
 * the clear button deletes the history on the server before emptying the local list.
 */
package com.meldemex.hpgdj.newactivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import com.meldemex.hpgdj.drama.DramaDetailActivity
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.adapter.SearchAdapter
import com.meldemex.hpgdj.newactivity.bean.ShortPlayListBean
import com.meldemex.hpgdj.util.ToastUtils
import com.meldemex.hpgdj.util.UtilBox

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class HistoryActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun startActivity(context: Context){
            context.startActivity(Intent(context,HistoryActivity::class.java))
        }
    }

    /**
     * A pull sets LOADING so that the next successful reply clears the old rows, and every reply
     * or error sets NONE again.
     */
    internal enum class LOADSTATE { NONE, LOADING, MORE }
    lateinit var adapter: SearchAdapter
    /**
     * onScrolled updates this value and onScrollStateChanged compares it with the item count when
     * scrolling stops.
     */
    private var lastVisibleItem:Int = 0
    var list: ArrayList<ShortPlayListBean.InfoData> = ArrayList()
    /**
     * A reusable one-element ID list for requestDrama, which takes a list; each tap empties it and
     * adds the tapped drama's ID.
     */
    private var newlist: ArrayList<Long> = arrayListOf()
    internal var mcurrentState: LOADSTATE = LOADSTATE.NONE
    private var page = 1
    /**
     * True while the last successful page held at least one row. It starts true, so the first
     * scroll to the bottom asks for page 2.
     */
    private var status = true

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_history)
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "观看记录"

        val allText = findViewById<LinearLayout>(R.id.allText)
        allText.visibility = View.VISIBLE
        val tvText = findViewById<TextView>(R.id.tvText)
        tvText.text = "清空历史记录"
    }

    override fun initData() {
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rv_history).layoutManager = linearLayoutManager
        adapter = SearchAdapter(mContext, list)
        findViewById<RecyclerView>(R.id.rv_history).adapter = adapter
        // The first load runs in state NONE, so nothing is cleared and page 1 is appended to the
        // empty list.
        setData()

        adapter.setOnItemClickListener1(object : SearchAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // Passes the drama's SDK ID as a Long and the history record's own id, which
                // goDetails forwards as the "id" extra.
                goDetails(list[position].third_movie_id.toLong(),list[position].id)
            }

        })

        findViewById<SwipeRefreshLayout>(R.id.history_refresh).setColorSchemeColors(mContext.resources.getColor(R.color.chart_color)) //设置进度动画的颜色
        findViewById<SwipeRefreshLayout>(R.id.history_refresh).setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // A pull is ignored while a refresh is marked LOADING; otherwise it restarts from
                // page 1.
                if (mcurrentState == LOADSTATE.NONE) {
                    mcurrentState = LOADSTATE.LOADING
                    page = 1
                    setData()
                }
            }
        })

        findViewById<RecyclerView>(R.id.rv_history).addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) run {
                    //判断是否滑动到了最后一个条目
                    if (lastVisibleItem + 1 == adapter.itemCount) {
                        getLoadMore()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
            }
        })
    }

    /**
     * While status is true, it moves page forward before fetching; after an empty page it only
     * shows a no-more-data toast and sends no request.
     */
    private fun getLoadMore() {
        if (status){
            page++
            setData()
        } else{
            ToastUtils.showToastLong(mContext, "没有更多数据")
        }
    }

    /**
     * Asks the SDK for the single drama ID. On a non-empty result it opens the detail screen with
     * the first drama; an empty result shows a delisted toast.
     */
    private fun goDetails(movieId: Long,id:String) {
        if (newlist.size > 0){
            newlist.clear()
        }
        newlist.add(movieId)
        DJXSdk.service().requestDrama(newlist,object : IDJXService.IDJXCallback<List<DJXDrama>> {
            override fun onSuccess(djxDramas: List<DJXDrama>?, djxOthers: DJXOthers?) {
                if (djxDramas.isNullOrEmpty()) return ToastUtils.showToastLong(mContext, "该剧已下架")
                val intent = Intent(mContext, DramaDetailActivity::class.java)
                // Only the first returned drama is passed on; a null or empty result opens nothing.
                DramaDetailActivity.outerDrama = djxDramas.get(0)
                // The drama and the entry source go through static fields of DramaDetailActivity
                // instead of the intent, and both are set before startActivity.
                DramaDetailActivity.enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT
                // These extras use the unlock-ad mode MODE_COMMON, hide the like and favour
                // buttons, and leave the reward dialog and the back button visible; "id" is the
                // history record's server id.
                intent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_COMMON)
                intent.putExtra("key_drama_hide_like_button", true)
                intent.putExtra("key_drama_hide_favor_button", true)
                intent.putExtra("key_drama_hide_reward_dialog", false)
                intent.putExtra("id",id)
                intent.putExtra("key_drama_hide_back", false)
                startActivity(intent)
            }

            override fun onError(error: DJXError) {
            }

        })
    }

    /**
     * For example, a pull after three pages of 20 rows sets page to 1 and the state to LOADING, so
     * a reply with 20 rows clears the 60 old ones and the list ends with those 20.
     */
    private fun setData() {
        showLoading()
            RetrofitManager.getInstance().apiService.getHistory(page.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseDataBaseBean<ShortPlayListBean>> {

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(value: ResponseDataBaseBean<ShortPlayListBean>) {
                        dismissLoading()
                        if (value.code==1){
                            // An empty page sets status to false, which stops load-more until a
                            // later page comes back with rows.
                            status = value.data.data.size!=0
                            // Only a pull clears the list; the first load and load-more append.
                            if (mcurrentState === LOADSTATE.LOADING){
                                list.clear()
                            }
                            if (findViewById<SwipeRefreshLayout>(R.id.history_refresh).isRefreshing){
                                findViewById<SwipeRefreshLayout>(R.id.history_refresh).isRefreshing=false
                            }
                            list.addAll(value.data.data)
                            adapter.setNewDatas(list)
                        } else{
                            findViewById<SwipeRefreshLayout>(R.id.history_refresh).isRefreshing=false
                            ToastUtils.showToastLong(this@HistoryActivity,value.msg)
                            UtilBox.postRecordError(this@HistoryActivity, value.msg)
                        }
                        mcurrentState = LOADSTATE.NONE
                    }

                    // Network or parse failures leave list, page and status unchanged and record
                    // the message without a toast.
                    override fun onError(e: Throwable) {
                        mcurrentState = LOADSTATE.NONE
                        dismissLoading()
                        findViewById<SwipeRefreshLayout>(R.id.history_refresh).isRefreshing=false
                        UtilBox.postRecordError(this@HistoryActivity,e.message.toString())
                    }

                    override fun onComplete() {

                    }
                })
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.allBack).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                finish()
            }
        })

        findViewById<LinearLayout>(R.id.allText).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                // Nothing is sent when the list is already empty.
                if (list.size == 0){
                    return
                }
                showLoading()
                // Asks the server to delete all history, and only empties the local list and
                // refreshes the adapter on code 1.
                RetrofitManager.getInstance().apiService.delHistory().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<ResponseDataBaseBean<String>> {

                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onNext(value: ResponseDataBaseBean<String>) {
                            dismissLoading()
                            if (value.code==1){
                                ToastUtils.showToastLong(mContext, "清除成功")
                                list.clear()
                                adapter.setNewDatas(list)
                            } else{
                                ToastUtils.showToastLong(this@HistoryActivity,value.msg)
                                UtilBox.postRecordError(this@HistoryActivity, value.msg)
                            }
                            // The state is set to NONE whatever the outcome.
                            mcurrentState = LOADSTATE.NONE
                        }

                        override fun onError(e: Throwable) {
                            mcurrentState = LOADSTATE.NONE
                            dismissLoading()
                            UtilBox.postRecordError(this@HistoryActivity,e.message.toString())
                        }

                        override fun onComplete() {

                        }
                    })
            }
        })

    }
}
