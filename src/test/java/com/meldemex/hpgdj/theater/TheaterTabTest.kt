/*
 * Tests the theater tab inside MainActivity: its category tabs, the grid page for each category,
 * paging, pull-to-refresh, and how the tab copes with slow, empty or failing server answers. setUp
 * opens the tab through MainTabs and keeps the host activity. page finds a category's
 * TabNewsFragment1 by its name argument once that fragment has a view, and grid, pull and
 * scrollToEnd act on that page's views. Several tests replace a route in TestServer.server.routes
 * with a wrapping AppServer.Handler that counts, holds or fails calls, and each restores the
 * original route in finally so that it does not leak into the next test.
 */
package com.meldemex.hpgdj.theater

import android.graphics.Color
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonArray
import com.google.android.material.tabs.TabLayout
import com.meldemex.hpgdj.MainActivity
import com.meldemex.hpgdj.MainTabs
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.TestServer
import com.meldemex.hpgdj.drama.DramaDetailActivity
import com.meldemex.hpgdj.newactivity.NewTheaterFragment1
import com.meldemex.hpgdj.newactivity.SearchActivity
import com.meldemex.hpgdj.newactivity.adapter.RMPHGridAdapter
import com.meldemex.hpgdj.newactivity.fragment.TabNewsFragment1
import com.meldemex.hpgdj.welfare.WelfareKit
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.AppServer
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The theater tab (剧场, opened through MainActivity): tabs, the hot grid, paging, ad cells, taps. */
@RunWith(RobolectricTestRunner::class)
class TheaterTabTest {
    /**
     * The host activity from setUp; the theater fragment and its pages live inside it.
     */
    private lateinit var act: MainActivity

    @Before
    fun setUp() {
        TestServer.initApp()
        // If the first tab opened is not the theater fragment, setUp fails before any test runs.
        val (main, tab) = MainTabs.open("剧场")
        assertTrue(tab is NewTheaterFragment1)
        act = main
    }

    private fun page(name: String): TabNewsFragment1 {
        // A lambda rather than a list, so each call reads the child fragment manager again and
        // sees pages added since the last read.
        val pages = { MainTabs.shown(act).childFragmentManager.fragments.filterIsInstance<TabNewsFragment1>() }
        // Waits until the named page exists and has a view; first would throw if no page matched.
        TestServer.waitUntil(20000) { pages().any { it.arguments!!.getString("name") == name && it.view != null } }
        return pages().first { it.arguments!!.getString("name") == name }
    }

    private fun grid(name: String) = page(name).requireView().findViewById<RecyclerView>(R.id.tn_recyclerView)

    /** Pulls the page's list down as a finger does; returns its refresh layout. */
    private fun pull(name: String) = page(name).requireView().findViewById<SwipeRefreshLayout>(R.id.tn_refresh).also { WelfareKit.pull(it) }

    /**
     * Smooth scrolls to the last adapter position, then runs 5 s of looper time in 100 ms steps so
     * the scroll settles and its listeners run.
     */
    private fun scrollToEnd(grid: RecyclerView) {
        grid.smoothScrollToPosition(grid.adapter!!.itemCount - 1)
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
    }

    @Test
    fun leavingBeforeTheCategoriesArriveIsQuiet() {
        val routes = TestServer.server.routes
        // The category request is held on the server side until gate opens; answered records that
        // the handler has produced its reply.
        val categories = routes["getcategory"]!!
        val gate = CountDownLatch(1)
        val answered = CountDownLatch(1)
        val errors = ArrayList<Throwable>()
        // RxJava errors that reach no subscriber go to this list instead of the default handler;
        // the list must stay empty.
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        routes["getcategory"] = AppServer.Handler { gate.await(10, TimeUnit.SECONDS); categories.handle(it).also { answered.countDown() } }
        try {
            val (a, tab) = MainTabs.open("剧场")
            // The fragment is removed before the categories arrive.
            a.supportFragmentManager.beginTransaction().remove(tab).commitNow()
            // The server may answer only now, so the reply reaches a fragment that has already
            // gone.
            gate.countDown()
            answered.await(10, TimeUnit.SECONDS)
            // About one second of alternating looper runs and 25 ms sleeps lets the late reply
            // reach the main thread.
            repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
            assertEquals(emptyList<Throwable>(), errors)
        } finally {
            routes["getcategory"] = categories
            // reset puts back the default RxJava error handler for the tests that follow.
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun categoriesAreStyledTabsAndTheHotGridPagesWithAnAdCellEveryTwelve() {
        val tabs = act.findViewById<TabLayout>(R.id.tl_theaternew)
        // Five categories, the first of which is the hot list.
        TestServer.waitUntil(20000) { tabs.tabCount == 5 }
        val names = (0 until 5).map { (tabs.getTabAt(it)!!.customView as TextView).text.toString() }
        assertEquals(listOf("热播", "都市", "古装", "甜宠", "逆袭"), names)
        // The selected first tab is red, and the others use #333333.
        assertEquals(Color.RED, (tabs.getTabAt(0)!!.customView as TextView).currentTextColor)
        assertEquals(Color.parseColor("#333333"), (tabs.getTabAt(1)!!.customView as TextView).currentTextColor)

        val grid = grid("热播")
        // The first hot page shows 16 items: 15 dramas plus one ad cell.
        TestServer.waitUntil(20000) { grid.adapter!!.itemCount == 16 }
        val adapter = grid.adapter as RMPHGridAdapter
        val spans = (grid.layoutManager as GridLayoutManager).spanSizeLookup
        // Index 12 is the only ad entry, placed right after the first twelve dramas.
        assertEquals(listOf(12), adapter.videoItemBean.indices.filter { adapter.videoItemBean[it].isgg })
        // The ad cell spans 3 columns, while a drama cell spans 1.
        assertEquals(3, spans.getSpanSize(12))
        assertEquals(1, spans.getSpanSize(11))

        // The ad cell gets the native-ad slot's ad; a drama cell shows its name and episodes.
        val ad = adapter.createViewHolder(grid, 0)
        adapter.bindViewHolder(ad, 12)
        // The native ad view is added to fl_xxlwallpaper later, hence the wait.
        TestServer.waitUntil(20000) { ad.fl_xxlwallpaper.childCount == 1 }
        assertEquals(android.view.View.VISIBLE, ad.rl_xxlgg_bz.visibility)
        val cell = adapter.createViewHolder(grid, 0)
        adapter.bindViewHolder(cell, 0)
        assertTrue(cell.tv_item_goods.text.contains("集"))
        // Rebound as the ad cell, the drama cell's holder no longer opens its drama on a tap.
        adapter.bindViewHolder(cell, 12); cell.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // generateSequence drains every recorded started activity until it reaches null, and none
        // of them may be the player.
        assertTrue(generateSequence { shadowOf(act).nextStartedActivity }.none { it.component?.className == DramaDetailActivity::class.java.name })

        // Scrolling to the end loads page 2: 26 dramas with ad cells before the 13th and the 25th.
        grid.smoothScrollToPosition(15)
        // The 5 s of looper time lets the smooth scroll reach position 15 and ask for page 2.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        TestServer.waitUntil(20000) { adapter.itemCount == 28 }
        // 26 dramas plus two ad cells make 28 items: one after 12 dramas at index 12, and one
        // after 24 dramas at 12 + 1 + 12 = 25.
        assertEquals(listOf(12, 25), adapter.videoItemBean.indices.filter { adapter.videoItemBean[it].isgg })

        // A category page lists only its dramas, without ad cells below twelve.
        tabs.getTabAt(1)!!.select()
        // Seven items mean the category's dramas alone, with no ad entry.
        TestServer.waitUntil(20000) { grid("都市").adapter!!.itemCount == 7 }
    }

    @Test
    fun aTapOpensThePlayerAndSearchOpensTheSearchScreen() {
        val grid = grid("热播")
        // The wait also needs the first holder to be laid out, so that it can be tapped.
        TestServer.waitUntil(20000) { grid.adapter!!.itemCount == 16 && grid.findViewHolderForAdapterPosition(0) != null }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val first = (grid.adapter as RMPHGridAdapter).videoItemBean[0]
        var started: android.content.Intent? = null
        TestServer.waitUntil(20000) { shadowOf(act).nextStartedActivity?.also { started = it } != null }
        assertEquals(DramaDetailActivity::class.java.name, started!!.component!!.className)
        // The intent carries the server's id, while the drama handed over through outerDrama has
        // the entry's third_movie_id as its SDK id.
        assertEquals(first.id, started!!.getStringExtra("id"))
        assertEquals(first.third_movie_id, DramaDetailActivity.outerDrama!!.id.toString())

        act.findViewById<android.view.View>(R.id.btn_sousuonew).performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
    }

    /** Hot list and a category: an empty, refused or dropped answer to a pull lets the next pull run; 13 dramas show all 13. */
    @Test
    fun anEmptyRefusedOrDroppedPageEndsTheLoadAndAThirteenthDramaStays() {
        val routes = TestServer.server.routes
        val hot = routes["getHotlist"]!!
        @Suppress("UNCHECKED_CAST")
        val thirteen = AppServer.Handler { (hot.handle(it) as MutableMap<String, Any>).apply { (get("data") as JsonArray).run { while (size() > 13) remove(13) } } }
        // In order, the answers are an empty list, an API error, a thrown IllegalStateException
        // and 13 dramas; only the last one adds data.
        val answers = listOf(AppServer.Handler { mapOf("data" to JsonArray()) },
            AppServer.Handler { throw AppServer.ApiError(4001, "请先登录") }, AppServer.Handler { throw IllegalStateException() } /* connection dropped */, thirteen)
        // The same sequence runs once on the hot-list route and once on a category's route.
        for ((name, route) in listOf("热播" to "getHotlist", "都市" to "getshortplaylist")) {
            if (name == "都市") act.findViewById<TabLayout>(R.id.tl_theaternew).getTabAt(1)!!.select()
            val grid = grid(name)
            // The page's first load must finish before its route is swapped.
            TestServer.waitUntil(20000) { grid.adapter!!.itemCount > 0 }
            val old = routes[route]!!
            var calls = 0
            try {
                for (answer in answers) {
                    // Each handler counts its calls before answering, so the wait can tell that
                    // the pull reached the server.
                    routes[route] = AppServer.Handler { calls++; answer.handle(it) }
                    val before = calls
                    val refresh = pull(name)
                    // A pull counts as done only when the server was asked again and the indicator
                    // is off. If an earlier answer had left a load marked as running, the next
                    // pull would not reach the server and this wait would fail.
                    TestServer.waitUntil(20000) { calls > before && !refresh.isRefreshing }
                }
                // 13 dramas plus the ad cell after the twelfth make 14 items, on the category page
                // as well.
                assertEquals(name, 14, grid.adapter!!.itemCount)
            } finally {
                routes[route] = old
            }
        }
    }

    /** The end reached while a pull is held asks no page; a page that failed is asked again at the next end. */
    @Test
    fun theEndReachedDuringAPullAsksNothingAndAFailedPageIsAskedAgain() {
        val grid = grid("热播")
        TestServer.waitUntil(20000) { grid.adapter!!.itemCount == 16 }
        val routes = TestServer.server.routes
        val hot = routes["getHotlist"]!!
        val held = CountDownLatch(1)
        var calls = 0
        // Only the first call waits, up to 10 s, for held; later calls answer at once.
        routes["getHotlist"] = AppServer.Handler { if (++calls == 1) held.await(10, TimeUnit.SECONDS); hot.handle(it) }
        try {
            // The pull's request is held while the grid is scrolled to its end.
            val refresh = pull("热播")
            scrollToEnd(grid)
            held.countDown()
            TestServer.waitUntil(20000) { !refresh.isRefreshing }
            // Ten rounds of waitUntil with a condition that is always true, each followed by a 50
            // ms sleep, give any late page request about half a second to show up.
            repeat(10) { TestServer.waitUntil { true }; Thread.sleep(50) }
            // Only the pull reached the server, and the grid still shows just its first page.
            assertEquals(1, calls)
            assertEquals(16, grid.adapter!!.itemCount)

            // Every call now fails with code 0 and a message, which the tab shows as a toast.
            routes["getHotlist"] = AppServer.Handler { calls++; throw AppServer.ApiError(0, "服务繁忙") }
            scrollToEnd(grid)
            TestServer.waitUntil(20000) { ShadowToast.getTextOfLatestToast() == "服务繁忙" }
            routes["getHotlist"] = hot
            // Scrolling back to the top and then to the end again must ask for page 2 once more;
            // 28 items show that it loaded.
            grid.scrollToPosition(0)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            scrollToEnd(grid)
            TestServer.waitUntil(20000) { grid.adapter!!.itemCount == 28 }
        } finally {
            routes["getHotlist"] = hot
        }
    }
}
