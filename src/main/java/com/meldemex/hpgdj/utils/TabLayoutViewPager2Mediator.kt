package com.meldemex.hpgdj.utils

import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.meldemex.hpgdj.newactivity.bean.CateGoryBean

/**
 * Binds a TabLayout to a ViewPager: one TextView tab per category (its tag_name), then the caller's
 * config (which styles the tabs on selection); every tab passes through selection once so that
 * styling reaches them all, and from then on tab and page follow each other.
 */
class TabLayoutViewPager2Mediator(
    private val activity: FragmentActivity,
    private val tabLayout: TabLayout,
    private val viewPager: ViewPager,
    private val list: ArrayList<CateGoryBean>,
    private val config: (TabLayout, ViewPager, ArrayList<CateGoryBean>) -> Unit
) {
    fun attach() {
        tabLayout.removeAllTabs()
        for (bean in list) {
            val tv = TextView(activity)
            tv.text = bean.tag_name
            tv.gravity = Gravity.CENTER
            tv.setPadding(30, 10, 30, 10)
            // false adds the tab without selecting it, so no selection reaches a listener before
            // config has set them up.
            tabLayout.addTab(tabLayout.newTab().setCustomView(tv), false)
        }
        config(tabLayout, viewPager, list)
        // Selecting from last to first runs config's selection styling on every tab and ends on
        // tab 0.
        for (i in tabLayout.tabCount - 1 downTo 0) tabLayout.getTabAt(i)?.select()
        // Then the pager's current page is selected; if it is past the last tab, getTabAt gives
        // null and tab 0 stays.
        tabLayout.getTabAt(viewPager.currentItem)?.select()
        // The two-way listeners come last, so the selection pass above never moves the pager.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))
    }
}
