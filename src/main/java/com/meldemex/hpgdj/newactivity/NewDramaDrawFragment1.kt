/*
 * Shows two child pages in a ViewPager and keeps two tab buttons in step with it in both
 * directions. setFragment builds the page list once, hands it to a pager adapter on the child
 * fragment manager and listens for page changes. A swipe reaches onPageSelected, which stores the
 * position in index and restyles the tabs. A tab click sets index, restyles the tabs and calls
 * replaces, which moves the pager to that page without animation. onHiddenChanged hides or shows
 * the selected page along with this fragment.
 */
package com.meldemex.hpgdj.newactivity

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.main.MyDramaDrawFragment
import com.meldemex.hpgdj.main.MyVideoDrawFragment
import com.meldemex.hpgdj.newactivity.adapter.NewNDDFPagerAdapter

import java.util.ArrayList

//大拉唱视频fragment/音频fragment
class NewDramaDrawFragment1 : Fragment() {
    private var tv_tj: TextView? = null
    private var tv_jc: TextView? = null
    private var rl_tj: RelativeLayout? = null
    private var rl_jc: RelativeLayout? = null
    var currIndex: Int = 0// 当前页卡编号
    /**
     * Position of the selected page, 0 for the video page and 1 for the drama page; both tab
     * clicks and onPageSelected write it.
     */
    var index: Int = 0
    private var mfragmentManager: FragmentManager? = null
    private var myDramaDrawFragment = MyDramaDrawFragment()
    private var myVideoDrawFragment = MyVideoDrawFragment()
    private var fragments: ArrayList<Fragment> = ArrayList()
    private var rl_root: RelativeLayout? = null
    /**
     * Pager that holds the two pages.
     */
    private var rl_nddf: androidx.viewpager.widget.ViewPager? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.new_dramadrawviewpager_fragment, container, false)
        rl_jc = view.findViewById(R.id.rl_jc)
        rl_tj = view.findViewById(R.id.rl_tj)
        tv_tj = view.findViewById(R.id.tv_tj)
        tv_jc = view.findViewById(R.id.tv_jc)
        rl_nddf = view.findViewById(R.id.rl_nddf)
        rl_root = view.findViewById(R.id.rl_root)
        // Opens with the first tab styled as selected, matching the pager's starting page 0.
        tv_tj!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        tv_jc!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        setFragment()
        setOnclick()
        return view
    }
    /**
     * Uses childFragmentManager, the manager that owns the adapter's pages, and acts on the page
     * at index.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(hidden){
        // 开启事物
            val transaction = childFragmentManager.beginTransaction()
            // 隐藏fragment
            transaction.hide(fragments!![index])
            transaction.commitAllowingStateLoss()
        }else {
            val transaction = childFragmentManager.beginTransaction()
            // 显示fragment
            transaction.show(fragments!![index])
            // 提交事物
            transaction.commitAllowingStateLoss()
        }
    }
    /**
     * Each tab listener restyles the tabs directly, before the pager moves; the styling for each
     * index matches the styling in onPageSelected.
     */
    private fun setOnclick() {
        rl_tj!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                index = 0
                rl_tj!!.setBackgroundResource(R.drawable.btn_bg_newdf)
                rl_jc!!.setBackgroundResource(R.drawable.btn_bg_newdf1)
                tv_tj!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                tv_jc!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                replaces()
            }
        })
        rl_jc!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                index = 1
                rl_tj!!.setBackgroundResource(R.drawable.btn_bg_newdf1)
                rl_jc!!.setBackgroundResource(R.drawable.btn_bg_newdf)
                tv_jc!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                tv_tj!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                replaces()
            }
        })
    }

    private fun setFragment() {
        // The pages are made once per fragment: a recreated view pages the same two fragments.
        if (fragments.isEmpty()) {
        // 创建fragment
            myDramaDrawFragment = MyDramaDrawFragment()
            myVideoDrawFragment = MyVideoDrawFragment()
        // 添加到fragment列表
            fragments!!.add(myVideoDrawFragment)
            fragments!!.add(myDramaDrawFragment)
        }
        // Page order comes from the fragments list: position 0 is the video fragment and position
        // 1 is the drama fragment. The pages belong to this fragment's own manager.
        rl_nddf!!.adapter = NewNDDFPagerAdapter(childFragmentManager, fragments!!)
        // The listener is attached to the pager of the view just built; only page selection is
        // handled, and the scroll callbacks are empty.
        rl_nddf!!.addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
            // Runs for swipes and for setCurrentItem from replaces, so the tab styling follows the
            // page shown. For example, a swipe to position 1 sets index to 1, gives rl_jc the
            // selected background and 20sp text, and shrinks tv_tj to 17sp.
            override fun onPageSelected(position: Int) {
                index = position
                if (index == 0) {
                    rl_tj!!.setBackgroundResource(R.drawable.btn_bg_newdf)
                    rl_jc!!.setBackgroundResource(R.drawable.btn_bg_newdf1)
                    tv_tj!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                    tv_jc!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                } else {
                    rl_tj!!.setBackgroundResource(R.drawable.btn_bg_newdf1)
                    rl_jc!!.setBackgroundResource(R.drawable.btn_bg_newdf)
                    tv_jc!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                    tv_tj!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                }
            }
        })

    }
    private fun replaces() {
        // Skips the move when the pager already shows the chosen page, as on a click on the
        // current tab. Otherwise it jumps with smooth scrolling off, which in turn fires
        // onPageSelected with the same index.
        if (rl_nddf!!.getCurrentItem() != index) {
            rl_nddf!!.setCurrentItem(index, false)
        }
    }
}
