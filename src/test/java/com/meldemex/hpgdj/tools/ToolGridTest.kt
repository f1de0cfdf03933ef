/*
 * Checks the tool tab's tile grid and the clock screen. Each of the ten tiles is scrolled into
 * view, tapped and matched to the activity it starts, and the last tile, 设备信息, must start none.
 * The clock test reads the window's single TextClock and requires its HH:mm:ss text to change
 * after idle(2000).
 */
package com.meldemex.hpgdj.tools

import android.widget.TextClock
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldemex.hpgdj.MainTabs
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.TestServer
import com.meldemex.hpgdj.newactivity.ClockActivity
import com.meldemex.hpgdj.newactivity.activity.*
import com.meldemex.hpgdj.newactivity.fragment.ToolFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ToolGridTest {
    @Test
    fun eachTileOpensItsScreen() {
        TestServer.initApp()
        val (host, tab) = MainTabs.open("工具")
        assertTrue(tab is ToolFragment)
        val rv = tab.requireView().findViewById<RecyclerView>(R.id.rv_toollist)
        // Entry i is the activity that tile i must start; null at index 9 means that tile starts
        // no activity.
        val expected = listOf(ClockActivity::class, RandomNumberActivity::class, LuckDrawActivity::class,
            CompassActivity::class, QRcodeActivity::class, HashMDActivity::class, Base64CodeActivity::class,
            BulletChatActivity::class, CropActivity::class, null)
        assertEquals(10, rv.adapter!!.itemCount)
        expected.forEachIndexed { i, cls ->
            rv.scrollToPosition(i); idle()
            val item = rv.findViewHolderForAdapterPosition(i)!!.itemView
            item.performClick()
            val started = shadowOf(host).nextStartedActivity
            // The message names the tile index, and the ?. chains turn an absent activity into
            // null, so tile 9 compares null with null.
            assertEquals("tile $i", cls?.java?.name, started?.component?.className)
        }
        val last = rv.findViewHolderForAdapterPosition(9)!!.itemView.findViewById<TextView>(R.id.tv_tooltext)
        assertEquals("设备信息", last.text.toString())
    }

    @Test
    fun clockShowsTheTimeAndTicks() {
        val clock = launch<ClockActivity>().appVisible().window.decorView.all().filterIsInstance<TextClock>().single()
        val first = clock.text.toString()
        // The failure message shows the text that did not match.
        assertTrue(first, first.matches(Regex("\\d{2}:\\d{2}:\\d{2}")))
        idle(2000)
        assertNotEquals(first, clock.text.toString())
    }
}
