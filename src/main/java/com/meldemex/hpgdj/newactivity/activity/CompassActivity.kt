/*
 * Keeps the latest accelerometer and magnetometer readings. Once both exist, it turns them into a
 * rotation matrix and an azimuth. The azimuth in degrees turns the dial and is shown as one of
 * eight directions with its whole-degree value. Sensors are registered in onResume and dropped in
 * onPause. On a device missing either sensor, nothing is registered and a notice takes the
 * reading's place.
 */
package com.meldemex.hpgdj.newactivity.activity

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.newactivity.BaseActivity
import com.meldemex.hpgdj.view.CompassView
import kotlin.math.roundToInt

/**
 * Compass (tools tile 3): the heading from the accelerometer and the magnetic field sensor turns the
 * dial and is shown as a direction and degrees. Listens only while the screen is in front.
 */
class CompassActivity : BaseActivity(), SensorEventListener {
    private lateinit var sensorManager: SensorManager
    private var accelerometer: Sensor? = null
    private var magnetometer: Sensor? = null
    /**
     * Copies of the last readings. Each stays null until its sensor has reported once.
     */
    private var gravity: FloatArray? = null
    private var geomagnetic: FloatArray? = null

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_compass)
        findViewById<TextView>(R.id.tvTitle).text = "指南针"
    }

    override fun initData() {
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        if (accelerometer == null || magnetometer == null) {
            findViewById<TextView>(R.id.tv_compass).text = "此设备没有方向传感器"
        }
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.allBack).setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        if (accelerometer != null && magnetometer != null) {
            // Both sensors share one listener, and onSensorChanged tells them apart by sensor
            // type.
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI)
        }
    }

    override fun onPause() {
        super.onPause()
        // unregisterListener(this) drops both registrations at once.
        sensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            // The values are cloned because the framework may reuse the event object for later
            // readings.
            Sensor.TYPE_ACCELEROMETER -> gravity = event.values.clone()
            Sensor.TYPE_MAGNETIC_FIELD -> geomagnetic = event.values.clone()
            else -> return
        }
        val g = gravity ?: return
        val m = geomagnetic ?: return
        val rotation = FloatArray(9)
        // getRotationMatrix returns false when the readings cannot give an orientation, for
        // example in free fall. The last shown heading then stays on screen.
        if (!SensorManager.getRotationMatrix(rotation, null, g, m)) return
        val orientation = FloatArray(3)
        SensorManager.getOrientation(rotation, orientation)
        // The azimuth arrives in radians from -π to π. Adding 360 and taking the remainder maps it
        // into 0 up to 360, so -90° becomes 270°.
        val degrees = (Math.toDegrees(orientation[0].toDouble()).toFloat() + 360f) % 360f
        findViewById<CompassView>(R.id.compass_dial).setAzimuth(degrees)
        // Rounding can give 360, for example from 359.6, and % 360 turns that into 0.
        val rounded = degrees.roundToInt() % 360
        // Each direction covers 45° centred on its heading. 23° gives (23 + 22) / 45 = 1, which is
        // 东北, while 22° gives 44 / 45 = 0, which is 北. 338° gives 360 / 45 = 8, and % 8 wraps that
        // back to 北.
        findViewById<TextView>(R.id.tv_compass).text = "${DIRECTIONS[((rounded + 22) / 45) % 8]} $rounded°"
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    private companion object {
        val DIRECTIONS = arrayOf("北", "东北", "东", "东南", "南", "西南", "西", "西北")
    }
}
