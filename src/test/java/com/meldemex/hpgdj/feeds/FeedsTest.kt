/*
 * Opens MainActivity's feed, video and web tabs through MainTabs, plus VideoListActivity on its
 * own. It checks what each one plays or loads and how it reacts to being hidden, recreated or
 * removed. FLAG_KEEP_SCREEN_ON on the window stands for "a feed is playing". The two tabs backed
 * by a third-party SDK need DPHolder or DJXSdk initialised before the tab opens. One test swaps a
 * route on the shared server and restores it in finally.
 */
package com.meldemex.hpgdj.feeds

import android.os.Looper
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.meldemex.hpgdj.MainTabs
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.main.MyVideoDrawFragment
import com.meldemex.hpgdj.newactivity.activity.VideoListActivity
import com.meldemex.hpgdj.newactivity.fragment.MyWebFragment
import com.meldemex.hpgdj.newactivity.fragment.VideoFragment
import com.meldemex.hpgdj.view.CusVideoView
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXSdkConfig
import com.meldemex.hpgdj.TestServer
import com.meldemex.hpgdj.main.MyDramaDrawFragment
import com.meldemex.hpgdj.newactivity.NewDramaDrawFragment1
import com.meldemex.hpgdj.newactivity.bean.ListBeanX
import com.meldemex.hpgdj.util.MyVideoPlayer
import com.meldemex.hpgdj.util.SortDialog
import com.meldemex.hpgdj.video.utils.DPHolder
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import io.reactivex.plugins.RxJavaPlugins
import server.AppServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedsTest {
    /**
     * The flag is a single bit, so it is masked out of the window flags. Non-zero means the screen
     * is being kept on.
     */
    private fun FragmentActivity.screenKeptOn() =
        window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0

    // The feed plays (screen kept on) while its tab is shown and pauses while the tab bar hides it.
    private fun feedPlaysWhileShown(name: String): Fragment {
        val (activity, tab) = MainTabs.open(name)
        // The tab holds exactly one child fragment, the feed it plays.
        assertEquals(1, tab.childFragmentManager.fragments.size)
        assertTrue(activity.screenKeptOn())
        // Tapping another tab hides this one, which must clear the flag. Tapping it again must set
        // the flag back.
        MainTabs.tap(activity, "工具")
        assertFalse(activity.screenKeptOn())
        MainTabs.tap(activity, name)
        assertTrue(activity.screenKeptOn())
        return tab
    }

    @Test
    fun videoFeedTabPlaysTheDpFeedWhileShown() {
        TestServer.initApp()
        // DPHolder is initialised before the tab is opened, because the feed is set up when the
        // tab is first shown.
        DPHolder.init(RuntimeEnvironment.getApplication())
        assertTrue(feedPlaysWhileShown("视频") is MyVideoDrawFragment)
    }

    @Test
    fun shortDramaTabPlaysTheDjxDrawFeedWhileShown() {
        TestServer.initApp()
        DJXSdk.init(RuntimeEnvironment.getApplication(), DJXSdkConfig())
        // The DJX SDK is both initialised and started before the short-drama tab opens.
        DJXSdk.start(null)
        assertTrue(feedPlaysWhileShown("短剧") is MyDramaDrawFragment)
    }

    @Test
    fun twoFeedTabsSwitchPagesAndStyle() {
        TestServer.initApp()
        DPHolder.init(RuntimeEnvironment.getApplication())
        val (activity, two) = MainTabs.open("刷剧")
        assertTrue(two is NewDramaDrawFragment1)
        val pager = two.requireView().findViewById<ViewPager>(R.id.rl_nddf)
        // 20sp in pixels. With a scaledDensity of 2.0, for example, this is 40 px, and the text
        // sizes are compared against it within 0.1.
        val px20 = 20 * activity.resources.displayMetrics.scaledDensity
        // Pages live in the pager (MainActivity's own 短剧 tab is a MyDramaDrawFragment too).
        val paged = { two.childFragmentManager.fragments.filter { it.id == R.id.rl_nddf } }
        assertTrue(paged().any { it is MyVideoDrawFragment })
        // Tapping the rl_jc header moves the pager to page 1. Idling then lets the page change and
        // the restyling run.
        two.requireView().findViewById<View>(R.id.rl_jc).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, pager.currentItem)
        // The selected header's text grows to 20sp.
        assertEquals(px20, two.requireView().findViewById<TextView>(R.id.tv_jc).textSize, 0.1f)
        assertTrue(paged().any { it is MyDramaDrawFragment })
        // Setting currentItem directly has to restyle the headers too: tv_tj grows back to 20sp
        // and tv_jc shrinks below it.
        pager.currentItem = 0
        assertEquals(px20, two.requireView().findViewById<TextView>(R.id.tv_tj).textSize, 0.1f)
        assertTrue(two.requireView().findViewById<TextView>(R.id.tv_jc).textSize < px20)
    }

    @Test
    fun twoFeedTabPagesItsTwoFeedsAgainWhenItsViewIsRecreated() {
        TestServer.initApp()
        DPHolder.init(RuntimeEnvironment.getApplication())
        val (activity, two) = MainTabs.open("刷剧")
        activity.supportFragmentManager.beginTransaction().detach(two).commitNow()
        // Detaching and then attaching with commitNow destroys the fragment's view and builds it
        // again. The pager must come back with both pages.
        activity.supportFragmentManager.beginTransaction().attach(two).commitNow()
        val pager = two.requireView().findViewById<ViewPager>(R.id.rl_nddf)
        assertEquals(2, pager.adapter!!.count)
        // The pages are laid out asynchronously, so the test waits until the pager has child
        // views.
        TestServer.waitUntil { pager.childCount > 0 }
    }

    @Test
    fun videoTabPlaysItsUrlShowsBannerAndEpisodes() {
        TestServer.initApp()
        val (activity, player) = MainTabs.open("影视")
        val view = player.requireView()
        val video = view.findViewById<MyVideoPlayer>(R.id.txv_video)
        // The player has to be loaded with the URL that the tab was opened for.
        assertEquals("https://m.hpgdj.example/video/1.mp4", video.jzDataSource.currentUrl)
        // The banner is filled after an asynchronous slot request, so the test waits until the
        // container holds exactly one view.
        TestServer.waitUntil { view.findViewById<FrameLayout>(R.id.mBannerContainer).childCount == 1 }
        // rela_xuanji opens the episode picker as a SortDialog.
        video.rela_xuanji.performClick()
        val dialog = ShadowDialog.getLatestDialog() as SortDialog
        val rows = dialog.findViewById<ListView>(R.id.lv_sort)
        assertEquals(27, rows.adapter.count)
        shadowOf(rows).performItemClick(1)
        assertFalse(dialog.isShowing)
        assertTrue((rows.adapter.getItem(10) as ListBeanX.ListBean).isSelect)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun theVideoTabLeftBeforeItsBannerSlotAnswersIsNotCalledBack() {
        TestServer.initApp()
        val (activity, _) = MainTabs.open("影视")
        // A separate VideoFragment with the same URL argument, used to request a banner slot and
        // then be removed.
        val left = VideoFragment().apply { arguments = android.os.Bundle().apply { putString(VideoFragment.URL, "https://m.hpgdj.example/video/1.mp4") } }
        val routes = TestServer.server.routes
        val slot = routes["getguanggaowei"]!!
        var asked = 0
        var thrown: Throwable? = null
        // The wrapper counts type 1 slot requests and still answers each one through the original
        // handler.
        routes["getguanggaowei"] = AppServer.Handler { if (it.param("type") == "1") asked++; slot.handle(it) }
        RxJavaPlugins.setErrorHandler { thrown = it } // on a phone: the app's crash
        try {
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, left).commitNow()
            // The fragment is added and then removed at once, so the slot request is still in
            // flight when its view is gone.
            activity.supportFragmentManager.beginTransaction().remove(left).commitNow()
            TestServer.waitUntil { asked > 0 }
            repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) } // its answer would arrive now
            // Any error that reached RxJava's global handler would be stored in thrown, so null
            // means the late answer caused none.
            assertEquals(null, thrown)
        } finally {
            // The server is shared across tests in this JVM, so the original route and the default
            // error handler are always put back.
            routes["getguanggaowei"] = slot
            RxJavaPlugins.setErrorHandler(null)
        }
    }

    @Test
    fun webTabLoadsItsParam1Page() {
        TestServer.initApp()
        // This tab's fragment receives its page URL as the "param1" argument.
        val tab = MainTabs.open("资讯").second as MyWebFragment
        assertEquals("https://m.hpgdj.example/news", tab.requireArguments().getString("param1"))
        val web = tab.requireView().findViewById<WebView>(R.id.wv_myweb)
        // The WebView has to have loaded exactly that URL.
        assertEquals("https://m.hpgdj.example/news", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun videoListPlaysFirstPageTapPausesAndSwipeReleases() {
        // visible() attaches the activity's window, so the list has a size and lays out its first
        // page.
        val activity = Robolectric.buildActivity(VideoListActivity::class.java).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.rv_myvideo)
        val first = list.getChildAt(0)
        val video = first.findViewById<CusVideoView>(R.id.mVideoView)
        // The first page plays a raw resource, so its URI ends with "/" followed by that resource
        // id.
        assertTrue(shadowOf(video).videoURIString.endsWith("/" + R.raw.v1))
        assertTrue(video.isPlaying)
        // The mPlay button toggles between pause and play on each tap.
        first.findViewById<ImageView>(R.id.mPlay).performClick()
        assertFalse(video.isPlaying)
        first.findViewById<ImageView>(R.id.mPlay).performClick()
        assertTrue(video.isPlaying)
        // Scrolling by one full list height moves the first page away, and its video has to stop.
        list.scrollBy(0, list.height)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(video.isPlaying)
    }
}
