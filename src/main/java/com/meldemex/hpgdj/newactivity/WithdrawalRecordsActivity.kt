/*
 * Shows the user's withdrawal log as a vertical list with pull-to-refresh. initData sets up the
 * refresh layout and RecyclerView, then fetches page 1, and a pull resets the page and refetches
 * through the same getWithdrawLog path. The request runs on the IO scheduler, and its result is
 * handled on the main thread. Every outcome sets mcurrentState back to NONE so another refresh can
 * start.
 */
package com.meldemex.hpgdj.newactivity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.adapter.WithdrawalRecordsAdapter
import com.meldemex.hpgdj.newactivity.bean.WithdrawLogBean
import com.meldemex.hpgdj.util.ToastUtils
import com.meldemex.hpgdj.util.UtilBox

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.avtivity_withdrawalrecords.*

class WithdrawalRecordsActivity : BaseActivity() {
    // Page number, sent to the server as a string; a refresh resets it to 1.
    private var page = 1
    private enum class LOADSTATE {
        NONE, LOADING, MORE, LOADMORE
    }
    // Guards against overlapping requests: a refresh only starts from NONE, and every response or
    // error path sets it back to NONE.
    private var mcurrentState = LOADSTATE.NONE
    var lastVisibleItem = 0
    var list = ArrayList<WithdrawLogBean.WithdrawLogInfo>()
    var adapter : WithdrawalRecordsAdapter ?= null
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.avtivity_withdrawalrecords)
        tvTitle.text = "提现记录"
    }

    override fun initData() {
        wr_refresh.setColorSchemeColors(mContext.resources.getColor(R.color.chart_color))
        wr_refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A pull while a request is running is ignored; the running request's handlers
                // turn the spinner off when they finish.
                if (mcurrentState == LOADSTATE.NONE) {
                    mcurrentState = LOADSTATE.LOADING
                    page = 1
                    this@WithdrawalRecordsActivity.getWithdrawLog()
                }
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        rv_wr.layoutManager = manager
        // The adapter must exist before getWithdrawLog runs, because onNext dereferences it with
        // !!.
        adapter = WithdrawalRecordsAdapter(mContext,list)
        rv_wr.adapter = adapter
        getWithdrawLog()
    }
    private fun getWithdrawLog() {
        showLoading()
        RetrofitManager.getInstance()
            .apiService
            .getwithdrawLog(page.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<WithdrawLogBean>> {
                override fun onComplete() {
                }
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
                override fun onNext(value: ResponseDataBaseBean<WithdrawLogBean>) {
                    dismissLoading()
                    // Code 1 counts as success. Any other code shows the server msg as a toast and
                    // posts it through UtilBox.postRecordError.
                    if (value.code == 1) {
                        if (mcurrentState == LOADSTATE.LOADMORE) {
                            if (value.data.data.size != 0) {
                                list.addAll(value.data.data)
                            }
                        } else {
                            // Outside LOADMORE the response replaces the list: the old list is
                            // emptied and the field then points at the response's list, which
                            // setNewData below hands to the adapter.
                            list.clear()
                            list = value.data.data
                        }
                        if (wr_refresh.isRefreshing)
                            wr_refresh.isRefreshing = false
                        adapter!!.setNewData(list)
                        mcurrentState = LOADSTATE.NONE
                    } else {
                        wr_refresh.isRefreshing = false
                        mcurrentState = LOADSTATE.NONE
                        ToastUtils.showToastLong(this@WithdrawalRecordsActivity,value.msg)
                        UtilBox.postRecordError(this@WithdrawalRecordsActivity, value.msg)
                    }
                }
                override fun onError(e: Throwable) {
                    dismissLoading()
                    wr_refresh.isRefreshing = false
                    mcurrentState = LOADSTATE.NONE
                    // Failures raised by the request only stop the spinners and report the
                    // message. No toast is shown, and the displayed list is left as it was.
                    UtilBox.postRecordError(this@WithdrawalRecordsActivity, e.message.toString())
                }
            })
    }
    override fun setListener() {
        allBack.setOnClickListener {
            finish()
        }
    }
}
