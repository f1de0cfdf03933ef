/*
 * Covers the luck-draw wheel with its option editor and the bullet-chat screens, driving them
 * through clicks, seek bar values and raw touch events. Screens are opened with launch. A result
 * is passed from one activity to another by hand, by taking the request Robolectric recorded and
 * feeding the finished activity's result to receiveResult. Text is written straight into the
 * EditTexts found in the view tree. spin is the shared step for the wheel: it taps the start
 * button, calls idle(4000) and returns the result text.
 */
package com.meldemex.hpgdj.tools

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.newactivity.adapter.EditDrawAdapter
import com.meldemex.hpgdj.newactivity.activity.*
import com.meldemex.hpgdj.view.ColorPickerDialog
import com.meldemex.hpgdj.view.MarqueeTextView
import com.meldemex.hpgdj.view.RotatePan
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ToolFlowsTest {
    private fun spin(a: LuckDrawActivity): String {
        a.tap("开始"); idle(4000)
        return a.findViewById<TextView>(R.id.tv_lucktext).text.toString()
    }

    @Test
    fun luckDrawSpinsAndTakesEditedOptions() {
        val a = launch<LuckDrawActivity>()
        val pan = a.findViewById<RotatePan>(R.id.rotatePan)
        // The wheel has eight default options, one per 45 degrees; i is the index of the option
        // the spin reported.
        val i = listOf("吃饭", "睡觉", "打游戏", "看电影", "逛街", "打麻将", "唱歌", "滑雪").indexOf(spin(a))
        assertTrue(i >= 0)
        // The rotation plus i sectors must make a whole turn. For example, option 2 at rotation
        // 270 gives 270 + 90 = 360, which is 0 modulo 360.
        assertEquals("chosen sector under the pointer", 0f, (pan.rotation + i * 45f) % 360f, 0.01f)

        a.tap("自定义选项")
        val req = shadowOf(a).nextStartedActivityForResult
        // The editor is started for a result with request code 200.
        assertEquals(EditDrawActivity::class.java.name to 200, req.intent.component!!.className to req.requestCode)
        val e = launch<EditDrawActivity>(req.intent)
        // A seek bar value of 3 asks for three option rows once confirmed.
        e.findViewById<SeekBar>(R.id.sb_editdrawnum).progress = 3
        assertEquals("3", e.findViewById<TextView>(R.id.tv_editdrawnum).text.toString())
        e.tap("确定")
        val rows = e.window.decorView.all().filterIsInstance<EditText>()
        assertEquals(3, rows.size)
        // The third row is left empty, so saving must be refused.
        rows[0].setText("甲"); rows[1].setText("乙")
        e.findViewById<View>(R.id.allText).performClick()
        assertEquals("选项不能为空", toast())
        rows[2].setText("丙")
        e.findViewById<View>(R.id.allText).performClick()
        assertTrue(e.isFinishing)
        // The result holds the three texts, in row order, as a string list under list.
        assertEquals(listOf("甲", "乙", "丙"), shadowOf(e).resultIntent.getStringArrayListExtra("list"))
        // The result is handed to the wheel screen by hand; the wheel must then have three
        // sectors.
        shadowOf(a).receiveResult(req.intent, shadowOf(e).resultCode, shadowOf(e).resultIntent)
        assertEquals(3, pan.panCount())
        assertTrue(spin(a) in listOf("甲", "乙", "丙"))
    }

    /**
     * A 240 dp tall screen holds only a few of the eight rows at once, so row views are reused
     * while scrolling.
     */
    @Test @Config(qualifiers = "h240dp")
    fun editedOptionsKeepTheirRowsWhenRowsAreReusedOrCleared() {
        val e = launch<EditDrawActivity>()
        e.findViewById<SeekBar>(R.id.sb_editdrawnum).progress = 8
        e.tap("确定")
        val rv = e.findViewById<RecyclerView>(R.id.rv_editdrawnum)
        val list = (rv.adapter as EditDrawAdapter).getList1()
        // The expected list 选0 to 选7 comes out only if each field's tag is its row position and
        // each edit is stored for that row rather than for the reused view.
        val fill = { rv.all().filterIsInstance<EditText>().forEach { it.setText("选" + it.tag) } }
        // Filling at the top, the middle and the bottom reaches all eight rows.
        for (p in listOf(0, 4, 7)) { rv.scrollToPosition(p); idle(); fill() }
        rv.scrollToPosition(0); idle()
        assertEquals((0..7).map { "选$it" }, list)
        // Clearing the first field must clear its stored entry too, so saving is refused again.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(R.id.item_editdraw_et).setText("")
        e.findViewById<View>(R.id.allText).performClick()
        assertEquals("选项不能为空", toast())
    }

    /**
     * Dispatches a single touch event at (x, y) in the view's own coordinates, with the down time
     * and event time both set to now.
     */
    private fun touch(v: View, action: Int, x: Float, y: Float) =
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0))

    @Test
    fun bulletChatSettingsReachTheDisplay() {
        val a = launch<BulletChatActivity>()
        // Starting with no content shows a prompt and opens nothing.
        a.tap("开始弹幕")
        assertEquals("请输入弹幕内容", toast())
        a.findViewById<EditText>(R.id.et_bulletchatcontent).setText("加油")
        a.findViewById<SeekBar>(R.id.sb_textsize).progress = 40
        a.findViewById<SeekBar>(R.id.sb_speed).progress = 8
        // Both labels show the raw seek bar values.
        assertEquals("40 8", a.findViewById<TextView>(R.id.tv_textsize).text.toString() + " " + a.findViewById<TextView>(R.id.tv_speed).text)
        a.findViewById<View>(R.id.iv_opengd).performClick()
        a.findViewById<View>(R.id.tv_bgcolor).performClick(); idle()
        val dialog = ShadowDialog.getLatestDialog() as ColorPickerDialog
        // The picker's wheel is found by class simple name in the dialog's view tree.
        val wheel = dialog.window!!.decorView.all().first { it.javaClass.simpleName == "Wheel" }
        val w = wheel.width.toFloat(); val h = wheel.height / 2f
        touch(wheel, MotionEvent.ACTION_DOWN, w * 0.95f, h); touch(wheel, MotionEvent.ACTION_UP, w * 0.95f, h) // red at 3 o'clock
        touch(wheel, MotionEvent.ACTION_DOWN, w / 2, h); touch(wheel, MotionEvent.ACTION_UP, w / 2, h) // confirm
        assertFalse(dialog.isShowing)
        // The chosen colour becomes the background of the colour button.
        assertEquals(Color.RED, (a.findViewById<View>(R.id.tv_bgcolor).background as ColorDrawable).color)
        a.tap("开始弹幕")
        val i = shadowOf(a).nextStartedActivity
        assertEquals(BulletChatDetailActivity::class.java.name, i.component!!.className)

        val d = launch<BulletChatDetailActivity>(i)
        val m = d.findViewById<MarqueeTextView>(R.id.tv_bcdetail)
        // By default the scrolling view is shown and the static one is hidden.
        assertEquals(View.VISIBLE to View.GONE, m.visibility to d.findViewById<View>(R.id.tv_bcdetailstop).visibility)
        assertEquals("加油", m.text.toString())
        // The text colour was not changed, so it stays at the white default.
        assertEquals(Color.WHITE, m.currentTextColor)
        // The size is 40 in sp, converted to pixels with scaledDensity, with a tolerance of 0.5
        // px.
        assertEquals(40 * d.resources.displayMetrics.scaledDensity, m.textSize, 0.5f)
        assertEquals(Color.RED, (d.findViewById<RelativeLayout>(R.id.rl_bg).background as ColorDrawable).color)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, d.requestedOrientation)
        idle(100); val x = m.scrollX; idle(300)
        assertTrue("scrolls right to left", m.scrollX > x)

        // A copy of the same intent with isGD false shows the text in the static view instead.
        val still = launch<BulletChatDetailActivity>(Intent(i).putExtra("isGD", false))
        assertEquals("加油", still.findViewById<TextView>(R.id.tv_bcdetailstop).text.toString())
        assertEquals(View.GONE, still.findViewById<View>(R.id.tv_bcdetail).visibility)
        val back = still.findViewById<View>(R.id.rl_back_bcd)
        // A single tap on back leaves the screen open; it takes a second tap to close it.
        back.performClick(); assertFalse(still.isFinishing)
        back.performClick(); assertTrue("double tap closes", still.isFinishing)
    }
}
