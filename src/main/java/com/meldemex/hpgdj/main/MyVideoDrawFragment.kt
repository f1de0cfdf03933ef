package com.meldemex.hpgdj.main

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.IDPWidget
import com.meldemex.hpgdj.R

/**
 * The video feed tab: hosts the DP SDK's draw-video feed once DPHolder has started the SDK, and keeps
 * the screen on while a video plays.
 */
class MyVideoDrawFragment : Fragment() {
    private var widget: IDPWidget? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_myvideodraw, container, false)

    override fun onResume() {
        super.onResume()
        // The feed is built on the first resume after DPSdk started. Until then the tab stays
        // empty, and each later resume retries.
        if (widget == null && DPSdk.isStartSuccess()) {
            widget = DPSdk.factory().createDraw(DPWidgetDrawParams.obtain().listener(object : IDPDrawListener() {
                override fun onDPPageChange(position: Int) {
                    Log.d("MyVideoDrawFragment", "page $position")
                }

                override fun onDPVideoPlay(map: Map<String, Any>?) = keepScreenOn(true)

                override fun onDPVideoContinue(map: Map<String, Any>?) = keepScreenOn(true)

                override fun onDPVideoPause(map: Map<String, Any>?) = keepScreenOn(false)
            }))
            val feed = widget!!.fragment
            // The feed starts in this tab's current visibility and hidden state, since later
            // changes are forwarded below.
            feed.userVisibleHint = userVisibleHint
            if (isHidden) feed.onHiddenChanged(true)
            // commitNow attaches the feed before onResume returns.
            childFragmentManager.beginTransaction().replace(R.id.fl_videodraw, feed).commitNowAllowingStateLoss()
        }
    }

    private fun keepScreenOn(on: Boolean) {
        // Without an activity, the flag change is dropped.
        val window = activity?.window ?: return
        if (on) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    // The tab bar hides and shows this fragment, and the two-feed pager sets its visible hint: both
    // are handed on to the feed, which pauses while it cannot be seen.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        widget?.fragment?.onHiddenChanged(hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        widget?.fragment?.userVisibleHint = isVisibleToUser
    }
}
