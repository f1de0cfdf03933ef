package com.meldemex.hpgdj.welfare

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.TestServer
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.GoldRecordsActivity
import com.meldemex.hpgdj.newactivity.WithdrawalActivity
import com.meldemex.hpgdj.newactivity.bean.WithdrawalReserveEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Checks the gold records screen: one row per server record, newest first. Each row shows a title,
 * a time and a signed amount, and debits and credits get different amount colors. Records added on
 * the server appear only after a pull to refresh, which WelfareKit.pull() fires through the
 * layout's listener. A pull made as a guest must still stop the spinner, and the next pull after
 * logging back in loads normally.
 */
@RunWith(RobolectricTestRunner::class)
class GoldRecordsTest {
    @Test
    fun listsCreditsAndDebitsRefreshesAndOpensWithdrawal() {
        // Starts with a 5000 credit and a bound account named 王五.
        val u = WelfareKit.user("13700000201", gold = 5000, ali = "王五")
        val api = RetrofitManager.getInstance().apiService
        // A sign-in and a 0.3 withdrawal add two records on top of the initial credit; the list
        // shows the withdrawal as -3000 gold.
        assertEquals(1, api.gosign().blockingFirst().code)
        assertEquals(1, api.withdrawal(WithdrawalReserveEntity().apply { money = "0.3" }).blockingFirst().code)

        val a = Robolectric.buildActivity(GoldRecordsActivity::class.java).setup().get()
        assertEquals("金币记录", a.findViewById<TextView>(R.id.tvTitle).text.toString())
        val rv = a.findViewById<RecyclerView>(R.id.rv_wr)
        TestServer.waitUntil { rv.adapter!!.itemCount == 3 }
        val rows = WelfareKit.rows(rv)
        val texts = rows.map { WelfareKit.texts(it) }
        // Newest first: the withdrawal, then the sign-in, then the initial credit.
        assertEquals(listOf("提现0.3元", "签到奖励（连续1天）", "测试入账"), texts.map { it[0] })
        assertEquals(listOf("-3000", "+100", "+5000"), texts.map { it.last() })
        // A row's second text is its time, in the form yyyy-MM-dd HH:mm:ss.
        assertTrue(texts[0][1].matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))
        // Reads a row's amount color: row 0, a debit, uses 0xFF333333 and row 1, a credit, uses
        // 0xFFF04142.
        val amount = { i: Int -> rows[i].findViewById<TextView>(R.id.tv_wr_je).currentTextColor }
        assertEquals(0xFF333333.toInt(), amount(0))
        assertEquals(0xFFF04142.toInt(), amount(1))

        // A credit made on the server after loading appears only after a pull, making 4 rows.
        TestServer.server.credit(u, 80, "看剧红包")
        val refresh = a.findViewById<SwipeRefreshLayout>(R.id.wr_refresh)
        WelfareKit.pull(refresh)
        TestServer.waitUntil { rv.adapter!!.itemCount == 4 && !refresh.isRefreshing }

        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.allText).visibility)
        // The title bar's tvText opens WithdrawalActivity.
        a.findViewById<TextView>(R.id.tvText).performClick()
        assertEquals(WithdrawalActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFailedRefreshStopsTheSpinnerAndTheNextPullLoads() {
        val u = WelfareKit.user("13700000202", gold = 100)
        val a = Robolectric.buildActivity(GoldRecordsActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rv_wr)
        TestServer.waitUntil { rv.adapter!!.itemCount == 1 }
        val refresh = a.findViewById<SwipeRefreshLayout>(R.id.wr_refresh)
        // Back to a guest, this pull must still end with the spinner off.
        TestServer.initApp()
        WelfareKit.pull(refresh)
        TestServer.waitUntil { !refresh.isRefreshing }

        // Logging back in and crediting 80 makes the next pull show both records.
        TestServer.login("13700000202")
        TestServer.server.credit(u, 80, "看剧红包")
        WelfareKit.pull(refresh)
        TestServer.waitUntil { rv.adapter!!.itemCount == 2 && !refresh.isRefreshing }
    }
}
