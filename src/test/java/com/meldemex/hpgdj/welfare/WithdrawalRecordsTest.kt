/*
 * Files three withdrawals for one user, approves a 1-yuan one and rejects the 0.3 one with a
 * remark through WelfareApi, then checks the records screen rows and the returned gold.
 */
package com.meldemex.hpgdj.welfare

import androidx.recyclerview.widget.RecyclerView
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.TestServer
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.WithdrawalRecordsActivity
import com.meldemex.hpgdj.newactivity.bean.WithdrawalReserveEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.WelfareApi

@RunWith(RobolectricTestRunner::class)
class WithdrawalRecordsTest {
    @Test
    fun showsPendingApprovedAndRejectedWithItsRemark() {
        // 30000 gold and level 1 let all three amounts pass the balance and level checks.
        val u = WelfareKit.user("13900000301", gold = 30000, level = 1, ali = "李四")
        for (m in listOf("0.3", "1", "1")) {
            val r = RetrofitManager.getInstance().apiService.withdrawal(WithdrawalReserveEntity().apply { money = m }).blockingFirst()
            // Code 1 means accepted; the server message becomes the failure text.
            assertEquals(r.msg, 1, r.code)
        }
        WelfareApi.review(TestServer.server, u, 1, true, "")
        WelfareApi.review(TestServer.server, u, 2, false, "账号有误")

        val a = Robolectric.buildActivity(WithdrawalRecordsActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rv_wr)
        TestServer.waitUntil { rv.adapter!!.itemCount == 3 }
        val rows = WelfareKit.rows(rv).map { WelfareKit.texts(it) }
        // Rows come newest first, so the 0.3 filed first is the rejected row.
        assertEquals(listOf("待审核", "审核通过", "审核驳回"), rows.map { it[0] })
        assertEquals(listOf("1", "1", "0.3"), rows.map { it.last() })
        assertEquals("账号有误", rows[2][2])
        // Only the rejected row has a fourth text, its remark at index 2.
        assertEquals(listOf(3, 3, 4), rows.map { it.size })
        // The rejected 0.3 yuan came back as gold: 30000 - 3000 - 10000 - 10000 + 3000.
        assertEquals(10000L, u.gold)
    }
}
