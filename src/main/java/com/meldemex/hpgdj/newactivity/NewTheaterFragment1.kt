/*
 * Loads a list of categories from the server and builds a tabbed pager from it. onCreateView
 * inflates the layout, makes the search button open SearchActivity, and starts the request. The
 * request runs on the io scheduler and delivers on the main thread. A reply with code 1 replaces
 * listtable and then calls initView; any other code shows the message as a toast and reports it.
 * initView reads listtable, so it must run only after the reply has been stored. The subscription
 * handle is shared with onDestroyView, which cancels a reply that has not yet arrived.
 */
package com.meldemex.hpgdj.newactivity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.adapter.PagerAdapter
import com.meldemex.hpgdj.newactivity.bean.CateGoryBean
import com.meldemex.hpgdj.util.ToastUtils
import com.meldemex.hpgdj.util.UtilBox
import com.meldemex.hpgdj.utils.TabLayoutViewPager2Mediator

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class NewTheaterFragment1 : Fragment() {
    private var btn_sousuonew: LinearLayout? = null
    /**
     * Starts empty and is replaced, not appended to, by the server list; the pager and tabs are
     * built from whatever this holds when initView runs.
     */
    private var listtable: ArrayList<CateGoryBean> = ArrayList();
    /**
     * Set in onSubscribe each time initData runs, so only the latest request can be cancelled.
     */
    private var disposable: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.newtheater_fragmenttest, container, false)
        btn_sousuonew = view.findViewById(R.id.btn_sousuonew)
        btn_sousuonew!!.setOnClickListener {
            val intent = Intent(activity, SearchActivity::class.java)
            startActivity(intent)
        }
        // The reply is posted to the main thread, so initView runs after this method has returned
        // the view, and requireView then succeeds.
        initData()
        return view
    }

    override fun onDestroyView() {
        // A reply that has not arrived is dropped with the view; the next view asks again.
        disposable?.dispose()
        super.onDestroyView()
    }

    private fun initData() {
        RetrofitManager.getInstance().apiService.getcategory()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Observer<ResponseDataBaseBean<ArrayList<CateGoryBean>>> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(value: ResponseDataBaseBean<ArrayList<CateGoryBean>>) {
                    // Only code 1 counts as success; a reply with code 0, for example, takes the
                    // else branch and its msg is both shown and reported.
                    if (value.code == 1) {
                        listtable = value.data
                        initView()
                    } else {
                        ToastUtils.showToastLong(activity, value.msg)
                        UtilBox.postRecordError(activity, value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    // A failed request is only reported, with no toast, and the pager stays
                    // without an adapter. A null message is sent as the text "null".
                    UtilBox.postRecordError(activity, e.message.toString())
                }

                override fun onComplete() {

                }
            })

    }

    private fun initView() {
        // The view is still there: onDestroyView disposes a pending request.
        var pager = requireView().findViewById<ViewPager>(R.id.pager)
        // The adapter gets childFragmentManager, so page fragments belong to this fragment.
        pager.adapter = PagerAdapter(childFragmentManager, listtable)
        // The trailing block receives the tab layout, the pager and the list as its parameters,
        // and attach() is called on the built mediator.
        TabLayoutViewPager2Mediator(
            activity!!,
            requireView().findViewById<TabLayout>(R.id.tl_theaternew),
            requireView().findViewById<ViewPager>(R.id.pager),
            listtable
        ) { tl_theaternew: TabLayout, pager: ViewPager, listtable: ArrayList<CateGoryBean> ->
            tl_theaternew.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The safe calls skip styling for a tab that has no custom view.
                    val customView = tab.customView as TextView?
                    customView?.setBackgroundResource(R.mipmap.tabxuanzhong)
                    customView?.setTextColor(Color.parseColor("#FF0000"))
                    customView?.gravity = Gravity.CENTER
                }

                // Undoes what onTabSelected sets: the tabweixuanzhong background and #333333 text
                // replace tabxuanzhong and red, so the two listeners must be changed together.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView != null) {
                        val customView = tab.customView as TextView?
                        customView!!.setBackgroundResource(R.mipmap.tabweixuanzhong)
                        customView.setTextColor(Color.parseColor("#333333"))
                        customView.gravity = Gravity.CENTER
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })

            // Negative side margins pull the tabs closer together
            val cn = tl_theaternew.tabCount
            for (i in 0 until cn) {
                // The loop treats the first child of the tab layout as the container that holds
                // one view per tab, in tab order.
                val tabs = (tl_theaternew.getChildAt(0) as ViewGroup).getChildAt(i)
                val margin = tabs.layoutParams as ViewGroup.MarginLayoutParams
                // Layout margins are in pixels, so two neighbouring tabs overlap by 20 px in
                // total.
                margin.leftMargin = -10
                margin.rightMargin = -10
                tabs.requestLayout()
            }
        }.attach()

    }


}
