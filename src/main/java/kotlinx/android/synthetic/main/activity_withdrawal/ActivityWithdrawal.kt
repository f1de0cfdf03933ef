/*
 * Getters on any Activity for the withdrawal screen's views by id. Each read runs findViewById
 * again, so nothing goes stale, and an id missing from the set layout makes the read throw.
 */
package kotlinx.android.synthetic.main.activity_withdrawal

import android.app.Activity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldemex.hpgdj.R

val Activity.tv_wd_sfbd: TextView get() = findViewById(R.id.tv_wd_sfbd)
val Activity.tv_wd_yue: TextView get() = findViewById(R.id.tv_wd_yue)
val Activity.tv_wd_rmb: TextView get() = findViewById(R.id.tv_wd_rmb)
val Activity.withdrawal_rl: RecyclerView get() = findViewById(R.id.withdrawal_rl)
val Activity.tv_wd_level: TextView get() = findViewById(R.id.tv_wd_level)
val Activity.tv_wd_leveltishi: TextView get() = findViewById(R.id.tv_wd_leveltishi)
val Activity.tv_wd_wxts: TextView get() = findViewById(R.id.tv_wd_wxts)
val Activity.tv_tixianlevel: TextView get() = findViewById(R.id.tv_tixianlevel)
val Activity.fl_wdxxl: FrameLayout get() = findViewById(R.id.fl_wdxxl)
val Activity.ll_bindzfb: LinearLayout get() = findViewById(R.id.ll_bindzfb)
val Activity.tv_wd_txjl: TextView get() = findViewById(R.id.tv_wd_txjl)
val Activity.btn_tx: TextView get() = findViewById(R.id.btn_tx)
/**
 * allBack resolves the same id as the allBack in the other synthetic packages; only the import
 * chooses between them.
 */
val Activity.allBack: LinearLayout get() = findViewById(R.id.allBack)
