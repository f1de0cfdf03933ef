/*
 * Sends the typed word to the server's short-play search, refills the shared list with the hits,
 * and shows an empty note when none come back. Tapping a row parses its third_movie_id as a Long
 * and asks the DJX SDK for that drama. The first drama returned is handed to DramaDetailActivity
 * through its static fields, and the row's id travels in the intent.
 */
package com.meldemex.hpgdj.newactivity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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

/** Search (the theater tab's search button): type a word, see the matching dramas, tap one to play it. */
class SearchActivity : BaseActivity() {
    /**
     * The adapter gets this same list object, which is cleared and refilled in place on each
     * search. Click positions therefore index the rows on screen.
     */
    private val list = ArrayList<ShortPlayListBean.InfoData>()
    private lateinit var adapter: SearchAdapter

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_search)
        findViewById<TextView>(R.id.tvTitle).text = "搜索"
    }

    override fun initData() {
        val rv = findViewById<RecyclerView>(R.id.rv_search)
        rv.layoutManager = LinearLayoutManager(mContext)
        adapter = SearchAdapter(mContext, list)
        rv.adapter = adapter
        adapter.setOnItemClickListener1(object : SearchAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // toLongOrNull gives null for text such as "abc", and let then skips goDetails. A
                // row whose id is not a number does nothing when tapped.
                list[position].third_movie_id.toLongOrNull()?.let { goDetails(it, list[position].id) }
            }
        })
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.allBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.btn_search).setOnClickListener { search() }
        // The listener returns true only for the search action, which consumes that key. Other
        // editor actions keep their default handling.
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search()
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
    }

    private fun search() {
        val word = findViewById<EditText>(R.id.et_search).text.toString().trim()
        if (word.isEmpty()) {
            ToastUtils.showToastLong(mContext, "请输入搜索内容")
            return
        }
        showLoading()
        RetrofitManager.getInstance().apiService.searchShortPlay(word)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<ShortPlayListBean>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(value: ResponseDataBaseBean<ShortPlayListBean>) {
                    dismissLoading()
                    // A code other than 1 leaves the previous results on screen and only shows the
                    // server's message.
                    if (value.code != 1) return ToastUtils.showToastLong(mContext, value.msg)
                    list.clear()
                    // The outer data is the ShortPlayListBean, and its own data holds the hits.
                    list.addAll(value.data.data)
                    adapter.setNewDatas(list)
                    // The empty note is worked out again after each successful search, so it hides
                    // once a later search finds something.
                    findViewById<View>(R.id.tv_search_empty).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                }
                override fun onError(e: Throwable) {
                    dismissLoading()
                    // Network errors show no toast. Only the error record gets the message.
                    UtilBox.postRecordError(mContext, e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    private fun goDetails(movieId: Long, id: String?) {
        // requestDrama takes a list of ids, but only one is passed. When the answer is not empty,
        // dramas[0] is the drama for that id.
        DJXSdk.service().requestDrama(arrayListOf(movieId), object : IDJXService.IDJXCallback<List<DJXDrama>> {
            override fun onSuccess(dramas: List<DJXDrama>?, others: DJXOthers?) {
                // A null or empty answer shows a toast and opens nothing.
                if (dramas.isNullOrEmpty()) return ToastUtils.showToastLong(mContext, "该剧已下架")
                // The drama goes over through static fields rather than the intent, so both fields
                // must be set before startActivity.
                DramaDetailActivity.outerDrama = dramas[0]
                DramaDetailActivity.enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT
                val intent = Intent(mContext, DramaDetailActivity::class.java)
                intent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_COMMON)
                intent.putExtra("key_drama_hide_back", false)
                // A null row id becomes an empty string, so the "id" extra is always present.
                intent.putExtra("id", id ?: "")
                startActivity(intent)
            }

            override fun onError(error: DJXError) {
                ToastUtils.showToastLong(mContext, error.msg)
            }
        })
    }
}
