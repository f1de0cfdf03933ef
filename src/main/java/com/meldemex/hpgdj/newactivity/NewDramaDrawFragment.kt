/*
 * Shows one of two child pages inside the container R.id.rl_nddf and switches between them with
 * two tab buttons. It hides and shows fragments rather than replacing them, so a page keeps its
 * state once added. Building the view adds only the first page. Each tab listener sets index and
 * calls replaces, which hides the page at currIndex, adds the chosen page on first use and shows
 * it. The fragments list fixes the order: position 0 is the video page and position 1 is the drama
 * page.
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

import java.util.ArrayList

//大拉唱视频fragment/音频fragment
class NewDramaDrawFragment : Fragment() {
    private var tv_tj: TextView? = null
    private var tv_jc: TextView? = null
    private var rl_tj: RelativeLayout? = null
    private var rl_jc: RelativeLayout? = null
    /**
     * currIndex is the page now shown and index is the page last asked for; replaces brings them
     * back into line.
     */
    var currIndex: Int = 0// 当前页卡编号
    var index: Int = 0
    private var mfragmentManager: FragmentManager? = null
    private var myDramaDrawFragment = MyDramaDrawFragment()
    private var myVideoDrawFragment = MyVideoDrawFragment()
    private var fragments: ArrayList<Fragment> = ArrayList()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.new_dramadraw_fragment, container, false)
        rl_jc = view.findViewById(R.id.rl_jc)
        rl_tj = view.findViewById(R.id.rl_tj)
        tv_tj = view.findViewById(R.id.tv_tj)
        tv_jc = view.findViewById(R.id.tv_jc)
        // Starts with the first tab styled as selected (20sp against 17sp), matching the page that
        // setFragment adds.
        tv_tj!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        tv_jc!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        setFragment()
        setOnclick()
        return view
    }
    /**
     * Hides or shows the selected page together with this fragment, using the same manager as
     * replaces.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(hidden){
// 开启事物
            val transaction = fragmentManager!!.beginTransaction()
// 隐藏fragment
            transaction.hide(fragments[index])
            transaction.commitAllowingStateLoss()
        }else {
            val transaction = fragmentManager!!.beginTransaction()
// 显示fragment
            transaction.show(fragments[index])
// 提交事物
            transaction.commitAllowingStateLoss()
        }
    }
    private fun setOnclick() {
        rl_tj!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Index 0 selects the video page; from currIndex 1 this hides the drama page and
                // shows the video page.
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
// 创建fragment
        myDramaDrawFragment = MyDramaDrawFragment()
        myVideoDrawFragment = MyVideoDrawFragment()
// 添加到fragment列表
        fragments!!.add(myVideoDrawFragment)
        fragments!!.add(myDramaDrawFragment)

        // The first page is added through the activity's manager, while later switches go through
        // fragmentManager.
        mfragmentManager = activity!!.supportFragmentManager
        val transaction = activity!!.supportFragmentManager.beginTransaction()
// 把第一个tab页面加进来
        transaction.add(R.id.rl_nddf, fragments!![0]).show(fragments!![0]).commit()
    }
    private fun replaces() {
        // A click on the tab that is already shown does nothing.
        if (index == currIndex) {
            return
        }
        // 开启事务
        val transaction = fragmentManager!!.beginTransaction()
// 隐藏fragment
        transaction.hide(fragments!![currIndex])
// 判断fragment是否已经添加，如果没有添加则进行添加
        if (!fragments!![index].isAdded) {
            transaction.add(R.id.rl_nddf, fragments!![index])
        }
// 显示fragment
        transaction.show(fragments!![index])
// 提交事物
        transaction.commitAllowingStateLoss()
        // Recorded after the commit so that the next switch hides this page.
        currIndex = index
    }

}
