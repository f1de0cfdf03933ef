package com.meldemex.hpgdj

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.meldemex.hpgdj.utils.LocalDataConfigImpl
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Shared test helper: opens a tab the way the app does, through MainActivity and the server's tab table.
 * `MainTabs.open("福利")` starts MainActivity (today's teen-mode prompt already seen), waits for the tabs,
 * taps the named one and returns the activity with the fragment it shows. Activities MainActivity started
 * on the way (its startup interstitial) are drained. Call TestServer.initApp (and login) first.
 */
object MainTabs {
    fun open(name: String): Pair<MainActivity, Fragment> {
        // Stores today's date as yyyy-MM-dd under firstTimeBox so MainActivity counts today's
        // teen-mode prompt as seen. Any other day's value would let the prompt come up over the
        // tabs.
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("firstTimeBox", SimpleDateFormat("yyyy-MM-dd").format(Date()))
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The tabs come from the server's tab table, so the list is empty until that answer lands.
        // The elvis binds before the comparison, so a missing adapter counts as zero.
        TestServer.waitUntil { a.findViewById<RecyclerView>(R.id.rv_table).adapter?.itemCount ?: 0 > 0 }
        tap(a, name)
        // About one second: 40 rounds of idling plus 25 ms each. Every started activity is popped,
        // so later nextStartedActivity checks see only their own starts.
        repeat(40) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(25)
            while (shadowOf(a).nextStartedActivity != null) Unit
        }
        return a to shown(a)
    }

    /** Taps the bottom tab with this name. */
    fun tap(a: MainActivity, name: String) {
        val rv = a.findViewById<RecyclerView>(R.id.rv_table)
        // Children exist only after layout. Measuring 1080 wide and at most 200 tall lays the tab
        // row out, so childCount covers the tabs.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_itemtable).text == name }.performClick()
        // Runs the work the click posted, such as the fragment switch, before the caller looks at
        // what is shown.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** The fragment MainActivity shows now. */
    fun shown(a: MainActivity): Fragment =
        a.supportFragmentManager.fragments.single { it.isAdded && !it.isHidden && it.id == R.id.rl_main }
}
