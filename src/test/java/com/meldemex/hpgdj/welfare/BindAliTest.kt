/*
 * Walks BindAliActivity through its form checks: the name is required first, then the account, and
 * neither refusal finishes the screen. A complete form finishes with result code 1 and stores both
 * values on the server-side user. A second launch reads them back into the fields and shows "立即修改"
 * on the button.
 */
package com.meldemex.hpgdj.welfare

import android.widget.EditText
import android.widget.TextView
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.TestServer
import com.meldemex.hpgdj.newactivity.BindAliActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BindAliTest {
    @Test
    fun emptyFieldsAreRefusedThenBindingFinishesWith1AndPrefillsNextTime() {
        // Logs this number in and keeps its server-side user, so the stored binding can be checked
        // directly.
        val u = WelfareKit.user("13900000201")
        val a = Robolectric.buildActivity(BindAliActivity::class.java).setup().get()
        val name = a.findViewById<EditText>(R.id.et_bindali_name)
        val num = a.findViewById<EditText>(R.id.et_bindali_num)
        val btn = a.findViewById<TextView>(R.id.btn_bindali_bd)
        // Waits until the button shows "立即绑定", the label seen before anything is bound.
        TestServer.waitUntil { btn.text == "立即绑定" }

        btn.performClick()
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast())
        name.setText("张三")
        btn.performClick()
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)

        num.setText("zs@alipay.com")
        btn.performClick()
        // The binding goes to the server off the main thread, so the test waits for the finish.
        TestServer.waitUntil { a.isFinishing }
        assertEquals(1, shadowOf(a).resultCode)
        assertEquals("张三", u.bindAliName)
        assertEquals("zs@alipay.com", u.bindAliAccount)

        val again = Robolectric.buildActivity(BindAliActivity::class.java).setup().get()
        TestServer.waitUntil { again.findViewById<TextView>(R.id.btn_bindali_bd).text == "立即修改" }
        assertEquals("张三", again.findViewById<EditText>(R.id.et_bindali_name).text.toString())
        assertEquals("zs@alipay.com", again.findViewById<EditText>(R.id.et_bindali_num).text.toString())
    }
}
