/*
 * One getter for the rv_myvideo list, looked up on every access.
 */
package kotlinx.android.synthetic.main.activity_videolist

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.meldemex.hpgdj.R

val Activity.rv_myvideo: RecyclerView get() = findViewById(R.id.rv_myvideo)
