/*
 * Robolectric tests that open MainActivity's welfare tab against the in-process TestServer. Each
 * test opens the tab, then waits with TestServer.waitUntil for the asynchronous loads to reach the
 * views. It then clicks rows, dialogs and popups and checks view text, started activities, the
 * server user's gold and String posts on EventBus. Only tests that register this class collect
 * posts into events. The view helpers look ids up in act, so they work only after open().
 */
package com.meldemex.hpgdj.welfare

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meldemex.hpgdj.MainActivity
import com.meldemex.hpgdj.MainTabs
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.TestServer
import com.meldemex.hpgdj.model.MySelfInfo
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.NewFuliFragment
import com.meldemex.hpgdj.newactivity.NewLoginActivity
import com.meldemex.hpgdj.newactivity.WithdrawalActivity
import com.windmill.sdk.WMAdActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.AppServer
import java.time.LocalDate

/** The welfare tab, opened through MainActivity's tab table. */
@RunWith(RobolectricTestRunner::class)
class WelfareTabTest {
    /**
     * Assigned by open(); tearDown checks isInitialized in case a test fails before the tab is
     * opened.
     */
    private lateinit var act: MainActivity
    /**
     * Tests compare this to a one-element list, so any second post fails them.
     */
    private val events = mutableListOf<String>()

    @Subscribe
    fun onEvent(s: String) {
        events.add(s)
    }

    /**
     * The cast throws ClassCastException if the tab found by that title is not a NewFuliFragment.
     */
    private fun open(): NewFuliFragment {
        val (a, f) = MainTabs.open("福利")
        act = a
        return f as NewFuliFragment
    }

    @After
    fun tearDown() {
        // The default bus is a process-wide singleton, so a leftover registration would receive
        // posts made by later tests.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        if (::act.isInitialized && EventBus.getDefault().isRegistered(act)) EventBus.getDefault().unregister(act)
    }

    private fun text(id: Int) = act.findViewById<TextView>(id).text.toString()
    private fun list(id: Int) = act.findViewById<RecyclerView>(id)
    private fun rowTexts(id: Int) = WelfareKit.rows(list(id)).map { WelfareKit.texts(it) }
    /**
     * Rows load asynchronously, so each test waits for the row count before tapping, or the index
     * lookup fails.
     */
    private fun tap(listId: Int, row: Int) =
        WelfareKit.rows(list(listId))[row].findViewById<View>(R.id.itemxrfl_tv_btn).performClick()

    @Test
    fun loggedOutAsksForLoginThenShowsBalanceAfterLogin() {
        // No WelfareKit.user call here, so the tab opens logged out, which the visibility checks
        // below depend on.
        TestServer.initApp()
        open()
        TestServer.waitUntil { list(R.id.rv_rcfl).adapter!!.itemCount == 5 }
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.ll_fuli_wdl).visibility)
        assertEquals(View.GONE, act.findViewById<View>(R.id.ll_fuli_ydl).visibility)
        assertEquals(listOf("首次登录领取福利" to "去登录", "新人提现" to "去提现"),
            rowTexts(R.id.rv_xinrenfl).map { it[0] to it.last() })
        assertEquals(listOf("签到领金币", "看视频领金币", "幸运视频", "惊喜宝箱", "看短剧赚金币,每日可领取"),
            rowTexts(R.id.rv_rcfl).map { it[0] })

        // A daily row starts the login with startActivity, while the banner below uses
        // startActivityForResult, so each is read from its own Robolectric queue.
        tap(R.id.rv_rcfl, 0)
        assertEquals(NewLoginActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        act.findViewById<View>(R.id.tv_fulilogin).performClick()
        val login = shadowOf(act).nextStartedActivityForResult
        assertEquals(NewLoginActivity::class.java.name, login.intent.component!!.className)

        TestServer.login("13700000101")
        // The tab reloads on this result; the new user's balance then shows 0.
        shadowOf(act).receiveResult(login.intent, 1, null)
        TestServer.waitUntil { text(R.id.tv_fuli_yue) == "0" }
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.ll_fuli_ydl).visibility)
        assertEquals(View.GONE, act.findViewById<View>(R.id.ll_fuli_wdl).visibility)
        assertEquals("解锁次数：0", text(R.id.tv_fuli_cs))
    }

    @Test
    fun balanceReloadsOnSignEventAndOnPull() {
        val u = WelfareKit.user("13700000102", gold = 500)
        // Set on the server user before open(), so the first load already shows 3 unlocks.
        u.playcount = 3
        open()
        TestServer.waitUntil { text(R.id.tv_fuli_yue) == "500" && text(R.id.tv_fuli_cs) == "解锁次数：3" }

        // The credit changes only the server; the view stays at 500 until the post below makes the
        // tab reload (500 + 200 = 700).
        TestServer.server.credit(u, 200, "测试入账")
        EventBus.getDefault().post("签到成功")
        TestServer.waitUntil { text(R.id.tv_fuli_yue) == "700" }

        TestServer.server.credit(u, 100, "测试入账")
        val refresh = act.findViewById<SwipeRefreshLayout>(R.id.fuli_refresh)
        WelfareKit.pull(refresh)
        // The wait also needs the spinner stopped, so a pull that never clears isRefreshing fails.
        TestServer.waitUntil { text(R.id.tv_fuli_yue) == "800" && !refresh.isRefreshing }
    }

    @Test
    fun recreatedViewStillReloadsAndAFailedPullStopsItsSpinner() {
        val u = WelfareKit.user("13700000109", gold = 500)
        val f = open()
        // Detach and attach recreate the fragment's view while the fragment object stays; the
        // reload must reach the new view.
        act.supportFragmentManager.beginTransaction().detach(f).commitNow()
        act.supportFragmentManager.beginTransaction().attach(f).commitNow()
        TestServer.server.credit(u, 200, "测试入账")
        EventBus.getDefault().post("签到成功")
        TestServer.waitUntil { text(R.id.tv_fuli_yue) == "700" }

        val routes = TestServer.server.routes
        val tasks = routes["getActivity"]!!
        // Every getActivity call now fails, so the wait passes only if the error path also stops
        // the spinner.
        routes["getActivity"] = AppServer.Handler { throw AppServer.ApiError(0, "服务繁忙") }
        try {
            val refresh = act.findViewById<SwipeRefreshLayout>(R.id.fuli_refresh)
            WelfareKit.pull(refresh)
            TestServer.waitUntil { !refresh.isRefreshing }
        } finally {
            // Restored in finally so a failed assertion does not leave the failing handler on the
            // shared server for later tests.
            routes["getActivity"] = tasks
        }
    }

    @Test
    fun newUserRowsClaimTheRedPacketAndOpenWithdrawal() {
        val u = WelfareKit.user("13700000103")
        open()
        // getOrNull keeps the wait from throwing while the list is still empty.
        TestServer.waitUntil { rowTexts(R.id.rv_xinrenfl).getOrNull(0)?.getOrNull(2) == "去领取" }
        tap(R.id.rv_xinrenfl, 0)
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<View>(R.id.tv_newred_putong).performClick()
        // Claiming drops the first-time row, leaving one, and clears isNew on the server user.
        TestServer.waitUntil { list(R.id.rv_xinrenfl).adapter!!.itemCount == 1 }
        assertFalse(u.isNew)
        assertEquals("新人提现", rowTexts(R.id.rv_xinrenfl)[0][0])

        tap(R.id.rv_xinrenfl, 0)
        assertEquals(WithdrawalActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
    }

    @Test
    fun signTodayOnceThenMakeUpAMissedDayAfterAnAd() {
        val u = WelfareKit.user("13700000104")
        open()
        TestServer.waitUntil { list(R.id.rv_rcfl).adapter!!.itemCount == 5 }
        tap(R.id.rv_rcfl, 0)
        val dialog = ShadowDialog.getLatestDialog()
        val days = dialog.findViewById<LinearLayout>(R.id.ll_sign_days)
        assertEquals(7, days.childCount)
        // Signing pays 100 gold and closes the dialog; both the server gold and the shown balance
        // are awaited.
        dialog.findViewById<View>(R.id.tv_sign_go).performClick()
        TestServer.waitUntil { u.gold == 100L && text(R.id.tv_fuli_yue) == "100" }
        assertFalse(dialog.isShowing)

        tap(R.id.rv_rcfl, 0)
        val again = ShadowDialog.getLatestDialog()
        val go = again.findViewById<TextView>(R.id.tv_sign_go)
        // The new dialog learns today's state asynchronously, so its label is awaited before the
        // click.
        TestServer.waitUntil { go.text == "今日已签到" }
        go.performClick()
        assertTrue(again.isShowing)

        // A missed day earlier this week (none on a Monday): rewarded ad, patchSign, interstitial.
        val dayOfWeek = LocalDate.now().dayOfWeek.value
        // A failed assumption stops the test here and JUnit reports it as skipped, though the
        // checks above already passed.
        assumeTrue(dayOfWeek > 1)
        // Child dayOfWeek - 2 is yesterday: on a Wednesday, value 3, it is child 1, Tuesday.
        val missed = again.findViewById<LinearLayout>(R.id.ll_sign_days).getChildAt(dayOfWeek - 2) as TextView
        assertTrue(missed.text.endsWith("补签"))
        missed.performClick()
        watchAd(act)
        // The make-up pays another 100: gold goes from 100 to 200.
        TestServer.waitUntil { u.gold == 200L && text(R.id.tv_fuli_yue) == "200" }
        val signed = RetrofitManager.getInstance().apiService.signList.blockingFirst().data
        assertTrue(signed.contains(LocalDate.now().minusDays(1).toString()))
        // peekNextStartedActivity leaves the queue untouched while polling for the WMAdActivity
        // start.
        TestServer.waitUntil { shadowOf(act).peekNextStartedActivity()?.component?.className == WMAdActivity::class.java.name }
    }

    @Test
    fun signByWatchingAnAdOrGoWatchDramasWhenAdsAreOff() {
        val u = WelfareKit.user("13700000105")
        EventBus.getDefault().register(this)
        open()
        TestServer.waitUntil { list(R.id.rv_rcfl).adapter!!.itemCount == 5 }
        // Set on the MySelfInfo singleton after the tab loaded; with 1 the dialog's ad button
        // plays an ad and then signs today.
        MySelfInfo.getInstance().init_ad = 1
        tap(R.id.rv_rcfl, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sign_ad).performClick()
        watchAd(act)
        TestServer.waitUntil { u.gold == 100L }
        // Exactly one match for today's date means today was signed once.
        assertEquals(listOf(LocalDate.now().toString()),
            RetrofitManager.getInstance().apiService.signList.blockingFirst().data.filter { it == LocalDate.now().toString() })

        // With 0 the same button closes the dialog and posts "去看剧" instead.
        MySelfInfo.getInstance().init_ad = 0
        tap(R.id.rv_rcfl, 0)
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<View>(R.id.tv_sign_ad).performClick()
        assertFalse(d.isShowing)
        assertEquals(listOf("去看剧"), events)
    }

    @Test
    fun taskRowPaysItsGoldInARedPackAndDramaRowPostsGoWatch() {
        val u = WelfareKit.user("13700000106")
        EventBus.getDefault().register(this)
        open()
        TestServer.waitUntil { list(R.id.rv_rcfl).adapter!!.itemCount == 5 }
        tap(R.id.rv_rcfl, 2)
        watchAd(act)
        // getLatestDialog can be null or an older dialog until the red pack opens, so the wait
        // looks for its gold view.
        TestServer.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_redpack_gold) != null }
        assertEquals("+500金币", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_redpack_gold).text.toString())
        assertEquals(500L, u.gold)

        val last = WelfareKit.rows(list(R.id.rv_rcfl))[4]
        // The drama row nests its own tier list; index 5 shows there are at least six tiers.
        val tiers = WelfareKit.rows(last.findViewById(R.id.rv_dangwei)).map { WelfareKit.texts(it) }
        assertEquals(listOf("80", "5分钟"), tiers[0])
        assertEquals(listOf("200", "60分钟"), tiers[5])
        tap(R.id.rv_rcfl, 4)
        assertEquals(listOf("去看剧"), events)
    }
}
