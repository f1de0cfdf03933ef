/*
 * Checks MyTeamActivity for an agent and a non-agent against TestServer: the earnings list, the
 * promoted-users list behind its tab, the promo-code dialog, and how the two pull-to-refresh lists
 * behave when a request fails or when the end of a list is reached during a refresh. Each test
 * resets the app in setUp, logs a user in, builds the activity fully, then waits with
 * TestServer.waitUntil for the asynchronous requests to fill the lists. rows() reads the adapter's
 * item count, so it counts loaded data rather than laid-out views.
 */
package com.meldemex.hpgdj.my

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.TestServer
import com.meldemex.hpgdj.newactivity.MyTeamActivity
import com.meldemex.hpgdj.newactivity.util.DialogErWeiMaName
import com.meldemex.hpgdj.welfare.WelfareKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MyTeamTest {
    @Before
    fun setUp() {
        TestServer.initApp()
    }

    /**
     * Throws if the list has no adapter yet, so call it only after the activity is set up.
     */
    private fun rows(a: MyTeamActivity, id: Int) = a.findViewById<RecyclerView>(id).adapter!!.itemCount

    @Test
    fun agentSeesEarningsPromotedUsersAndThePromoCode() {
        // The seeded agent: two members whose 500, 1200 and 3000 gold earn the agent 10%.
        TestServer.login("13800000001")
        val a = Robolectric.buildActivity(MyTeamActivity::class.java).setup().get()
        // Three rows match the three gold amounts, and the team panel becomes visible once the
        // agent check has returned.
        TestServer.waitUntil { rows(a, R.id.rv_myteam) == 3 && a.findViewById<View>(R.id.ll_myteam).visibility == View.VISIBLE }
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_kaitong).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.allText).visibility)
        val rv = a.findViewById<RecyclerView>(R.id.rv_myteam)
        // A tall layout so the holder at position 0 is bound.
        rv.measure(0, 0); rv.layout(0, 0, 480, 2000)
        val first = rv.findViewHolderForAdapterPosition(0)!!.itemView
        // +300 is 10% of the 3000 gold entry, which the list shows at position 0.
        assertEquals("+300", first.findViewById<TextView>(R.id.tv_wr_je).text.toString())
        assertEquals("用户0003 新人红包", first.findViewById<TextView>(R.id.tv_wr_status).text.toString())

        // Switching to the promoted-users tab loads its own list and swaps which refresh layout is
        // visible.
        a.findViewById<View>(R.id.tv_tgyh).performClick()
        TestServer.waitUntil { rows(a, R.id.rv_myteamtgyh) == 2 }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.myteamtgyh_refreshgyh).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.myteamtgyh_refresh).visibility)

        a.findViewById<View>(R.id.allText).performClick()
        // The cast throws if the latest dialog is of another type.
        val dialog = ShadowDialog.getLatestDialog() as DialogErWeiMaName
        val code = TestServer.server.userForMobile("13800000001").promocode
        assertEquals("邀请码：$code", dialog.findViewById<TextView>(R.id.tv_erweima_code).text.toString())
        // A non-null drawable shows the code image was set on the dialog.
        assertNotNull(dialog.findViewById<ImageView>(R.id.iv_erweima).drawable)
    }

    @Test
    fun failedRefreshesStopTheirSpinnersAndNoPageIsAskedForDuringARefresh() {
        TestServer.login("13800000001")
        val a = Robolectric.buildActivity(MyTeamActivity::class.java).setup().get()
        TestServer.waitUntil { rows(a, R.id.rv_myteam) == 3 }
        a.findViewById<View>(R.id.tv_tgyh).performClick()
        TestServer.waitUntil { rows(a, R.id.rv_myteamtgyh) == 2 }
        val gold = a.findViewById<SwipeRefreshLayout>(R.id.myteamtgyh_refresh)
        val promo = a.findViewById<SwipeRefreshLayout>(R.id.myteamtgyh_refreshgyh)
        val routes = TestServer.server.routes
        // Kept so the finally block restores the real handler for the later steps and tests.
        val real = routes["getpromo"]!!
        // Every promo request now throws on the server side, as a lost connection would.
        routes["getpromo"] = server.AppServer.Handler { throw IllegalStateException("connection lost") }
        try {
            WelfareKit.pull(promo)
            // The spinner has to stop even though the request failed.
            TestServer.waitUntil { !promo.isRefreshing }
        } finally {
            routes["getpromo"] = real
        }
        // Resets the app, so the gold refresh below runs without the login from before; the login
        // after it restores the session.
        TestServer.initApp()
        WelfareKit.pull(gold)
        TestServer.waitUntil { !gold.isRefreshing }

        TestServer.login("13800000001")
        for ((refresh, list, route) in listOf(Triple(gold, R.id.rv_myteam, "getSubGold"), Triple(promo, R.id.rv_myteamtgyh, "getpromo"))) {
            // counting tallies requests to the route while the block runs; a pull followed by a
            // drag to the end must make exactly one call, so no further page is asked for while
            // the refresh is in flight.
            WelfareKit.counting(route) { calls ->
                WelfareKit.pull(refresh)
                WelfareKit.dragToEnd(a.findViewById(list))
                TestServer.waitUntil { !refresh.isRefreshing }
                // The sleep and the trivial wait give a late page request time to reach the server
                // and be counted before the assertion.
                Thread.sleep(300)
                TestServer.waitUntil { true }
                assertEquals(1, calls.get())
            }
        }
        // After the refreshes the lists hold the same 3 and 2 rows, not appended copies.
        assertEquals(3, rows(a, R.id.rv_myteam))
        assertEquals(2, rows(a, R.id.rv_myteamtgyh))
    }

    @Test
    fun nonAgentSeesTheActivatePanel() {
        TestServer.login("13911110002")
        val a = Robolectric.buildActivity(MyTeamActivity::class.java).setup().get()
        // Waits for the activate panel, which appears once the agent check returns; the team panel
        // and the promo control stay hidden and no earnings load.
        TestServer.waitUntil { a.findViewById<View>(R.id.ll_kaitong).visibility == View.VISIBLE }
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_myteam).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.allText).visibility)
        assertEquals(0, rows(a, R.id.rv_myteam))
    }
}
