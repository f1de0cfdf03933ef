/*
 * Getters on any Activity for this screen's views by id, found anew on every read. The declared
 * non-null types make a read throw when the set layout has no view with that id.
 */
package kotlinx.android.synthetic.main.activity_randomnumber

import android.app.Activity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldemex.hpgdj.R

val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.allBack: LinearLayout get() = findViewById(R.id.allBack)
val Activity.rv_random: RecyclerView get() = findViewById(R.id.rv_random)
val Activity.sb_random: SeekBar get() = findViewById(R.id.sb_random)
val Activity.tv_random: TextView get() = findViewById(R.id.tv_random)
val Activity.et_zuixiaozhi: EditText get() = findViewById(R.id.et_zuixiaozhi)
val Activity.et_zuidazhi: EditText get() = findViewById(R.id.et_zuidazhi)
