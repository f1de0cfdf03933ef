/*
 * Plays raw-resource videos in a vertical list, driven by CustomLayoutManager's page-slide
 * callbacks. When a page is released, the activity stops that item's video and shows its thumbnail
 * again. When a page is selected, it starts the video in the first attached child and sets up that
 * child's play button. Both paths find views by child position in rv_myvideo, not by adapter
 * position, so they depend on which items are attached at that moment.
 */
package com.meldemex.hpgdj.newactivity.activity

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.newactivity.BaseActivity
import com.meldemex.hpgdj.newactivity.adapter.VideoListAdapter
import com.meldemex.hpgdj.util.CustomLayoutManager
import com.meldemex.hpgdj.util.OnPageSlideListener
import com.meldemex.hpgdj.view.CusVideoView

import kotlinx.android.synthetic.main.activity_videolist.*

import java.util.ArrayList

class VideoListActivity : BaseActivity() {

    private var mLayoutManager: CustomLayoutManager? = null
    private lateinit var adapter: VideoListAdapter
    private var list = ArrayList<Int>()

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_videolist)
        // Two videos are listed by raw resource id, and initData passes this list to the adapter.
        list.add(R.raw.v1)
        list.add(R.raw.v2)
    }

    override fun initData() {
        mLayoutManager = CustomLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = VideoListAdapter(this, list)

        rv_myvideo.layoutManager = mLayoutManager
        rv_myvideo.adapter = adapter
    }

    override fun setListener() {
        // mLayoutManager is created in initData, so setListener must run after initData; if it is
        // still null, no listener is set.
        mLayoutManager?.setOnPageSlideListener(object:OnPageSlideListener{
            override fun onPageRelease(isNext: Boolean, position: Int) {
                val index: Int //当前需要滑出屏幕的item角标
                // Picks the attached child by slide direction: 0 when moving to the next page, 1
                // when moving back.
                index = if (isNext) {
                    0
                } else {
                    1
                }
                releaseVideo(index)
            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                playVideo()
            }

        })
    }

    /**
     * 释放资源操作
     */
    private fun releaseVideo(index: Int) {
        val itemView: View = rv_myvideo.getChildAt(index)
        val videoView: CusVideoView = itemView.findViewById(R.id.mVideoView)
        val mThumb: ImageView = itemView.findViewById(R.id.mThumb)
        val mPlay: ImageView = itemView.findViewById(R.id.mPlay)
        videoView.stopPlayback()
        // Shows the thumbnail and hides the play icon, undoing what playVideo and its info
        // listener changed.
        mThumb.animate().alpha(1f).start()
        mPlay.animate().alpha(0f).start()
    }

    /**
     * 播放视频操作
     */
    private fun playVideo() {
        // Child 0 is treated as the newly selected page.
        val itemView: View = rv_myvideo.getChildAt(0)
        val mVideoView: CusVideoView = itemView.findViewById<CusVideoView>(R.id.mVideoView)
        val mPlay: ImageView = itemView.findViewById<ImageView>(R.id.mPlay)
        val mThumb: ImageView = itemView.findViewById<ImageView>(R.id.mThumb)

        mVideoView.start()

        // Once playback reports info, the video loops and the thumbnail fades out over 200 ms.
        // Returning false leaves the event unhandled.
        mVideoView.setOnInfoListener(MediaPlayer.OnInfoListener { mp, what, extra ->
            mp.isLooping = true
            mThumb.animate().alpha(0f).setDuration(200).start()
            false
        })

        mPlay.setOnClickListener(object : View.OnClickListener {
            var isPlaying = true
            override fun onClick(v: View) {
                // The toggle follows the view's own playing state: pausing shows the play icon and
                // resuming hides it.
                isPlaying = if (mVideoView.isPlaying()) {
                    mPlay.animate().alpha(1f).start()
                    mVideoView.pause()
                    false
                } else {
                    mPlay.animate().alpha(0f).start()
                    mVideoView.start()
                    true
                }
            }
        })

    }
}
