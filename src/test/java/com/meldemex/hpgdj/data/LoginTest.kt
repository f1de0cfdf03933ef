/*
 * Runs NewLoginActivity and the welfare tab against TestServer. The tests check what a login
 * stores locally (the token and MySelfInfo), what the server keeps, and what happens when the
 * stored token goes stale. setUp leaves each test logged out.
 */
package com.meldemex.hpgdj.data

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.meldemex.hpgdj.MainTabs
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.TestServer
import com.meldemex.hpgdj.model.MySelfInfo
import com.meldemex.hpgdj.newactivity.NewFuliFragment
import com.meldemex.hpgdj.newactivity.NewLoginActivity
import com.meldemex.hpgdj.util.AppUtils
import com.meldemex.hpgdj.utils.LocalDataConfigImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun setUp() {
        TestServer.initApp()
    }

    @Test
    fun numberLogsInStoresTokenAndFinishesWithResult1() {
        // setup() runs the activity through resume, so its views and click listeners are ready for
        // typing and tapping.
        val a = Robolectric.buildActivity(NewLoginActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.et_login_phone).setText("13800000001")
        a.findViewById<Button>(R.id.btn_login).performClick()
        // The login answer arrives asynchronously on the main looper, so the test polls until the
        // activity finishes itself.
        TestServer.waitUntil { a.isFinishing }

        assertEquals(1, shadowOf(a).resultCode)
        val user = TestServer.server.userForMobile("13800000001")
        // The stored token must be the exact one the server issued to this user.
        assertEquals(user.token, LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", ""))
        assertTrue(AppUtils.isLogin())
        assertTrue(MySelfInfo.getInstance().isLogin)
        assertEquals("13800000001", MySelfInfo.getInstance().mobile)
        assertEquals(user.id, MySelfInfo.getInstance().id)
        assertEquals("0", MySelfInfo.getInstance().is_new)

        // The same number logs in as the same user, with a new token.
        val first = user.token
        // Logging in a second time goes straight through the API, without the screen.
        val again = TestServer.login("13800000001")
        assertEquals(user.id, again.id)
        assertNotEquals(first, again.token)
    }

    @Test
    fun emptyNumberIsRefusedWithoutACall() {
        // The server's user count is taken first. Afterwards it shows that no login request
        // created an account.
        val users = TestServer.server.users.size
        val a = Robolectric.buildActivity(NewLoginActivity::class.java).setup().get()
        // The input is whitespace only, and the test expects it to be treated as empty.
        a.findViewById<EditText>(R.id.et_login_phone).setText("  ")
        a.findViewById<Button>(R.id.btn_login).performClick()
        // The toast is posted through the main looper, so it has to be idled before it can be
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        // RESULT_CANCELED means the activity set no result at all.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).resultCode)
        assertEquals(users, TestServer.server.users.size)
        assertFalse(AppUtils.isLogin())
    }

    @Test
    fun staleTokenGets4001AndTheWelfareTabLogsOut() {
        TestServer.login("13800000003")
        // A login elsewhere replaces the token: the stored one is no longer known to the server.
        TestServer.server.newToken(TestServer.server.userForMobile("13800000003"))
        // isLogin still answers true here, because it looks only at local state.
        assertTrue(AppUtils.isLogin())

        val (host, tab) = MainTabs.open("福利")
        assertTrue(tab is NewFuliFragment)
        // Opening the tab makes a request with the stale token. The server answers 4001, and the
        // app is expected to clear the login, which happens asynchronously.
        TestServer.waitUntil { !AppUtils.isLogin() }

        assertEquals("", LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", ""))
        assertFalse(MySelfInfo.getInstance().isLogin)
        assertEquals(null, MySelfInfo.getInstance().mobile)
        // The tab switches to its logged-out layout and hides the logged-in one.
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.ll_fuli_wdl).visibility)
        assertEquals(View.GONE, host.findViewById<View>(R.id.ll_fuli_ydl).visibility)
    }
}
