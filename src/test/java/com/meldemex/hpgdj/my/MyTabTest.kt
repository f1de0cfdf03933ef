/*
 * Drives the profile tab fragment inside MainActivity under Robolectric against TestServer. It
 * checks which activity each header button and menu row starts for a guest and for a logged-in
 * user, how a stored session is fetched or dropped when the tab opens, the teen-mode label, and
 * the camera permission path behind the scan row. Each test resets the app in setUp, then calls
 * open(), which also records the hosting activity in host so started() can read the next launched
 * intent from it. Row clicks go through row(), which lays out the list first so its view holders
 * exist.
 */
package com.meldemex.hpgdj.my

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldemex.hpgdj.MainActivity
import com.meldemex.hpgdj.MainTabs
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.TestServer
import com.meldemex.hpgdj.newactivity.AboutUsActivity
import com.meldemex.hpgdj.newactivity.CustomerServiceActivity
import com.meldemex.hpgdj.newactivity.HistoryActivity
import com.meldemex.hpgdj.newactivity.MySettingActivity
import com.meldemex.hpgdj.newactivity.MyTeamActivity
import com.meldemex.hpgdj.newactivity.NewLoginActivity
import com.meldemex.hpgdj.newactivity.NewMyFragment
import com.meldemex.hpgdj.newactivity.ScanActivity
import com.meldemex.hpgdj.newactivity.activity.TeenagersActivity
import com.meldemex.hpgdj.model.MySelfInfo
import com.meldemex.hpgdj.util.AppUtils
import com.meldemex.hpgdj.utils.LocalDataConfigImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The my tab, opened through MainActivity's tab table. */
@RunWith(RobolectricTestRunner::class)
class MyTabTest {
    /**
     * Set by open(); started() and the permission calls read it, so open() must run first in each
     * test.
     */
    private lateinit var host: MainActivity

    @Before
    fun setUp() {
        TestServer.initApp()
    }

    /**
     * The Robolectric application, not the activity held in host; MySelfInfo.reset is given this
     * as its context.
     */
    private fun host() = org.robolectric.RuntimeEnvironment.getApplication()

    private fun open(): View {
        // MainTabs.open returns the activity and the fragment it shows; the cast throws if that
        // fragment is another class.
        val (a, f) = MainTabs.open("我的")
        host = a
        return (f as NewMyFragment).requireView()
    }

    private fun row(v: View, i: Int): View {
        val rv = v.findViewById<RecyclerView>(R.id.rv_my)
        // Without a measure and layout pass the RecyclerView binds no view holders, so
        // findViewHolderForAdapterPosition returns null and the !! throws; 480 by 800 pixels is
        // room enough for the rows used here.
        rv.measure(0, 0); rv.layout(0, 0, 480, 800)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Each call consumes one intent from host's started queue; if nothing was started, the null
     * component makes the !! throw.
     */
    private fun started() = shadowOf(host).nextStartedActivity.component!!.className

    @Test
    fun guestLogsInFromTheAvatarAndSeesTheMenu() {
        val v = open()
        assertEquals("游客", v.findViewById<TextView>(R.id.tv_myusername).text.toString())
        // A guest still gets three menu rows: scan at 0, teen mode at 1 and about-us at 2, as the
        // row clicks below use them.
        assertEquals(3, v.findViewById<RecyclerView>(R.id.rv_my).adapter!!.itemCount)
        // For a guest the team button leads to login instead of the team screen.
        v.findViewById<View>(R.id.btn_wdtd).performClick()
        assertEquals(NewLoginActivity::class.java.name, started())
        v.findViewById<View>(R.id.img_head).performClick()
        // The avatar starts login for a result, so its intent is in the for-result queue, not the
        // one started() reads.
        val login = shadowOf(host).nextStartedActivityForResult
        assertEquals(NewLoginActivity::class.java.name, login.intent.component!!.className)

        val user = TestServer.login("13911110003")
        // Delivering result code 1 after TestServer.login makes the fragment reload the profile
        // and show the new nickname.
        shadowOf(host).receiveResult(login.intent, 1, null)
        assertEquals(user.nickname, v.findViewById<TextView>(R.id.tv_myusername).text.toString())
        v.findViewById<View>(R.id.btn_wdtd).performClick()
        assertEquals(MyTeamActivity::class.java.name, started())
        v.findViewById<View>(R.id.btn_lxkf).performClick()
        assertEquals(CustomerServiceActivity::class.java.name, started())
        v.findViewById<View>(R.id.btn_guankanlishi).performClick()
        assertEquals(HistoryActivity::class.java.name, started())
        v.findViewById<View>(R.id.im_setting_btn).performClick()
        assertEquals(MySettingActivity::class.java.name, started())
        row(v, 1).performClick()
        assertEquals(TeenagersActivity::class.java.name, started())
        row(v, 2).performClick()
        assertEquals(AboutUsActivity::class.java.name, started())
    }

    @Test
    fun storedSessionIsFetchedOnOpenAndAStaleOneIsDropped() {
        val user = TestServer.login("13911110004")
        // Clears the in-memory profile so only the stored session remains and opening the tab has
        // to fetch the profile.
        MySelfInfo.getInstance().reset(host())
        val v = open()
        TestServer.waitUntil { v.findViewById<TextView>(R.id.tv_myusername).text.toString() == user.nickname }

        // A token the server does not accept: opening the tab again must log the app out and clear
        // MySelfInfo.
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", "stale")
        open()
        TestServer.waitUntil { !AppUtils.isLogin() }
        assertFalse(MySelfInfo.getInstance().isLogin)

        // The tab's own profile request meets a stale session: its rows still open their screens.
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", "stale")
        val f = MainTabs.shown(host)
        // Detaching and attaching the shown fragment rebuilds its view, which sends the tab's
        // profile request again with the stale token.
        host.supportFragmentManager.beginTransaction().detach(f).commitNow()
        host.supportFragmentManager.beginTransaction().attach(f).commitNow()
        TestServer.waitUntil { !AppUtils.isLogin() }
        // Uses f.requireView() because the view held in v was replaced when the fragment was
        // reattached.
        row(f.requireView(), 2).performClick()
        assertEquals(AboutUsActivity::class.java.name, started())
    }

    @Test
    fun teenModeLabelSitsOnTheTeenModeRow() {
        // Stored before the tab is built, so the first bind already shows the label.
        LocalDataConfigImpl.getLocalDataConfigImpl().setBoolean("isqsn", true)
        val v = open()
        val label = row(v, 1).findViewById<TextView>(R.id.tv_settingcontent)
        assertEquals(View.VISIBLE, label.visibility)
        assertEquals("已开启", label.text.toString())
        // Only the teen-mode row shows the status label.
        assertEquals(View.GONE, row(v, 0).findViewById<View>(R.id.tv_settingcontent).visibility)
        LocalDataConfigImpl.getLocalDataConfigImpl().setBoolean("isqsn", false)
        // Calling onResume directly rereads the flag and rebinds row 1 with the other label.
        MainTabs.shown(host).onResume()
        assertEquals("未开启", row(v, 1).findViewById<TextView>(R.id.tv_settingcontent).text.toString())
    }

    @Test
    fun scanAsksForTheCameraThroughTheNoticeThenOpens() {
        val v = open()
        // The scan row sends a guest to login before anything else.
        row(v, 0).performClick()
        assertEquals(NewLoginActivity::class.java.name, started())

        TestServer.login("13911110005")
        // Marks the camera notice as not yet shown, so the next scan click opens the notice dialog
        // before any permission request.
        LocalDataConfigImpl.getLocalDataConfigImpl().setBoolean("firstSYSQX", true)
        row(v, 0).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_tishi_ok).performClick()
        // Confirming the notice stores the flag as false, so the notice is not shown again.
        assertFalse(LocalDataConfigImpl.getLocalDataConfigImpl().getBoolean("firstSYSQX", true))
        val request = shadowOf(host).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0])
        shadowOf(host.application).grantPermissions(Manifest.permission.CAMERA)
        // Robolectric does not answer permission requests, so the grant is made and the result
        // delivered by hand.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(ScanActivity::class.java.name, started())

        // The notice has been shown already, so with the camera denied a click ends in the toast.
        shadowOf(host.application).denyPermissions(Manifest.permission.CAMERA)
        row(v, 0).performClick()
        assertEquals("摄像头权限未开启，请前往设置页面手动开启权限", ShadowToast.getTextOfLatestToast())
    }
}
