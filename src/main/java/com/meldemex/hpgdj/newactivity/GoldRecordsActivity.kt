/*
 * Shows the user's gold-coin log in a pull-to-refresh list, with a header button that opens
 * WithdrawalActivity. initView sets the header texts, and initData wires the refresh gesture and
 * the RecyclerView and then makes the first fetch. getWithdrawLog runs the request on an IO thread
 * and handles the reply on the main thread. There it updates the shared list and the adapter,
 * stops the spinner and sets mcurrentState back to NONE. mcurrentState is the gate that stops a
 * pull from starting a second request while one is marked LOADING.
 */
package com.meldemex.hpgdj.newactivity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.adapter.GoldRecordsAdapter
import com.meldemex.hpgdj.newactivity.bean.GoldLogBean
import com.meldemex.hpgdj.util.ToastUtils
import com.meldemex.hpgdj.util.UtilBox

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class GoldRecordsActivity: BaseActivity() {
    /**
     * A pull sets LOADING, and every reply or error sets NONE again; onNext appends only in
     * LOADMORE and replaces the rows in any other state.
     */
    private enum class LOADSTATE { NONE, LOADING, MORE, LOADMORE }

    /**
     * A 1-based page number, sent to the server as a string; a pull resets it to 1.
     */
    private var page = 1
    var adapter: GoldRecordsAdapter? = null
    var lastVisibleItem:Int = 0
    /**
     * Holds the adapter's rows; outside LOADMORE, onNext swaps this reference for the response's
     * list and then hands the new one to setNewData.
     */
    var list: ArrayList<GoldLogBean.GoldLogInfo> = ArrayList()

    private var mcurrentState: LOADSTATE = LOADSTATE.NONE

    /**
     * Shows the allText block and labels tvText, which setListener turns into the button that
     * opens withdrawal.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_goldrecords)

        var tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "金币记录"

        var allText = findViewById<LinearLayout>(R.id.allText)
        allText.visibility = View.VISIBLE
        val tvText = findViewById<TextView>(R.id.tvText)
        tvText.text = "去提现"
    }

    override fun initData() {
        findViewById<SwipeRefreshLayout>(R.id.wr_refresh).setColorSchemeColors(mContext.resources.getColor(R.color.chart_color)) //设置进度动画的颜色
        findViewById<SwipeRefreshLayout>(R.id.wr_refresh).setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // A pull that arrives while the state is LOADING is ignored, so two refresh
                // requests never overlap.
                if (mcurrentState == LOADSTATE.NONE) {
                    mcurrentState = LOADSTATE.LOADING
                    page = 1
                    getWithdrawLog()
                }
            }
        })

        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.rv_wr).layoutManager = linearLayoutManager
        adapter = GoldRecordsAdapter(mContext, list)
        findViewById<RecyclerView>(R.id.rv_wr).adapter = adapter

        // The first fetch runs in state NONE with page 1, so its rows replace the empty list.
        getWithdrawLog()
    }

    private fun getWithdrawLog() {
        showLoading()
        // The page number goes as a string and "all" is passed unchanged; callbacks run on the
        // main thread so they can touch views.
        RetrofitManager.getInstance().apiService.getgoldLog(page.toString(),"all")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<GoldLogBean>> {
                override fun onComplete() {

                }
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(value: ResponseDataBaseBean<GoldLogBean>) {
                    dismissLoading()
                    // Only code 1 counts as success; for example, in state NONE a reply holding 10
                    // records leaves the list as exactly those 10.
                    if (value.code == 1) {
                    if (mcurrentState === LOADSTATE.LOADMORE) {
                        // An empty page during LOADMORE leaves the current rows untouched.
                        if (value.data.data.size != 0){
                            list.addAll(value.data.data)
                        }
                    }else{
                        list.clear()
                        list= value.data.data
                    }

                    // The spinner is cleared here on success, and in the failure paths below.
                    if (findViewById<SwipeRefreshLayout>(R.id.wr_refresh).isRefreshing){
                        findViewById<SwipeRefreshLayout>(R.id.wr_refresh).isRefreshing=false
                    }
                    adapter!!.setNewData(list)
                    mcurrentState = LOADSTATE.NONE
                    } else {
                        // Any code other than 1 shows the server message and records it. The list
                        // stays as it was; the state goes back to NONE so a later pull can retry.
                        findViewById<SwipeRefreshLayout>(R.id.wr_refresh).isRefreshing = false
                        mcurrentState = LOADSTATE.NONE
                        ToastUtils.showToastLong(this@GoldRecordsActivity, value.msg)
                        UtilBox.postRecordError(this@GoldRecordsActivity, value.msg)
                    }
                }

                // Network or parse failures are recorded without a toast. The loading dialog and
                // the spinner are still dismissed, and the state reset.
                override fun onError(e: Throwable) {
                    dismissLoading()
                    findViewById<SwipeRefreshLayout>(R.id.wr_refresh).isRefreshing = false
                    mcurrentState = LOADSTATE.NONE
                    UtilBox.postRecordError(this@GoldRecordsActivity, e.message.toString())
                }
            })
    }

    override fun setListener() {
        // Opens WithdrawalActivity with no extras and does not finish this screen.
        findViewById<TextView>(R.id.tvText).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                val intent = Intent(this@GoldRecordsActivity.mContext,
                    WithdrawalActivity::class.java)
                startActivity(intent)
            }
        })

        findViewById<LinearLayout>(R.id.allBack).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                finish()
            }
        })
    }
}
