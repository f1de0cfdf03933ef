/*
 * Typed getters on any Activity for views by id. Each access runs findViewById again and caches
 * nothing. The getter throws when the current layout lacks the id, because the result is declared
 * non-null.
 */
package kotlinx.android.synthetic.main.activity_basecode

import android.app.Activity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.meldemex.hpgdj.R

val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.allBack: LinearLayout get() = findViewById(R.id.allBack)
val Activity.et_jiemanr: EditText get() = findViewById(R.id.et_jiemanr)
val Activity.et_basenr: EditText get() = findViewById(R.id.et_basenr)
val Activity.btn_bianma: TextView get() = findViewById(R.id.btn_bianma)
val Activity.btn_jiema: TextView get() = findViewById(R.id.btn_jiema)
val Activity.iv_fuzhibianma: TextView get() = findViewById(R.id.iv_fuzhibianma)
val Activity.iv_fuzhijiema: TextView get() = findViewById(R.id.iv_fuzhijiema)
