/*
 * Checks the wallpaper feed, the favourites list and the detail pager against the test server. The
 * app's own Retrofit API sets up state, such as favourites, and reads it back. Before each test,
 * TestServer.initApp() resets the app to a guest, and each test then logs in with its own number.
 * detail() launches the detail screen by hand and hands over its list through the static
 * WallPaperDetailActivity.datainfo. The download tests open WMAdActivity, close it, and wait for a
 * .jpg to appear in the public Pictures directory.
 */
package com.meldemex.hpgdj.wallpaper

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.meldemex.hpgdj.MainTabs
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.TestServer
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.CollectionWallPaperActivity
import com.meldemex.hpgdj.newactivity.NewLoginActivity
import com.meldemex.hpgdj.newactivity.WallPaperDetailActivity
import com.meldemex.hpgdj.newactivity.WallPaperFragment
import com.meldemex.hpgdj.newactivity.adapter.WallPaperAdapter
import com.meldemex.hpgdj.newactivity.bean.CollectionBean
import com.meldemex.hpgdj.newactivity.bean.WallPaperListBean
import com.meldemex.hpgdj.util.UtilBox
import com.meldemex.hpgdj.welfare.WelfareKit
import com.meldemex.hpgdj.welfare.watchAd
import com.windmill.sdk.WMAdActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WallpaperTest {
    /**
     * A getter, so each use fetches the service from RetrofitManager's current instance, including
     * after initApp() runs again inside a test.
     */
    private val api get() = RetrofitManager.getInstance().apiService

    @Before
    fun setUp() {
        // Every test starts from a reset app as a guest; tests call initApp() again mid-test to
        // become a guest once more.
        TestServer.initApp()
    }

    /**
     * Favourites wallpaper id for the logged-in user and blocks until the server answers.
     */
    private fun favourite(id: Int) = api.collection(CollectionBean().apply { bizhi_id = id }).blockingFirst()
    /**
     * Wallpaper ids on the first page of the user's favourites, in the order the server returns
     * them.
     */
    private fun favouriteIds() = api.getcollection_list("1").blockingFirst().data.map { it.bizhi_id }
    /**
     * The resource id the view's background was created from; this tells the yishoucang and
     * weishoucang star icons apart.
     */
    private fun icon(v: View) = shadowOf(v.background).createdFromResId

    /**
     * The list travels through the static datainfo, assigned before the build, while the intent
     * carries only index, page 1 and changjing.
     */
    private fun detail(list: ArrayList<WallPaperListBean>, index: Int, changjing: Int): WallPaperDetailActivity {
        WallPaperDetailActivity.datainfo = list
        val intent = Intent(RuntimeEnvironment.getApplication(), WallPaperDetailActivity::class.java)
            .putExtra("index", index).putExtra("page", 1).putExtra("changjing", changjing)
        return Robolectric.buildActivity(WallPaperDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun feedShowsThePagedGridWithFavouritesAndOpensTheDetail() {
        TestServer.login("13900000701")
        favourite(2)
        val (host, tab) = MainTabs.open("壁纸")
        assertTrue(tab is WallPaperFragment)
        val rv = tab.requireView().findViewById<RecyclerView>(R.id.rv_wallpaperlist)
        // Waits for the first page of 12 and for row 1 to be laid out, since its icon is read from
        // its view.
        TestServer.waitUntil { rv.adapter!!.itemCount == 12 && rv.findViewHolderForAdapterPosition(1) != null }
        val second = rv.findViewHolderForAdapterPosition(1)!!.itemView
        // Row 1 holds wallpaper 2, favourited above, so it shows yishoucang while row 0 shows
        // weishoucang.
        assertEquals(R.mipmap.yishoucang, icon(second.findViewById(R.id.itemwallpaper_shoucang)))
        assertEquals(R.mipmap.weishoucang, icon(rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.itemwallpaper_shoucang)))

        // Tapping row 2 starts the detail with changjing 0 and index 2, and leaves the feed's list
        // in datainfo, where index 2 holds id 3.
        rv.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(WallPaperDetailActivity::class.java.name, started.component!!.className)
        assertEquals(0, started.getIntExtra("changjing", -1))
        assertEquals(2, started.getIntExtra("index", -1))
        assertEquals(3, WallPaperDetailActivity.datainfo[2].id)

        // A downward scroll that stops at the end asks for page 2.
        rv.smoothScrollToPosition(11)
        // The looper is idled inside the condition so the smooth scroll advances; a second page of
        // 12 brings the count to 24.
        TestServer.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); rv.adapter!!.itemCount == 24 }
    }

    @Test
    fun favouritesListNewestFirstAndOpenTheDetailInSceneOne() {
        TestServer.login("13900000702")
        // Favourited 5 and then 7, so a newest-first list must show 7 first.
        favourite(5)
        favourite(7)
        val a = Robolectric.buildActivity(CollectionWallPaperActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rv_collectionwallpaperlist)
        TestServer.waitUntil { rv.adapter!!.itemCount == 2 && rv.findViewHolderForAdapterPosition(1) != null }
        val list = (rv.adapter as WallPaperAdapter).list
        assertEquals(listOf(7, 5), list.map { it.bizhi_id })
        assertTrue(list.all { it.is_collection == 1 })
        // Rows of the favourites list hide the star.
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.itemwallpaper_shoucang).visibility)

        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val started = shadowOf(a).nextStartedActivity
        assertEquals(1, started.getIntExtra("changjing", -1))
        assertEquals(1, started.getIntExtra("index", -1))
        // The detail gets the adapter's own list object, not an equal copy.
        assertTrue(WallPaperDetailActivity.datainfo === list)
    }

    @Test
    fun favouritesRecoverFromAFailedRefreshAndAskNoPageDuringOne() {
        TestServer.login("13900000706")
        favourite(5)
        val a = Robolectric.buildActivity(CollectionWallPaperActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rv_collectionwallpaperlist)
        TestServer.waitUntil { rv.adapter!!.itemCount == 1 }
        val refresh = a.findViewById<SwipeRefreshLayout>(R.id.collectionwallpaper_refresh)
        // Back to a guest, this pull must still end with the spinner off.
        TestServer.initApp()
        WelfareKit.pull(refresh)
        TestServer.waitUntil { !refresh.isRefreshing }

        TestServer.login("13900000706")
        favourite(9)
        // While getcollection_list calls are counted, a pull and a drag to the list end both
        // happen before the refresh ends. Exactly one call means the drag asked for no next page
        // during the refresh.
        WelfareKit.counting("getcollection_list") { calls ->
            WelfareKit.pull(refresh)
            WelfareKit.dragToEnd(rv)
            TestServer.waitUntil { !refresh.isRefreshing }
            // Gives any late page request time to reach the server before the count is read.
            Thread.sleep(300)
            TestServer.waitUntil { rv.adapter!!.itemCount == 2 }
            assertEquals(1, calls.get())
        }
    }

    @Test
    fun detailTogglesTheFeedItemByIdLoadsMoreAndHidesTheOverlay() {
        TestServer.login("13900000703")
        // Opens changjing 0 at index 3, which on the feed's first page holds id 4.
        val a = detail(api.getBizhi("1").blockingFirst().data, 3, 0)
        val star = a.findViewById<ImageView>(R.id.btn_wallpaper_shoucang)
        assertEquals(R.mipmap.weishoucang, icon(star))
        star.performClick()
        // Each tap flips is_collection on the shared list entry and on the server: favourites are
        // [4] after the first tap and empty after the second.
        TestServer.waitUntil { WallPaperDetailActivity.datainfo[3].is_collection == 1 }
        assertEquals(listOf(4), favouriteIds())
        assertEquals(R.mipmap.yishoucang, icon(star))
        star.performClick()
        TestServer.waitUntil { WallPaperDetailActivity.datainfo[3].is_collection == 0 }
        assertEquals(emptyList<Int>(), favouriteIds())

        val pager = a.findViewById<ViewPager>(R.id.vp_wallpaper)
        // Paging to item 10 of 12 loads the next page into the same list, growing it to 24, with
        // index 12 holding id 13.
        pager.currentItem = 10
        TestServer.waitUntil { pager.adapter!!.count == 24 }
        assertEquals(13, WallPaperDetailActivity.datainfo[12].id)

        val overlay = a.findViewById<View>(R.id.pop_rv_wallpaper)
        // Tapping the page toggles the overlay: it is hidden after the first tap and shown after
        // the second.
        pager.findViewById<View>(R.id.item_wallpaper_detail).performClick()
        assertEquals(View.GONE, overlay.visibility)
        pager.findViewById<View>(R.id.item_wallpaper_detail).performClick()
        assertEquals(View.VISIBLE, overlay.visibility)
        a.findViewById<View>(R.id.wallpaper_back).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun detailOfFavouritesCancelsByWallpaperIdAndAsksGuestsToLogIn() {
        TestServer.login("13900000704")
        favourite(29)
        favourite(30)
        // Favourites come newest first, so index 0 is wallpaper 30, opened with changjing 1.
        val a = detail(api.getcollection_list("1").blockingFirst().data, 0, 1)
        val star = a.findViewById<ImageView>(R.id.btn_wallpaper_shoucang)
        assertEquals(R.mipmap.yishoucang, icon(star))
        star.performClick()
        // Cancelling here removes that entry's wallpaper id, leaving only 29.
        TestServer.waitUntil { WallPaperDetailActivity.datainfo[0].is_collection == 0 }
        assertEquals(listOf(29), favouriteIds())

        TestServer.initApp()
        // As a guest, the star starts NewLoginActivity for result with request code 200 instead of
        // toggling.
        star.performClick()
        val login = shadowOf(a).nextStartedActivityForResult
        assertEquals(NewLoginActivity::class.java.name, login.intent.component!!.className)
        assertEquals(200, login.requestCode)
    }

    @Test
    fun downloadShowsASignedRewardAdCountsDownAndSavesTheImage() {
        val me = TestServer.login("13900000705")
        // Gives Robolectric an external storage dir so the Pictures directory can hold the saved
        // image.
        ShadowEnvironment.addExternalDir("sdcard")
        val a = detail(api.getBizhi("1").blockingFirst().data, 0, 0)
        val button = a.findViewById<TextView>(R.id.download_wallpaper_btn)
        button.performClick()
        // Once the tap has started the ad activity, the button shows the "15秒" label and stays
        // disabled.
        TestServer.waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals("15秒", button.text.toString())
        assertFalse(button.isEnabled)

        // Builds the started ad activity and clicks its close button; the image is then expected
        // in Pictures.
        val ad = Robolectric.buildActivity(WMAdActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        ad.findViewById<View>(android.R.id.closeButton).performClick()
        val dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES)
        TestServer.waitUntil { dir.listFiles().orEmpty().any { it.name.endsWith(".jpg") && it.length() > 0 } }
        // The reward log line under tag lance must carry sign, the MD5 of the user's id followed
        // by vi, and the user_id.
        val rewarded = ShadowLog.getLogsForTag("lance").map { it.msg }.first { it.contains("onVideoRewarded") }
        assertTrue(rewarded.contains("sign=" + UtilBox.MD5("" + me.id + me.vi, "UTF-8")))
        assertTrue(rewarded.contains("userId=" + me.user_id))

        // Sixteen simulated seconds outlast the countdown, after which the button reads "下载" again
        // and is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        assertEquals("下载", button.text.toString())
        assertTrue(button.isEnabled)
    }

    @Test
    fun withoutFilesAccessTheSettingsScreenIsAskedOnlyForTheDownloadAndSavesOnReturn() {
        ShadowEnvironment.addExternalDir("sdcard")
        val app = RuntimeEnvironment.getApplication()
        val ops = shadowOf(app.getSystemService(AppOpsManager::class.java))
        // Sets the all-files-access app-op mode for this app's uid and package.
        val access = { mode: Int -> ops.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, mode) }
        access(AppOpsManager.MODE_ERRORED)
        val a = detail(api.getBizhi("1").blockingFirst().data, 0, 0)
        a.findViewById<View>(R.id.download_wallpaper_btn).performClick()
        // Still a guest here; waits until the latest dialog is no longer showing.
        TestServer.waitUntil { !ShadowDialog.getLatestDialog().isShowing }

        // A guest's star tap starts the login screen; cancelling it must start nothing else, so no
        // settings screen is asked outside the download.
        a.findViewById<View>(R.id.btn_wallpaper_shoucang).performClick()
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivity, Activity.RESULT_CANCELED, null)
        assertNull(shadowOf(a).nextStartedActivity)

        TestServer.login("13900000707")
        // Logged in now, the download first goes through the ad and only then opens the
        // all-files-access settings screen.
        a.findViewById<View>(R.id.download_wallpaper_btn).performClick()
        watchAd(a)
        TestServer.waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        val settings = shadowOf(a).nextStartedActivity
        assertEquals(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.action)
        // Access is granted before the return, and the image must be saved even though the result
        // is RESULT_CANCELED.
        access(AppOpsManager.MODE_ALLOWED)
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null)
        val dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES)
        TestServer.waitUntil { dir.listFiles().orEmpty().any { it.name.endsWith(".jpg") && it.length() > 0 } }
    }
}
