/*
 * Getters on any Activity for the withdrawal-records screen's views, each found by id on every
 * read; a missing id throws because the types are non-null.
 */
package kotlinx.android.synthetic.main.avtivity_withdrawalrecords

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meldemex.hpgdj.R

val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.wr_refresh: SwipeRefreshLayout get() = findViewById(R.id.wr_refresh)
val Activity.rv_wr: RecyclerView get() = findViewById(R.id.rv_wr)
val Activity.allBack: LinearLayout get() = findViewById(R.id.allBack)
