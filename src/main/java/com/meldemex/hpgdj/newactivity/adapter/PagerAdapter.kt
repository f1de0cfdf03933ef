/*
 * Creates one TabNewsFragment1 per CateGoryBean through FragmentPagerAdapter, passing each
 * category's tag_name twice along with its id. The page count is the list size.
 */
package com.meldemex.hpgdj.newactivity.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.meldemex.hpgdj.newactivity.bean.CateGoryBean
import com.meldemex.hpgdj.newactivity.fragment.TabNewsFragment1

import java.util.ArrayList

class PagerAdapter(fm : FragmentManager) : FragmentPagerAdapter(fm) {
    private var fragmentActivity: FragmentActivity? = null
    private var list : ArrayList<CateGoryBean> = ArrayList()

    /**
     * fm!! throws on a null manager; the list given here replaces the empty default, which would
     * otherwise give zero pages.
     */
    constructor(fm : FragmentManager?, list : ArrayList<CateGoryBean>) : this(fm!!) {
        this.list = list
    }

    override fun getItem(position: Int): Fragment {
        return TabNewsFragment1.newInstance(list[position].tag_name,list[position].id,list[position].tag_name)
    }

    override fun getCount(): Int {
        return list.size
    }

}
