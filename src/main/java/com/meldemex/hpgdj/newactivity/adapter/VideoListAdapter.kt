/*
 * Feeds a RecyclerView with a practically endless run of video rows. Each bound row points its
 * CusVideoView at one of two bundled raw clips and fills its title and scrolling caption with a
 * fixed prefix followed by the row position.
 */
package com.meldemex.hpgdj.newactivity.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.view.CusVideoView

class VideoListAdapter constructor(val context: Context, var list: ArrayList<Int>) : RecyclerView.Adapter<VideoListAdapter.ViewHolder>() {
    /**
     * Raw resource ids of the two clips that the rows take turns using.
     */
    private val videos = intArrayOf(R.raw.v1, R.raw.v2)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoListAdapter.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_videolist, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: VideoListAdapter.ViewHolder, position: Int) {

        // Builds an android.resource URI from the package name and a raw id. position%2 picks the
        // clip, so row 0 gets v1, row 1 gets v2 and row 2 gets v1 again.
        holder.mVideoView.setVideoURI(Uri.parse("android.resource://"+ context.getPackageName()+"/"+ videos[position%2]))

        holder.mTitle.text = "标题" + position
        holder.mMarquee.text = "文本" + position
        holder.mMarquee.isSelected=true//选中以启动跑马灯

    }

    /**
     * Int.MAX_VALUE rows mean scrolling practically never ends. Binding indexes only videos, using
     * position%2, so every position in that range is valid.
     */
    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }



    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mRootView: RelativeLayout = view.findViewById(R.id.mRootView)
        val mThumb: ImageView = view.findViewById(R.id.mThumb)
        val mPlay: ImageView = view.findViewById(R.id.mPlay)
        val mVideoView: CusVideoView = view.findViewById(R.id.mVideoView)
        val mTitle: TextView = view.findViewById(R.id.mTitle)
        val mMarquee: TextView = view.findViewById(R.id.mMarquee)

    }


}
