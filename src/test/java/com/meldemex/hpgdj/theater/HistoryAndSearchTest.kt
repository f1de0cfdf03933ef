/*
 * Exercises the watch history and search screens against the test server, reading list rows
 * through their RecyclerView holders and checking which drama a tap opens. name and openedDrama
 * are the shared probes: name brings a row's holder into existence, and openedDrama takes the next
 * started activity, checks that it is the player and returns its id. The history tests first build
 * history by requesting drama details as the logged-in user. One test replaces a server route and
 * restores it in finally, so later tests see the real history.
 */
package com.meldemex.hpgdj.theater

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.TestServer
import com.meldemex.hpgdj.drama.DramaDetailActivity
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.HistoryActivity
import com.meldemex.hpgdj.newactivity.SearchActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.AppServer
import java.time.Duration

/** Watch history (list, paging, tap to play, clear) and search (matches, tap to play, nothing found). */
@RunWith(RobolectricTestRunner::class)
class HistoryAndSearchTest {
    @Before
    fun setUp() {
        TestServer.initApp()
    }

    /**
     * Scrolling and idling come first because findViewHolderForAdapterPosition returns null for
     * rows that are not laid out; the !! would then fail the test.
     */
    private fun name(rv: RecyclerView, pos: Int): String {
        rv.scrollToPosition(pos)
        shadowOf(Looper.getMainLooper()).idle()
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<TextView>(R.id.tv_historyname).text.toString()
    }

    /**
     * Polls the started activities until one is recorded and asserts that it is
     * DramaDetailActivity; the result is null if that intent has no id extra.
     */
    private fun openedDrama(act: android.app.Activity): String? {
        var id: String? = null
        TestServer.waitUntil(20000) { shadowOf(act).nextStartedActivity?.also {
            assertEquals(DramaDetailActivity::class.java.name, it.component!!.className)
            id = it.getStringExtra("id") } != null }
        return id
    }

    @Test
    fun historyListsWatchedDramasNewestFirstPagesPlaysAndClears() {
        TestServer.login("138" + (System.nanoTime() % 100000000).toString().padStart(8, '0'))
        val api = RetrofitManager.getInstance().apiService
        // Requesting the details of dramas 1 to 12 as this user adds twelve history entries, and
        // drama 12, requested last, is the newest.
        for (n in 1..12) api.getShortPlayDetail(n.toString(), "", "1").blockingFirst()
        val act = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        assertEquals("观看记录", act.findViewById<TextView>(R.id.tvTitle).text.toString())
        val rv = act.findViewById<RecyclerView>(R.id.rv_history)
        // The first page holds ten of the twelve entries.
        TestServer.waitUntil(20000) { rv.adapter!!.itemCount == 10 }
        assertEquals("职场风云", name(rv, 0))

        // Smooth scrolling to the last row of the first page, followed by 3 s of looper time in
        // 100 ms steps, is expected to load the second page with the remaining two entries.
        rv.smoothScrollToPosition(9)
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        TestServer.waitUntil(20000) { rv.adapter!!.itemCount == 12 }
        // Row 11 is the oldest entry, drama 1, which is the drama the tap must open.
        assertEquals("逆袭人生", name(rv, 11))

        rv.findViewHolderForAdapterPosition(11)!!.itemView.performClick()
        assertEquals("1", openedDrama(act))

        act.findViewById<View>(R.id.allText).performClick()
        TestServer.waitUntil(20000) { rv.adapter!!.itemCount == 0 }
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast())
        // Clearing empties the server's history as well, not only the list on screen.
        assertEquals(0, api.getHistory("1").blockingFirst().data.data.size)
    }

    @Test
    fun aWatchedDramaGoneFromTheContentSdkIsSaidToBeGone() {
        TestServer.login("13811110001")
        RetrofitManager.getInstance().apiService.getShortPlayDetail("1", "", "1").blockingFirst()
        val routes = TestServer.server.routes
        // The wrapper rewrites the first history entry so that its third_movie_id is 999999, which
        // the test treats as a drama the content SDK no longer has.
        val history = routes["getHistory"]!!
        routes["getHistory"] = AppServer.Handler { c ->
            @Suppress("UNCHECKED_CAST")
            (history.handle(c) as Map<String, Any>).also { ((it["data"] as JsonArray)[0] as JsonObject).addProperty("third_movie_id", "999999") }
        }
        try {
            val act = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
            val rv = act.findViewById<RecyclerView>(R.id.rv_history)
            TestServer.waitUntil(20000) { rv.adapter!!.itemCount == 1 }
            name(rv, 0)
            rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            TestServer.waitUntil { ShadowToast.getTextOfLatestToast() == "该剧已下架" }
            assertNull(shadowOf(act).nextStartedActivity)
        } finally {
            // The original route is put back even if an assertion above fails.
            routes["getHistory"] = history
        }
    }

    @Test
    fun historyNeedsALogin() {
        val act = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        // No login was done in this test, so any toast is taken as the load having answered, and
        // the list must stay empty.
        TestServer.waitUntil(20000) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(0, act.findViewById<RecyclerView>(R.id.rv_history).adapter!!.itemCount)
    }

    @Test
    fun searchFindsByNameAndOpensThePlayer() {
        val act = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val word = act.findViewById<EditText>(R.id.et_search)
        val rv = act.findViewById<RecyclerView>(R.id.rv_search)
        // Searching with an empty field only shows a prompt.
        act.findViewById<View>(R.id.btn_search).performClick()
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())

        word.setText("归来")
        act.findViewById<View>(R.id.btn_search).performClick()
        // The term matches exactly two drama names, and they are listed in the server's order.
        TestServer.waitUntil(20000) { rv.adapter!!.itemCount == 2 }
        assertEquals(listOf("龙王归来", "战神归来"), listOf(name(rv, 0), name(rv, 1)))
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The second match, 战神归来, opens drama 17.
        assertEquals("17", openedDrama(act))

        word.setText("不存在的剧")
        act.findViewById<View>(R.id.btn_search).performClick()
        TestServer.waitUntil(20000) { rv.adapter!!.itemCount == 0 }
        // A search with no matches empties the list and shows the empty-result view.
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.tv_search_empty).visibility)
    }
}
