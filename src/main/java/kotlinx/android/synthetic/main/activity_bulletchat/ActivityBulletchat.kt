/*
 * Getters on any Activity for this screen's views by id, looked up afresh on every access; an id
 * missing from the set layout makes the getter throw.
 */
package kotlinx.android.synthetic.main.activity_bulletchat

import android.app.Activity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.meldemex.hpgdj.R

/**
 * tvTitle and allBack are also declared in other synthetic packages for the same ids; the import
 * decides which one is used.
 */
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.allBack: LinearLayout get() = findViewById(R.id.allBack)
val Activity.sb_textsize: SeekBar get() = findViewById(R.id.sb_textsize)
val Activity.tv_textsize: TextView get() = findViewById(R.id.tv_textsize)
val Activity.sb_speed: SeekBar get() = findViewById(R.id.sb_speed)
val Activity.tv_speed: TextView get() = findViewById(R.id.tv_speed)
val Activity.iv_opengd: TextView get() = findViewById(R.id.iv_opengd)
val Activity.tv_frontcolor: TextView get() = findViewById(R.id.tv_frontcolor)
val Activity.tv_bgcolor: TextView get() = findViewById(R.id.tv_bgcolor)
val Activity.et_bulletchatcontent: EditText get() = findViewById(R.id.et_bulletchatcontent)
