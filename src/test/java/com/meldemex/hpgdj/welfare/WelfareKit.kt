package com.meldemex.hpgdj.welfare

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meldemex.hpgdj.TestServer
import server.AppServer
import java.util.concurrent.atomic.AtomicInteger

/** Small helpers shared by the welfare tests. */
object WelfareKit {
    /** Logs the number in (as the app does) and returns its server-side user. */
    fun user(mobile: String, gold: Long = 0, level: Int = 0, ali: String = ""): AppServer.User {
        // Clears app state. Logging in first gives the server a user for this number.
        TestServer.initApp()
        TestServer.login(mobile)
        val u = TestServer.server.userForMobile(mobile)
        if (gold > 0) TestServer.server.credit(u, gold, "测试入账")
        // level indexes this table, 0..5: level 2 gives 30 plays. Any other level throws.
        u.playcount = intArrayOf(0, 10, 30, 60, 100, 200)[level]
        u.bindAliName = ali
        // An empty name leaves the account empty. Otherwise the account is "<mobile>@alipay.com".
        u.bindAliAccount = if (ali.isEmpty()) "" else "$mobile@alipay.com"
        TestServer.login(mobile)
        return u
    }

    /** Lays the list out and returns its row views, top to bottom. */
    fun rows(rv: RecyclerView): List<View> {
        // Fixed 1080 px width and up to 20000 px height, so every row gets laid out. Rows past
        // that height are not returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** Pulls to refresh as a finger does: the spinner shows and the screen's listener runs. */
    fun pull(refresh: SwipeRefreshLayout) {
        // The spinner is set first, as a real pull does. The listener sits in a private field read
        // by reflection, so renaming that field breaks this.
        refresh.isRefreshing = true
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** A downward drag that stops with the list's last row on screen, as its scroll listeners hear it. */
    fun dragToEnd(rv: RecyclerView) {
        // Lays the list out first so its last row is on screen when listeners check positions.
        rows(rv)
        val field = RecyclerView::class.java.getDeclaredField("mScrollListeners").apply { isAccessible = true }
        for (l in (field.get(rv) as List<*>).filterIsInstance<RecyclerView.OnScrollListener>()) {
            // dy 10 is a downward scroll. The idle state then ends the drag.
            l.onScrolled(rv, 0, 10)
            l.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE)
        }
    }

    /** Counts the calls of the server's [route] while [block] runs. */
    fun <T> counting(route: String, block: (AtomicInteger) -> T): T {
        val routes = TestServer.server.routes
        // Throws at once if the route isn't registered.
        val real = routes[route]!!
        val n = AtomicInteger()
        routes[route] = AppServer.Handler { c -> n.incrementAndGet(); real.handle(c) }
        try {
            return block(n)
        } finally {
            // The real handler is restored even when the block throws.
            routes[route] = real
        }
    }

    /** The visible texts under a view, in layout order. */
    fun texts(v: View): List<String> = when {
        // A view that isn't VISIBLE hides its whole subtree.
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}

/** Watches (taps through) the stand-in ad page that [from] started last. */
fun watchAd(from: android.app.Activity) {
    var intent: android.content.Intent? = null
    // nextStartedActivity consumes the intent, so each call sees a newer one.
    TestServer.waitUntil { intent = org.robolectric.Shadows.shadowOf(from).nextStartedActivity; intent != null }
    org.junit.Assert.assertEquals(com.windmill.sdk.WMAdActivity::class.java.name, intent!!.component!!.className)
    // Closing the ad page is what counts as watching it.
    org.robolectric.Robolectric.buildActivity(com.windmill.sdk.WMAdActivity::class.java, intent).setup().get()
        .findViewById<View>(android.R.id.closeButton).performClick()
}
