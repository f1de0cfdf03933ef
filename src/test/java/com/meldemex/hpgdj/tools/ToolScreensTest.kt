/*
 * Drives four tool screens through Robolectric, each launched with launch() from the same package.
 * Each test types into a screen's fields and clicks its controls, then checks the toast, the shown
 * text and the clipboard. The random-number test walks the input checks in order: both bounds
 * empty, then only the minimum, then a count above the range size, and only then valid ranges. The
 * compass test adds fake sensors to the shared SensorManager before the activity is built, then
 * feeds readings and checks the heading label.
 */
package com.meldemex.hpgdj.tools

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.widget.ImageView
import android.hardware.Sensor
import android.hardware.SensorManager
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.newactivity.activity.*
import com.meldemex.hpgdj.newactivity.adapter.RandomNumberAdapter
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class ToolScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Reads the text of the first clipboard item; the !! throws, failing the test, if nothing was
     * ever copied.
     */
    private fun clip() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun randomNumbersAreUniqueWithinTheRange() {
        val a = launch<RandomNumberActivity>()
        val min = a.findViewById<EditText>(R.id.et_zuixiaozhi)
        val max = a.findViewById<EditText>(R.id.et_zuidazhi)
        val count = a.findViewById<SeekBar>(R.id.sb_random)
        // With both fields empty the tap only toasts; tap() idles the main looper, so the toast
        // already exists when it is read.
        a.tap("生成")
        assertEquals("请输入最小值和最大值", toast())
        min.setText("1"); a.tap("生成")
        assertEquals("请输入最小值和最大值", toast())
        // The tv_random label follows the SeekBar at once: progress 4 shows "4" although 1..3
        // holds only three values, which the next tap refuses.
        max.setText("3"); count.progress = 4
        assertEquals("4", a.findViewById<TextView>(R.id.tv_random).text.toString())
        a.tap("生成")
        assertEquals("生成个数不可超过总个数", toast())
        // Rebuilt on each call, so it reads the adapter's current list and turns its string
        // entries into Ints.
        val shown = { (a.findViewById<RecyclerView>(R.id.rv_random).adapter as RandomNumberAdapter).list.map { it.toInt() } }
        count.progress = 3; a.tap("生成")
        // Three numbers drawn from 1..3 without repeats can only be 1, 2 and 3, in some order.
        assertEquals(listOf(1, 2, 3), shown().sorted())
        min.setText("-20"); max.setText("40"); count.progress = 60; a.tap("生成")
        // Count 60 over -20..40: this line needs 60 distinct values, the size of -20..39, and the
        // next line checks they all fall inside -20..40.
        assertEquals((-20..39).count(), shown().toSet().size)
        assertTrue(shown().all { it in -20..40 })
    }

    @Test
    fun md5OfTextAndCopy() {
        val a = launch<HashMDActivity>()
        // With the input field empty, the click only yields a toast.
        a.findViewById<TextView>(R.id.btn_gomd).performClick()
        assertEquals("请输入待HASH的内容", toast())
        a.findViewById<EditText>(R.id.et_hash).setText("中文")
        a.findViewById<TextView>(R.id.btn_gomd).performClick()
        assertEquals("a7bac2239fcdcb3a067903d8077c4a07", a.findViewById<TextView>(R.id.tv_hash).text.toString())
        // Copying puts the shown hash on the clipboard and confirms it with a toast.
        a.findViewById<ImageView>(R.id.iv_fuzhi).performClick()
        assertEquals("a7bac2239fcdcb3a067903d8077c4a07", clip())
        assertEquals("内容已复制", toast())
    }

    @Test
    fun base64EncodeDecodeAndCopy() {
        val a = launch<Base64CodeActivity>()
        val plain = a.findViewById<EditText>(R.id.et_jiemanr)
        val coded = a.findViewById<EditText>(R.id.et_basenr)
        a.findViewById<TextView>(R.id.btn_bianma).performClick()
        assertEquals("请输入待编码内容", toast())
        a.findViewById<TextView>(R.id.btn_jiema).performClick()
        assertEquals("请输入待解码内容", toast())
        plain.setText("你好, hpgdj")
        a.findViewById<TextView>(R.id.btn_bianma).performClick()
        assertEquals("5L2g5aW9LCBocGdkag==", coded.text.toString())
        a.findViewById<TextView>(R.id.iv_fuzhibianma).performClick()
        assertEquals("5L2g5aW9LCBocGdkag==", clip())
        // The plain field gets a throwaway value first, so the check below proves that decoding
        // rewrote it from the coded field.
        plain.setText("x"); a.findViewById<TextView>(R.id.btn_jiema).performClick()
        assertEquals("你好, hpgdj", plain.text.toString())
        a.findViewById<TextView>(R.id.iv_fuzhijiema).performClick()
        assertEquals("你好, hpgdj", clip())
        // Input that is not Base64 leaves the plain field empty rather than keeping the last
        // result.
        coded.setText("%%%"); a.findViewById<TextView>(R.id.btn_jiema).performClick()
        assertEquals("", plain.text.toString())
    }

    @Test
    fun compassFollowsTheSensors() {
        val sm = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        val mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)
        // The sensors are added before the activity is built, so they exist when it registers for
        // them.
        shadowOf(sm).addSensor(acc); shadowOf(sm).addSensor(mag)
        val c = Robolectric.buildActivity(CompassActivity::class.java).setup()
        val a = c.get()
        val text = a.findViewById<TextView>(R.id.tv_compass)
        // Sends one reading with the given axis values to every listener registered on the shadow
        // manager.
        fun send(s: Sensor, vararg v: Float) = shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, v).build())
        // Gravity along +z means the device lies flat. A field along +y reads 0°, one along +x
        // reads 270°, and an equal -x and +y field reads 45°.
        send(acc, 0f, 0f, 9.81f); send(mag, 0f, 30f, -40f)
        assertEquals("北 0°", text.text.toString())
        send(mag, 30f, 0f, -40f)
        assertEquals("西 270°", text.text.toString())
        send(mag, -21f, 21f, -40f)
        assertEquals("东北 45°", text.text.toString())
        // Pausing must unregister every sensor listener, leaving the shadow manager's list empty.
        c.pause()
        assertTrue(shadowOf(sm).listeners.isEmpty())
    }
}
