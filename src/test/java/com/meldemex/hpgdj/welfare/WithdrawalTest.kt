/*
 * Robolectric tests for WithdrawalActivity against TestServer. Each test creates a user, opens the
 * activity and checks the header, the tier grid and the level note. They also cover the order of
 * the withdraw button's checks, the bind round trip and a withdrawal completed after an ad. Two
 * tests swap server routes and restore them in finally.
 */
package com.meldemex.hpgdj.welfare

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.TestServer
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.BindAliActivity
import com.meldemex.hpgdj.newactivity.WithdrawalActivity
import com.meldemex.hpgdj.newactivity.WithdrawalRecordsActivity
import com.meldemex.hpgdj.newactivity.bean.BindAliReserveEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class WithdrawalTest {
    private fun open(): WithdrawalActivity {
        val a = Robolectric.buildActivity(WithdrawalActivity::class.java).setup().get()
        // Tiers and level text fill in asynchronously, so open() waits for six tiers and a
        // non-empty level.
        TestServer.waitUntil { a.findViewById<RecyclerView>(R.id.withdrawal_rl).adapter!!.itemCount == 6 &&
            a.findViewById<TextView>(R.id.tv_wd_level).text.isNotEmpty() }
        return a
    }

    private fun text(a: WithdrawalActivity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun tiers(a: WithdrawalActivity) = WelfareKit.rows(a.findViewById(R.id.withdrawal_rl))

    @Test
    fun showsBalanceLevelTiersRuleAndBanner() {
        WelfareKit.user("13700000301", gold = 12345, level = 1)
        val a = open()
        assertEquals("金币提现", text(a, R.id.tvTitle))
        assertEquals("12345", text(a, R.id.tv_wd_yue))
        // 12345 gold at 10000 per yuan is 1.2345 yuan, shown as 1.23.
        assertEquals("（约1.23元）", text(a, R.id.tv_wd_rmb))
        assertEquals("未绑定支付宝", text(a, R.id.tv_wd_sfbd))
        assertEquals("Lv1", text(a, R.id.tv_wd_level))
        assertEquals("再追20集可升至Lv2", text(a, R.id.tv_wd_leveltishi))
        assertTrue(text(a, R.id.tv_wd_wxts).startsWith("1. 10000金币可提现1元"))
        assertEquals(listOf("0.3", "需要3000金币"), WelfareKit.texts(tiers(a)[0]))
        assertEquals(listOf("50", "需要500000金币"), WelfareKit.texts(tiers(a)[5]))
        // The note follows the selected tier: tier 0, selected on open, needs Lv0; tier 3 needs
        // Lv3.
        assertEquals("注：追剧等级达到Lv0可提现", text(a, R.id.tv_tixianlevel))
        tiers(a)[3].performClick()
        assertEquals("注：追剧等级达到Lv3可提现", text(a, R.id.tv_tixianlevel))
        TestServer.waitUntil { a.findViewById<FrameLayout>(R.id.fl_wdxxl).childCount == 1 }

        // A new user before open() makes the next activity load that user.
        WelfareKit.user("13700000302", level = 5)
        val top = open()
        assertEquals("Lv5", text(top, R.id.tv_wd_level))
        assertEquals(View.GONE, top.findViewById<View>(R.id.tv_wd_leveltishi).visibility)
    }

    @Test
    fun noBannerSlotClosesTheLoaderAndAnEmptyFirstLevelCountsAsZero() {
        WelfareKit.user("13700000306")
        val routes = TestServer.server.routes
        val slot = routes["getguanggaowei"]!!
        val config = routes["getWithdrawConfig"]!!
        routes["getguanggaowei"] = AppServer.Handler { throw AppServer.ApiError(0, "暂无广告位") }
        // Wraps the real handler and blanks only the first tier's level in the map it returns.
        routes["getWithdrawConfig"] = AppServer.Handler { c ->
            @Suppress("UNCHECKED_CAST")
            (config.handle(c) as Map<String, Any>).also { ((it["list"] as List<MutableMap<String, Any>>)[0])["level"] = "" }
        }
        try {
            val a = open()
            TestServer.waitUntil { !ShadowDialog.getLatestDialog().isShowing }
            assertEquals("注：追剧等级达到Lv可提现", text(a, R.id.tv_tixianlevel))
            a.findViewById<View>(R.id.btn_tx).performClick()
            // A blank level passes the level check, so the click reaches the balance check: it
            // counts as 0.
            assertEquals("金币不足", ShadowToast.getTextOfLatestToast())
        } finally {
            routes["getguanggaowei"] = slot
            routes["getWithdrawConfig"] = config
        }
    }

    @Test
    fun checksLevelThenBalanceThenBinding() {
        WelfareKit.user("13700000303", gold = 2000)
        val a = open()
        tiers(a)[1].performClick()
        a.findViewById<View>(R.id.btn_tx).performClick()
        // Tier 1 fails on level before balance is checked.
        assertEquals("提现该金额需要追剧等级达到Lv1", ShadowToast.getTextOfLatestToast())
        tiers(a)[0].performClick()
        a.findViewById<View>(R.id.btn_tx).performClick()
        // Tier 0 needs Lv0, so 2000 < 3000 gives the balance toast.
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast())

        val b = WelfareKit.user("13700000304", gold = 3000)
        // Tier 0 stays selected; 3000 gold meets its 3000 exactly, so with no binding the click
        // opens BindAliActivity.
        val c = open()
        c.findViewById<View>(R.id.btn_tx).performClick()
        val bind = shadowOf(c).nextStartedActivityForResult
        assertEquals(BindAliActivity::class.java.name, bind.intent.component!!.className)
        assertEquals(200, bind.requestCode)
        // The binding is made on the server before the result is delivered, so the reload finds
        // it.
        RetrofitManager.getInstance().apiService.bindali(BindAliReserveEntity().apply {
            bind_ali_name = "赵六"; bind_ali_account = "zl@alipay.com" }).blockingFirst()
        shadowOf(c).receiveResult(bind.intent, 1, null)
        TestServer.waitUntil { text(c, R.id.tv_wd_sfbd) == "已绑定支付宝" }
        // Binding withdraws nothing; gold stays 3000.
        assertEquals(3000L, b.gold)
    }

    @Test
    fun withdrawsAfterTheAdThenRefreshesAndOpensRecords() {
        val u = WelfareKit.user("13700000305", gold = 5000, ali = "钱七")
        val a = open()
        a.findViewById<View>(R.id.btn_tx).performClick()
        watchAd(a)
        // 5000 - 3000 for the 0.3 tier leaves 2000, shown as "（约0.2元）".
        TestServer.waitUntil { text(a, R.id.tv_wd_yue) == "2000" }
        assertEquals("（约0.2元）", text(a, R.id.tv_wd_rmb))
        assertEquals(2000L, u.gold)
        val log = RetrofitManager.getInstance().apiService.getwithdrawLog("1").blockingFirst().data.data
        // One log entry with status 0 means the request was filed once.
        assertEquals(listOf(0), log.map { it.status })

        a.findViewById<View>(R.id.tv_wd_txjl).performClick()
        assertEquals(WithdrawalRecordsActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }
}
