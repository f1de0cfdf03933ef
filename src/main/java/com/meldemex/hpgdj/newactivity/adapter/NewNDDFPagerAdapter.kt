package com.meldemex.hpgdj.newactivity.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** ViewPager pages for the given fragments, in list order; the page on screen gets the visible hint. */
class NewNDDFPagerAdapter(fm: FragmentManager, private val datum: ArrayList<Fragment>) : FragmentPagerAdapter(fm) {
    /**
     * Returns the list's own fragment instance; position must be below datum.size.
     */
    override fun getItem(position: Int): Fragment = datum[position]

    override fun getCount(): Int = datum.size
}
