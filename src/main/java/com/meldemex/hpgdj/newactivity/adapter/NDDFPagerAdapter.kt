/*
 * Feeds a ViewPager2 from a caller-supplied list of fragments: the page count is the list size,
 * and each position returns the fragment stored at that index.
 */
package com.meldemex.hpgdj.newactivity.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import java.util.ArrayList

class NDDFPagerAdapter(val fragmentActivity: FragmentActivity, var datum: ArrayList<Fragment>) : FragmentStateAdapter(fragmentActivity)  {
    override fun getItemCount(): Int {
        return datum.size
    }

    override fun createFragment(position: Int): Fragment {
        return datum[position]
    }
}
