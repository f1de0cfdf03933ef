/*
 * Builds the feed lazily in onResume, once, and only after DJXSdk reports a successful start; a
 * resume before that leaves the tab empty until a later resume. Hidden and visible-hint changes
 * reaching this fragment are passed to the feed's fragment, and the feed's play callbacks switch
 * the window's keep-screen-on flag.
 */
package com.meldemex.hpgdj.main

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams
import com.meldemex.hpgdj.R

/**
 * The short-drama feed tab: hosts the DJX SDK's drama draw (swipe) feed once the SDK has started, and
 * keeps the screen on while an episode plays.
 */
class MyDramaDrawFragment : Fragment() {
    private var widget: IDJXWidget? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_mydramadraw, container, false)

    override fun onResume() {
        super.onResume()
        // Null check makes creation happen once; while the SDK has not started, each resume tries
        // again.
        if (widget == null && DJXSdk.isStartSuccess()) {
            widget = DJXSdk.factory().createDraw(DJXWidgetDrawParams.obtain().listener(object : IDJXDrawListener() {
                override fun onDJXPageChange(position: Int, map: Map<String, Any>?) {
                    Log.d("MyDramaDrawFragment", "page $position ${map?.get("title")}")
                }

                override fun onDJXVideoPlay(map: Map<String, Any>?) = keepScreenOn(true)

                override fun onDJXVideoContinue(map: Map<String, Any>?) = keepScreenOn(true)

                override fun onDJXVideoPause(map: Map<String, Any>?) = keepScreenOn(false)
            }))
            val feed = widget!!.fragment
            // The new feed copies the host's current visibility, since the overrides below only
            // pass on later changes.
            feed.userVisibleHint = userVisibleHint
            if (isHidden) feed.onHiddenChanged(true)
            // Commits now, so the feed is attached before onResume returns.
            childFragmentManager.beginTransaction().replace(R.id.fl_dramadraw, feed).commitNowAllowingStateLoss()
        }
    }

    private fun keepScreenOn(on: Boolean) {
        // Once detached there is no window, so the flag is left unchanged.
        val window = activity?.window ?: return
        if (on) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    // Hidden by the tab bar or paged away in the two-feed pager: the feed pauses.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        widget?.fragment?.onHiddenChanged(hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        widget?.fragment?.userVisibleHint = isVisibleToUser
    }

    override fun onDestroy() {
        // Releases the SDK widget with the fragment.
        widget?.destroy()
        super.onDestroy()
    }
}
