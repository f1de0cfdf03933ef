/*
 * Runs the launch path under Robolectric against TestServer: SplashActivity's consent dialog and
 * ad slots on first and later launches, MainActivity's server-driven tabs and their interstitials,
 * the banner and timed interstitial, the offline cover, the teen-mode prompt and time limit, the
 * startup interstitial report, and the new-user red packet. Time moves two ways: pass() and
 * started() advance the main looper in 50 ms steps while sleeping real time, so network threads
 * can answer. started() returns how much looper time passed before a launch, which the tests
 * compare with ad and fallback durations. Every test that swaps a TestServer route restores it in
 * a finally block.
 */
package com.meldemex.hpgdj.startup

import android.app.Activity
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.meldemex.hpgdj.MainActivity
import com.meldemex.hpgdj.MainTabs
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.TestServer
import com.meldemex.hpgdj.main.MyDramaDrawFragment
import com.meldemex.hpgdj.main.MyVideoDrawFragment
import com.meldemex.hpgdj.newactivity.NewDramaDrawFragment1
import com.meldemex.hpgdj.newactivity.NewFuliFragment
import com.meldemex.hpgdj.newactivity.NewLoginActivity
import com.meldemex.hpgdj.newactivity.NewMyFragment
import com.meldemex.hpgdj.newactivity.NewTheaterFragment1
import com.meldemex.hpgdj.newactivity.SplashActivity
import com.meldemex.hpgdj.newactivity.WallPaperFragment
import com.meldemex.hpgdj.newactivity.activity.TeenagersActivity
import com.meldemex.hpgdj.newactivity.fragment.MyWebFragment
import com.meldemex.hpgdj.newactivity.fragment.ToolFragment
import com.meldemex.hpgdj.newactivity.util.NetworkChangeReceiver
import com.meldemex.hpgdj.util.SharedPreferencesUtils
import com.meldemex.hpgdj.utils.LocalDataConfigImpl
import com.windmill.sdk.WMAdActivity
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import server.AppServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowUsageStatsManager
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/** From the launcher through MainActivity: first and later launches, tabs, overlays and the teen-mode rules. */
@RunWith(RobolectricTestRunner::class)
class StartupTest {
    private lateinit var ctx: Context
    /**
     * Formatted in the default time zone, so midnight parsed from it later is local midnight.
     */
    private val today: String get() = SimpleDateFormat("yyyy-MM-dd").format(Date())

    @Before
    fun setUp() {
        ctx = TestServer.initApp()
    }

    /** Lets time pass on the app's clock (its delays and ads) and on the wall clock (the network). */
    private fun pass(ms: Long) {
        // Each 50 ms looper step also sleeps 20 ms of real time; a remainder under 50 ms is
        // dropped, so pass(1000) runs 20 steps and pass(30) none.
        repeat((ms / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * Pops one intent from the activity's started queue, or returns null when the queue is empty.
     */
    private fun next(from: Activity): Intent? = shadowOf(from).nextStartedActivity

    /** Lets app time pass until [from] starts an activity (30 s of wall time at most); returns it and the app ms passed. */
    private fun started(from: Activity): Pair<String, Long> {
        // The wall-clock cap stops the loop when no launch ever comes; check then fails with the
        // message shown.
        val end = System.currentTimeMillis() + 30_000
        var t = 0L
        while (true) {
            next(from)?.let { return it.component!!.className to t }
            check(System.currentTimeMillis() < end) { "nothing started" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
            // t counts only looper time, so it measures delays on the app's clock and not the real
            // sleeps.
            t += 50
        }
    }

    private fun main(): MainActivity {
        // Opens MainActivity on the first tab and lets its startup run for a second of app time.
        val a = MainTabs.open("短剧").first
        pass(1000)
        // Drains every intent queued so far, so later next() calls see only what the test itself
        // causes.
        while (next(a) != null) Unit
        return a
    }

    private fun tab(a: MainActivity, name: String) = MainTabs.tap(a, name)

    private fun shown(a: MainActivity): Fragment = MainTabs.shown(a)

    @Test
    fun firstLaunchAsksConsentThenRunsTheSplashSlotsIntoMain() {
        val declined = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Declining consent finishes the splash; the controller is then torn down so it leaves no
        // work behind for the next launch.
        declined.get().findViewById<View>(R.id.cancel_text).performClick()
        assertTrue(declined.get().isFinishing)
        declined.pause().stop().destroy()

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.findViewById<View>(R.id.confirm_text).performClick()
        // Accepting stores firstLaunch as false, which later launches read to skip the dialog.
        assertEquals(false, SharedPreferencesUtils(ctx).getParam("firstLaunch", true))
        assertFalse("the process start ran its init", LocalDataConfigImpl.getLocalDataConfigImpl().getBoolean("abcdefg", true))
        assertTrue(LocalDataConfigImpl.getLocalDataConfigImpl().getString("useruuid", "").isNotEmpty())
        // Two splash slots, each ad shown in turn (the stand-in closes one after 5 s), then MainActivity.
        val (cls, ms) = started(splash)
        assertEquals(MainActivity::class.java.name, cls)
        // Two 5 s ads make 10 000 ms; the 9 000 ms bound leaves a second of slack.
        assertTrue("two ads of 5 s: $ms ms", ms >= 9_000)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun laterLaunchGoesStraightOn() {
        SharedPreferencesUtils(ctx).setParam("firstLaunch", false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNull(ShadowDialog.getLatestDialog())
        // No consent view is built on a later launch.
        assertTrue(splash.findViewById<View>(R.id.confirm_text) == null)
        val (cls, ms) = started(splash)
        assertEquals(MainActivity::class.java.name, cls)
        // The 5 s fallback plus two 5 s ads is 15 000 ms; 14 000 leaves a second of slack.
        assertTrue("the 5 s fallback, then two splash ads", ms >= 14_000)
    }

    @Test
    fun laterLaunchLeftEarlyAsksNothingAndAFailedConfigGoesOnToMain() {
        SharedPreferencesUtils(ctx).setParam("firstLaunch", false)
        val routes = TestServer.server.routes
        val config = routes["getsysConfig"]!!
        var asked = 0
        // No answer at all: the connection closes, as when the device is offline.
        routes["getsysConfig"] = AppServer.Handler { asked++; throw IllegalStateException("offline") }
        try {
            // This splash is torn down at once, before its 5 s fallback; 6 s of app time plus some
            // real time must then bring no config request.
            Robolectric.buildActivity(SplashActivity::class.java).setup().pause().stop().destroy()
            pass(6000); Thread.sleep(1000); pass(50)
            assertEquals("left before the 5 s fallback", 0, asked)
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            // A second splash still reaches MainActivity although the config request fails.
            assertEquals(MainActivity::class.java.name, started(splash).first)
            // The SDK's init event after the 5 s fallback asks nothing again.
            val once = asked
            // Posting the init event after the fallback has already run must not send the config
            // request again.
            EventBus.getDefault().post("初始化成功")
            pass(1000)
            assertEquals(once, asked)
        } finally {
            routes["getsysConfig"] = config
        }
    }

    @Test
    fun tabsFollowTheServerTableAndFlaggedTabsGetAnInterstitial() {
        val a = main()
        assertTrue(shown(a) is MyDramaDrawFragment)
        // A linked map keeps the tab names in the order they are tapped, each paired with the
        // fragment class it must show.
        val expected = linkedMapOf(
            "剧场" to NewTheaterFragment1::class.java, "视频" to MyVideoDrawFragment::class.java,
            "资讯" to MyWebFragment::class.java, "福利" to NewFuliFragment::class.java, "我的" to NewMyFragment::class.java,
            "刷剧" to NewDramaDrawFragment1::class.java, "壁纸" to WallPaperFragment::class.java, "工具" to ToolFragment::class.java)
        for ((name, cls) in expected) {
            tab(a, name)
            assertEquals(name, cls, shown(a).javaClass)
        }
        // None of the tabs tapped so far started anything.
        assertNull("unflagged tabs show no interstitial", next(a))
        // 短剧 is flagged: chapingStatus 0 always asks; with 1 only when the stored eCPMs average above 0.05 yuan.
        tab(a, "短剧")
        assertEquals(WMAdActivity::class.java.name, started(a).first)
        // Status 1 makes the interstitial depend on the eCPM values stored under the user's uuid.
        a.chapingStatus = 1
        val uuid = LocalDataConfigImpl.getLocalDataConfigImpl().getString("useruuid", "")
        // 4000 and 5000 average 4500, which is under the cutoff, so re-selecting the tab must
        // start no ad.
        LocalDataConfigImpl.getLocalDataConfigImpl().setLong(uuid + "ecpm1", 4000)
        LocalDataConfigImpl.getLocalDataConfigImpl().setLong(uuid + "ecpm2", 5000)
        // Tapping away and back selects the flagged tab again so the check runs again.
        tab(a, "我的"); tab(a, "短剧")
        // Half a second of app time lets any ad launch get queued before asserting none did.
        pass(500)
        assertNull(next(a))
        // 4000 and 8000 average 6000, which passes the cutoff, so the ad now starts.
        LocalDataConfigImpl.getLocalDataConfigImpl().setLong(uuid + "ecpm2", 8000)
        tab(a, "我的"); tab(a, "短剧")
        assertEquals(WMAdActivity::class.java.name, started(a).first)
    }

    @Test
    fun mainRefreshesTheProfileShowsTheBannerAndTimesInterstitials() {
        TestServer.login("13900001002")
        val a = main()
        // Opening main fetched the profile and stored it under login_bean.
        assertTrue(LocalDataConfigImpl.getLocalDataConfigImpl().getString("login_bean", "").contains("13900001002"))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.bannerrl).visibility)
        assertEquals(1, a.isDingshi)
        val (cls, ms) = started(a)
        assertEquals(WMAdActivity::class.java.name, cls)
        // main() already let a second of app time pass before started() began counting, so the
        // bound is CP_TIME less 1.5 s.
        assertTrue(ms >= a.CP_TIME - 1500)
    }

    @Test
    fun networkLossCoversTheTabsUntilItComesBack() {
        val a = main()
        // The shadow lets the test set what the connectivity service reports; online is saved so
        // it can be restored.
        val cm = shadowOf(ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val online = (ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        cm.setActiveNetworkInfo(null)
        // The receiver is called directly with the connectivity broadcast, then the looper is
        // idled so the posted UI changes run.
        NetworkChangeReceiver().onReceive(ctx, Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.rl_wwl).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_count).visibility)
        cm.setActiveNetworkInfo(online)
        NetworkChangeReceiver().onReceive(ctx, Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, a.findViewById<View>(R.id.rl_wwl).visibility)
    }

    @Test
    fun dailyPromptLeadsToTeenModeAndTheHourLimitReopensIt() {
        // No firstTimeBox date for today is stored yet, so MainActivity shows the daily teen-mode
        // prompt on start.
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = c.get()
        TestServer.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Choosing the prompt's go button stores today's date as firstTimeBox, so the prompt is
        // not shown again today.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_qsn_go).performClick()
        assertEquals(today, LocalDataConfigImpl.getLocalDataConfigImpl().getString("firstTimeBox", ""))
        // Drains queued intents until TeenagersActivity is found, since other launches may come
        // before it.
        assertTrue(generateSequence { next(a) }.any { it.component!!.className == TeenagersActivity::class.java.name })

        // Teen mode on, 61 minutes used today since it began: resuming opens TeenagersActivity again.
        val start = System.currentTimeMillis() - 2 * 3600_000L
        LocalDataConfigImpl.getLocalDataConfigImpl().setBoolean("isqsn", true)
        LocalDataConfigImpl.getLocalDataConfigImpl().setLong("qsnStartTime", start)
        val usage = shadowOf(ctx.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager)
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder().setPackageName(ctx.packageName)
            .setFirstTimeStamp(start).setLastTimeStamp(System.currentTimeMillis()).setTotalTimeInForeground(61 * 60_000L).build())
        // Pausing and resuming runs the limit check, which opens TeenagersActivity and stores
        // timeout as true.
        c.pause().resume()
        assertEquals(TeenagersActivity::class.java.name, next(a)!!.component!!.className)
        assertTrue(LocalDataConfigImpl.getLocalDataConfigImpl().getBoolean("timeout", false))
    }

    @Test
    fun startupInterstitialShowsOnceLoadedAndIsReported() {
        val routes = TestServer.server.routes
        val config = routes["getsysConfig"]!!
        val report = routes["postunLoginEcpm"]!!
        val scenes = ArrayList<String>()
        // Wraps the real config reply to turn index_chaping_ad on, and records the scene of every
        // eCPM report before passing it on.
        routes["getsysConfig"] = AppServer.Handler { (config.handle(it) as JsonObject).apply { addProperty("index_chaping_ad", 1) } }
        routes["postunLoginEcpm"] = AppServer.Handler { scenes.add(it.body["scene"].asString); report.handle(it) }
        try {
            // Today's teen-mode prompt stays open: no other interstitial is asked for.
            val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Shown once loaded, well before the timed interstitial (index_chaping_time, 30 s).
            val start = SystemClock.uptimeMillis()
            var ad = next(a)
            // Waits up to 20 s of uptime for the ad launch; each pass(50) moves uptime by 50 ms.
            while (ad == null && SystemClock.uptimeMillis() - start < 20_000) { pass(50); ad = next(a) }
            assertEquals(WMAdActivity::class.java.name, ad?.component?.className)
            // Building the ad activity from its intent shows the ad, which leads to a report with
            // the scene chaping.
            Robolectric.buildActivity(WMAdActivity::class.java, ad).setup()
            TestServer.waitUntil { "chaping" in scenes }
        } finally {
            routes["getsysConfig"] = config
            routes["postunLoginEcpm"] = report
        }
    }

    @Test
    fun teenModeLimitCountsTodayOnly() {
        // Today's prompt is marked as shown, so no dialog gets in the way.
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("firstTimeBox", today)
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = c.get()
        val midnight = SimpleDateFormat("yyyy-MM-dd").parse(today)!!.time
        LocalDataConfigImpl.getLocalDataConfigImpl().setBoolean("isqsn", true)
        // Teen mode began a day before today's midnight, and its 61 minutes all end before that
        // midnight, so today's use is zero and the limit is not reached.
        LocalDataConfigImpl.getLocalDataConfigImpl().setLong("qsnStartTime", midnight - 86_400_000L)
        val usage = shadowOf(ctx.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager)
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder().setPackageName(ctx.packageName)
            .setFirstTimeStamp(midnight - 86_400_000L).setLastTimeStamp(midnight - 1).setTotalTimeInForeground(61 * 60_000L).build())
        // Drains the startup launches so only what the resume starts is checked.
        while (next(a) != null) Unit
        c.pause().resume()
        assertFalse(generateSequence { next(a) }.any { it.component!!.className == TeenagersActivity::class.java.name })
    }

    @Test
    fun newUserRedPacketLogsInThenClaims() {
        val a = main()
        // The popup shown after main() is kept by reference, to see it replaced after login.
        val pack = a.redpack!!
        val root = pack.contentView
        // The login button starts NewLoginActivity, whose intent is taken from the queue below.
        root.findViewById<View>(R.id.tv_newred_login).performClick()
        val login = next(a)!!
        assertEquals(NewLoginActivity::class.java.name, login.component!!.className)
        TestServer.login("13900001001")
        // Result code 1 after the login makes MainActivity build a new popup for the logged-in
        // user.
        shadowOf(a).receiveResult(login, 1, null)
        TestServer.waitUntil { a.redpack !== pack }
        val again = a.redpack!!.contentView
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.tv_newred_putong).visibility)
        again.findViewById<View>(R.id.tv_newred_putong).performClick()
        TestServer.waitUntil { !a.redpack!!.isShowing }
        // Logging in again returns the server's user, whose is_new reads 1 once the packet is
        // claimed.
        assertEquals("1", TestServer.login("13900001001").is_new())
    }
}
