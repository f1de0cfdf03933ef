/*
 * Two getters for the wallpaper list screen's views. Each is a fresh findViewById, so two reads
 * may give different views if the content view changes in between.
 */
package kotlinx.android.synthetic.main.activity_collectionwallpaper

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meldemex.hpgdj.R

/** What the retired synthetic plugin generated for layout activity_collectionwallpaper. */
val Activity.rv_collectionwallpaperlist: RecyclerView get() = findViewById(R.id.rv_collectionwallpaperlist)
val Activity.collectionwallpaper_refresh: SwipeRefreshLayout get() = findViewById(R.id.collectionwallpaper_refresh)
