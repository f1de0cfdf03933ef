/*
 * Drives the ad flows of AdUtilBox on a bare host Activity against the in-process TestServer. Each
 * test starts a flow, lets watchStartedAd open the ad page the host launched and close it with a
 * tap, and then waits for callback codes, server-side gold or stored ecpm values. The shared
 * callback appends each success to codes in call order, so the assertions compare whole sequences.
 * setUp runs first and leaves the app logged out, so each login is explicit.
 */
package com.meldemex.hpgdj.ads

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.TestServer
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.bean.SendEcpmBean
import com.meldemex.hpgdj.newactivity.util.AesUtil
import com.meldemex.hpgdj.util.AdUtilBox
import com.meldemex.hpgdj.utils.LocalDataConfigImpl
import com.windmill.sdk.WMAdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class AdFlowTest {
    /**
     * The flows start their ad page from this activity, which is why
     * shadowOf(host).nextStartedActivity is where watchStartedAd finds it.
     */
    private lateinit var host: Activity
    /**
     * Each (code, num) pair is kept in the order the flow reports it. JUnit builds a new test
     * instance per test, so the list starts empty every time.
     */
    private val codes = mutableListOf<Pair<Int, String?>>()
    private val callback = object : AdUtilBox.Companion.Callback {
        override fun success(code: Int, num: String?) {
            codes.add(code to num)
        }
    }

    /**
     * initApp must run before any flow, since it points server.url at the server and initialises
     * LocalDataConfigImpl, which the flows read.
     */
    @Before
    fun setUp() {
        TestServer.initApp()
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** Opens the stand-in ad page the host started and watches it to the end (a tap), which closes it. */
    private fun watchStartedAd() {
        var intent: Intent? = null
        // nextStartedActivity hands each intent out only once, so it is captured inside the
        // polling lambda rather than read again afterwards.
        TestServer.waitUntil { intent = shadowOf(host).nextStartedActivity; intent != null }
        assertEquals(WMAdActivity::class.java.name, intent!!.component!!.className)
        // Building the ad page from the captured intent gives it the extras the flow put there.
        val ad = Robolectric.buildActivity(WMAdActivity::class.java, intent).setup().get()
        ad.findViewById<View>(android.R.id.closeButton).performClick()
    }

    @Test
    fun taskRewardIsCreditedOnlyForAPayloadThatDecrypts() {
        val info = TestServer.login("13900000101")
        val user = TestServer.server.userForMobile("13900000101")
        val api = RetrofitManager.getInstance().apiService
        // The task's slot id and log_id are fed into goADjili, which ties the report it sends to
        // this task.
        val task = api.getAd("1").blockingFirst().data
        val before = user.gold

        AdUtilBox.goADjili(info.id, host, task.guanggaoweiid, "fuli", task.log_id, callback)
        watchStartedAd()
        // Code 3 is the last one the flow reports, so waiting for it means the whole sequence has
        // arrived.
        TestServer.waitUntil { codes.any { it.first == 3 } }

        // The expected order is 0 with the scene first, then 100 and 3 each carrying the credited
        // amount "300".
        assertEquals(listOf(0 to "fuli", 100 to "300", 3 to "300"), codes)
        // The server record is read live, so a user starting at 1000 would now hold 1300.
        assertEquals(before + 300, user.gold)

        // A report sealed with another key does not decrypt: refused, nothing credited.
        val json = """{"scene":"fuli","log_id":"${task.log_id}","reward":true,"time":"1"}"""
        val sealed = AesUtil.cbcEncode("0123456789abcdef", json)
        val forged = SendEcpmBean()
        // The ciphertext is URL-encoded and then Base64-encoded into m. The field is well formed,
        // so the refusal can only come from the content failing to decrypt.
        forged.m = Base64.getEncoder().encodeToString(java.net.URLEncoder.encode(sealed, "UTF-8").toByteArray())
        forged.time = "1"
        val r = api.postEcpm(forged).blockingFirst()
        assertNotEquals(1, r.code)
        assertEquals(before + 300, user.gold)
    }

    @Test
    fun interstitialIsShownAndItsEcpmKept() {
        val store = LocalDataConfigImpl.getLocalDataConfigImpl()
        // useruuid prefixes the ecpm keys: "u-cp" plus "ecpm1" gives "u-cpecpm1".
        store.setString("useruuid", "u-cp")
        store.setLong("u-cpecpm1", 4000)

        AdUtilBox.getCP(host)
        watchStartedAd()
        // After the interstitial, the new ecpm 6000 is expected in slot 1 and the earlier 4000 in
        // slot 2. This is a two-entry history with the newest first.
        TestServer.waitUntil { store.getLong("u-cpecpm1", 0) == 6000L }
        assertEquals(4000L, store.getLong("u-cpecpm2", 0))
    }

    @Test
    fun newUserRedPacketOrdinaryAndDoubled() {
        // Ordinary claim: 20002, the new-user gold once.
        TestServer.login("13900000102")
        val first = TestServer.server.userForMobile("13900000102")
        // newDia shows a PopupWindow, and latestPopupWindow is how the test reaches its buttons.
        AdUtilBox.Companion.newDia(host, true, callback)
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        pop.contentView.findViewById<View>(R.id.tv_newred_putong).performClick()
        TestServer.waitUntil { codes.isNotEmpty() }
        assertEquals(20002, codes[0].first)
        assertFalse(pop.isShowing)
        assertFalse(first.isNew)
        assertEquals(1000L, first.gold)
        // A second request for the new-user gold is answered with a message and does not credit
        // again.
        assertEquals("新人福利已领取", RetrofitManager.getInstance().apiService.getXinRen().blockingFirst().msg)

        // Doubled claim through a rewarded ad: 20003, twice the gold, shown in the red packet.
        codes.clear()
        // A fresh number is used so the server treats this user as new again.
        TestServer.login("13900000103")
        val second = TestServer.server.userForMobile("13900000103")
        AdUtilBox.Companion.newDia(host, true, callback)
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<View>(R.id.tv_newred_double).performClick()
        watchStartedAd()
        TestServer.waitUntil { codes.isNotEmpty() }
        // The doubled claim reports 20003 once, with twice the ordinary 1000.
        assertEquals(listOf(20003 to "2000"), codes)
        assertFalse(second.isNew)
        assertEquals(2000L, second.gold)
        val gold = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_redpack_gold)
        assertEquals("+2000金币", gold.text.toString())
    }
}
