package com.meldemex.hpgdj.feeds

import android.os.Bundle
import android.os.Looper
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.main.MyVideoDrawFragment
import com.meldemex.hpgdj.newactivity.activity.VideoListActivity
import com.meldemex.hpgdj.newactivity.fragment.MyWebFragment
import com.meldemex.hpgdj.view.CusVideoView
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
    private fun host(fragment: Fragment): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun FragmentActivity.screenKeptOn() =
        window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0

    @Test
    fun videoFeedTabPlaysTheDpFeedWhileShown() {
        com.meldemex.hpgdj.video.utils.DPHolder.init(org.robolectric.RuntimeEnvironment.getApplication())
        val tab = MyVideoDrawFragment()
        val activity = host(tab)
        assertEquals(1, tab.childFragmentManager.fragments.size)
        assertTrue(activity.screenKeptOn())
        activity.supportFragmentManager.beginTransaction().hide(tab).commitNow()
        assertFalse(activity.screenKeptOn())
        activity.supportFragmentManager.beginTransaction().show(tab).commitNow()
        assertTrue(activity.screenKeptOn())
    }

    @Test
    fun webTabLoadsItsParam1Page() {
        val tab = MyWebFragment()
        tab.arguments = Bundle().apply { putString("param1", "http://127.0.0.1:8080/h5/index.html") }
        host(tab)
        val web = tab.requireView().findViewById<WebView>(R.id.wv_myweb)
        assertEquals("http://127.0.0.1:8080/h5/index.html", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun videoListPlaysFirstPageTapPausesAndSwipeReleases() {
        val activity = Robolectric.buildActivity(VideoListActivity::class.java).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.rv_myvideo)
        val first = list.getChildAt(0)
        val video = first.findViewById<CusVideoView>(R.id.mVideoView)
        assertTrue(shadowOf(video).videoURIString.endsWith("/" + R.raw.v1))
        assertTrue(video.isPlaying)
        first.findViewById<ImageView>(R.id.mPlay).performClick()
        assertFalse(video.isPlaying)
        first.findViewById<ImageView>(R.id.mPlay).performClick()
        assertTrue(video.isPlaying)
        list.scrollBy(0, list.height)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(video.isPlaying)
    }
}
