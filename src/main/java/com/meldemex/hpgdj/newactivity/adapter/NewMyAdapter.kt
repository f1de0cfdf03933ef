/*
 * Shows a settings-style list in which each row pairs a label from contents with a drawable from
 * images at the same index, so images must be at least as long as contents. Row 1 also shows an
 * on/off status read from local config. Taps are forwarded to an optional listener with the row's
 * view and position.
 */
package com.meldemex.hpgdj.newactivity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.utils.LocalDataConfigImpl

class NewMyAdapter(
    val contents: List<String>,
    val context: Context,
    var images: IntArray
): RecyclerView.Adapter<NewMyAdapter.ViewHolder>(){
    private var onItemClickListener: NewMyAdapter.OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int)
    }

    fun getOnItemClickListener(): NewMyAdapter.OnItemClickListener? {
        return onItemClickListener
    }

    fun setOnItemClickListener(onItemClickListener: NewMyAdapter.OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }


    override fun onCreateViewHolder(parent: ViewGroup, point: Int):ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_newmy,parent, false)
        return ViewHolder(view)
    }
    /**
     * Same effect as setOnItemClickListener; whichever setter runs last wins.
     */
    fun setOnItemClickListener1(onItemClickListener: NewMyAdapter.OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onBindViewHolder(holder: NewMyAdapter.ViewHolder, point: Int) {
        // Only the row at index 1 ("青少年模式") shows the "isqsn" status; this relies on that entry sitting
        // second in contents.
        if(point == 1){
            holder.tv_settingcontent.visibility = View.VISIBLE
            // The flag is read on every bind and defaults to false, so a missing key shows "未开启";
            // after the flag changes, the row must be rebound before its text updates.
            val agree = LocalDataConfigImpl.getLocalDataConfigImpl().getBoolean("isqsn", false)
            if(!agree){
                holder.tv_settingcontent.text = "未开启"
            }else{
                holder.tv_settingcontent.text = "已开启"
            }

        }else{
            holder.tv_settingcontent.visibility = View.GONE
        }
        holder.tv_settingname.text = contents[point]
        // Indexing images by point throws if images is shorter than contents.
        holder.iv_settingimg.setBackgroundResource(images[point])
        // The listener is re-attached on each bind, so a recycled holder reports its current
        // position.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(holder.itemView, point)
                }
            }
        })
    }

    override fun getItemCount()=contents.size
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iv_settingimg = view.findViewById<ImageView>(R.id.iv_settingimg)
        val tv_settingname = view.findViewById<TextView>(R.id.tv_settingname)
        val tv_settingcontent = view.findViewById<TextView>(R.id.tv_settingcontent)
    }
}
