/*
 * Drives the drama player screen under Robolectric against the test server, playing time forward
 * by advancing the main looper clock instead of waiting in real time. Each test logs in a fresh
 * user and calls open, which fetches a drama through the content SDK, hands it to
 * DramaDetailActivity through the static outerDrama field and returns only once the activity is
 * ready. tick and playUntil are the only ways these tests move playback, so every position
 * asserted below is a looper time. Server-side effects such as playcount and gold are read from
 * the user record in TestServer.server.users under userId.
 */
package com.meldemex.hpgdj.theater

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.TestServer
import com.meldemex.hpgdj.drama.DramaDetailActivity
import com.meldemex.hpgdj.drama.DramaDetailListenerFactory
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.util.DialogDJRedPack
import com.meldemex.hpgdj.utils.LocalDataConfigImpl
import com.windmill.sdk.WMAdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The drama player: overlay, episode reports, red-packet markers and dialog, the interstitial rule, locked episodes. */
@RunWith(RobolectricTestRunner::class)
class DramaPlayerTest {
    /**
     * Id of the user logged in by setUp; tests look this user up on the server to read playcount
     * and gold.
     */
    private var userId = 0

    @Before
    fun setUp() {
        TestServer.initApp()
        // The phone number is the prefix plus the last eight decimal digits of nanoTime, zero
        // padded: nanoTime 1234567890123 gives 67890123 and 5000 gives 00005000, so repeated runs
        // rarely reuse an account.
        userId = TestServer.login("139" + (System.nanoTime() % 100000000).toString().padStart(8, '0')).id
    }

    /**
     * The SDK answers through a callback, so drama is polled until set; onError leaves it null and
     * the wait never sees its condition met. Setting index before the activity is built picks the
     * starting episode, and the intent's id extra is left empty because the drama travels through
     * outerDrama.
     */
    private fun open(dramaId: Long, episode: Int = 1): DramaDetailActivity {
        var drama: DJXDrama? = null
        DJXSdk.service().requestDrama(listOf(dramaId), object : IDJXService.IDJXCallback<List<DJXDrama>> {
            override fun onSuccess(data: List<DJXDrama>?, others: DJXOthers?) { drama = data!![0] }
            override fun onError(error: DJXError) {}
        })
        TestServer.waitUntil(20000) { drama != null }
        drama!!.index = episode
        DramaDetailActivity.outerDrama = drama
        val act = Robolectric.buildActivity(DramaDetailActivity::class.java, Intent().putExtra("id", "")).setup().get()
        // The activity is returned only once it reports the requested episode and
        // chaping_shortplay equals 1, a value the interstitial test later changes.
        TestServer.waitUntil(20000) { act.index == episode && act.chaping_shortplay == 1 }
        return act
    }

    /**
     * Runs every main-looper task due within the given number of seconds of looper time.
     */
    private fun tick(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun playUntil(act: DramaDetailActivity, ms: Long) {
        // Advances one second at a time until progress, in milliseconds, reaches ms, for at most
        // 400 seconds; once the target is reached the remaining iterations do nothing. For
        // example, with ms 20000 and progress at 19500, one more tick runs and the rest are
        // skipped.
        repeat(400) { if (act.progress < ms) tick(1) }
    }

    /**
     * Reads the drawable resource the marker's background was created from, which tells the
     * selected state from the unselected one.
     */
    private fun marker(act: DramaDetailActivity, id: Int) =
        shadowOf(act.findViewById<ImageView>(id).background).createdFromResId

    /**
     * Only direct TextView children are collected, in child order; other views are skipped and
     * nested TextViews are not reached.
     */
    private fun texts(v: ViewGroup) = (0 until v.childCount).mapNotNull { (v.getChildAt(it) as? TextView)?.text?.toString() }

    @Test
    fun playsWithOverlayReportsEpisodesAndPaysTheRedPacketThroughARewardedAd() {
        val act = open(1009)
        assertEquals(listOf("一夜暴富", "一夜暴富：逆袭短剧，共30集。", "选集 · 共30集 · 已完结 >", "备案号：网剧备字（2024）第1009号"),
            texts(act.customView!!))
        val user = TestServer.server.users[userId]!!
        TestServer.waitUntil(20000) { user.playcount == 1 }

        // Episode 1 lasts 116 s: markers at 21.2, 44.4, 67.6, 90.8 and 114 s; the player reports every second.
        playUntil(act, 20000)
        // At 20 s the first marker, at 21.2 s, is not reached yet; one more second passes it and
        // turns only that marker selected.
        assertEquals(R.mipmap.prounselect, marker(act, R.id.iv_dramadetail_redone))
        tick(1)
        assertEquals(R.mipmap.proselect, marker(act, R.id.iv_dramadetail_redone))
        assertEquals(R.mipmap.prounselect, marker(act, R.id.iv_dramadetail_redtwo))
        tick(1)
        // By about 22 s the overlay's first child has been hidden.
        assertEquals(View.GONE, act.customView!!.getChildAt(0).visibility)

        // A tap pauses: the position stands still; a second tap plays on.
        val player = act.findViewById<ViewGroup>(R.id.fl_dramadetail).getChildAt(0)
        player.performClick()
        assertFalse(act.playStatus)
        val at = act.progress
        tick(30)
        assertEquals(at, act.progress)
        player.performClick()
        assertTrue(act.playStatus)
        // Just before 113 s, four markers have been passed (21.2, 44.4, 67.6 and 90.8 s); the next
        // second crosses 114 s, the count reaches five and the red-packet dialog opens.
        playUntil(act, 113000)
        assertEquals(4, act.redpackProgress)
        tick(1)
        assertEquals(5, act.redpackProgress)
        // The cast fails the test if the latest dialog is anything other than the red-packet
        // dialog.
        val dialog = ShadowDialog.getLatestDialog() as DialogDJRedPack
        assertEquals("200金币", dialog.findViewById<TextView>(R.id.tv_djredpack_gold).text.toString())

        // Watching the rewarded ad pays the red packet.
        val goldBefore = user.gold
        dialog.findViewById<View>(R.id.tv_djredpack_get).performClick()
        var ad: Intent? = null
        // The also block keeps the started intent, while the null check ends the wait as soon as
        // one is recorded.
        TestServer.waitUntil(20000) { shadowOf(act).nextStartedActivity?.also { ad = it } != null }
        // Building the ad activity from the captured intent and tapping its close button completes
        // the rewarded ad, which the test then expects to credit the 200 coins.
        Robolectric.buildActivity(WMAdActivity::class.java, ad).setup().get()
            .findViewById<View>(android.R.id.closeButton).performClick()
        TestServer.waitUntil(20000) { act.goldnum == "200" }
        assertTrue(act.isRewardArrived)
        assertFalse(dialog.isShowing)
        assertEquals(goldBefore + 200, user.gold)

        // The episode's end moves to the next one, which the server counts too.
        repeat(5) { if (act.index == 1) tick(1) }
        assertEquals(2, act.index)
        TestServer.waitUntil(20000) { user.playcount == 2 }
    }

    @Test
    fun interstitialEveryFourthEpisodeFollowsTheEcpmRule() {
        val act = open(1013)
        act.chapingStatus = 1
        val store = LocalDataConfigImpl.getLocalDataConfigImpl()
        // The listener is the one the activity gives the SDK for page events, so page changes can
        // be fed in directly without playing episodes.
        val listener = DramaDetailListenerFactory(act).invoke()
        // Stores both ecpm values under keys prefixed by userUUID, reports a page change, then
        // waits for any started activity; the result is true only when that activity is the ad
        // activity. runCatching turns a wait that ends in an exception into false.
        fun shown(episode: Int, e1: Long, e2: Long): Boolean {
            store.setLong(act.userUUID + "ecpm1", e1)
            store.setLong(act.userUUID + "ecpm2", e2)
            // The first argument is the zero-based position, one less than the episode number.
            listener.onDJXPageChange(episode - 1, mapOf("index" to episode))
            var started: Intent? = null
            runCatching { TestServer.waitUntil(800) { shadowOf(act).nextStartedActivity?.also { started = it } != null } }
            return started?.component?.className == WMAdActivity::class.java.name
        }
        // Episode 3 is not a fourth episode. Among the fourth episodes with chapingStatus 1, the
        // ad shows for 6000/8000 and 0/5000 but not for 4000/5000, so the two stored values decide
        // the outcome.
        assertFalse(shown(3, 0, 0))
        assertTrue(shown(4, 6000, 8000))
        assertFalse(shown(8, 4000, 5000))
        assertTrue(shown(12, 0, 5000))
        // With chapingStatus 0, the 4000/5000 pair that was refused on episode 8 now shows the ad.
        act.chapingStatus = 0
        assertTrue(shown(16, 4000, 5000))
        // With chaping_shortplay at 0, no interstitial starts, even on a fourth episode with both
        // values at 0.
        act.chaping_shortplay = 0
        assertFalse(shown(20, 0, 0))
    }

    @Test
    fun lockedEpisodesDoNotPlayAndSelectionAsksForPayment() {
        val act = open(1008, 12)
        assertFalse(act.playStatus)
        // A new user has bought nothing, so episode 12 stays locked.
        assertTrue(act.buyList!!.isEmpty())
        val player = act.findViewById<ViewGroup>(R.id.fl_dramadetail).getChildAt(0) as ViewGroup
        assertTrue(texts(player).any { it.contains("需要购买或付费后观看") })
        tick(5)
        assertEquals(0L, act.progress)
        // The locked episode is reported (it enters the history) but does not count as watched.
        TestServer.waitUntil(20000) { RetrofitManager.getInstance().apiService.getHistory("1").blockingFirst().data.data.isNotEmpty() }
        assertEquals(0, TestServer.server.users[userId]!!.playcount)

        // "选集" on an unbought charged episode: the prompt, and the pay data asked again without reopening.
        act.customView!!.getChildAt(2).performClick()
        // refreshaction is still false right after the tap; it turns true once the pay data have
        // been fetched again, together with the toast.
        assertFalse(act.refreshaction)
        TestServer.waitUntil(20000) { act.refreshaction && ShadowToast.getTextOfLatestToast() == "需要购买或付费后观看！" }
        assertFalse(act.playStatus)
    }
}
