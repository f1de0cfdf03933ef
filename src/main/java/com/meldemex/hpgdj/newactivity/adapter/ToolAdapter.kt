/*
 * Lists tool names from a String list, each row with an icon chosen purely by its position.
 * Positions 0 through 9 map to fixed mipmap backgrounds, and the text at the same index supplies
 * the label. The list can be replaced through setNewData, which rebinds all rows. A tap reports
 * the row's position to the single registered listener.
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

class ToolAdapter(list: ArrayList<String>, val context: Context) : RecyclerView.Adapter<ToolAdapter.ViewHolder>() {
    /**
     * Copied into a mutable property so setNewData can replace it.
     */
    var list = list

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int)
    }

    private var onItemClickListener: OnItemClickListener? = null

    fun getOnItemClickListener(): OnItemClickListener? {
        return onItemClickListener
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Here point is the view type, not a position. getItemViewType is not overridden, so it is
     * always 0 and every row uses item_tool.
     */
    override fun onCreateViewHolder(parent: ViewGroup, point: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_tool, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, point: Int) {
        // The icon is keyed to the index, not to the string at that index. For example, list[3]
        // gets the zhinanzhen icon whatever its text says, so the order of list entries must match
        // this table. Positions 10 and above set no background here and keep whatever the view
        // already had.
        when (point) {
            0 -> {
                holder.img_tool.setBackgroundResource(R.mipmap.shizhong)
            }
            1 -> {
                holder.img_tool.setBackgroundResource(R.mipmap.suijishu)
            }
            2 -> {
                holder.img_tool.setBackgroundResource(R.mipmap.chouqian)
            }
            3 -> {
                holder.img_tool.setBackgroundResource(R.mipmap.zhinanzhen)
            }
            4 -> {
                holder.img_tool.setBackgroundResource(R.mipmap.erweimashengcheng)
            }
            5 -> {
                holder.img_tool.setBackgroundResource(R.mipmap.md5shengcheng)
            }
            6 -> {
                holder.img_tool.setBackgroundResource(R.mipmap.base64shengcheng)
            }
            7 -> {
                holder.img_tool.setBackgroundResource(R.mipmap.shouchidanmu)
            }
            8 -> {
                holder.img_tool.setBackgroundResource(R.mipmap.jiugongge)
            }
            9 -> {
                holder.img_tool.setBackgroundResource(R.mipmap.shebeixinxi)
            }
        }
        holder.tv_tooltext.text = list.get(point)
        // The lambda captures this bind's position, which is what the listener receives.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(holder.itemView, point)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
    fun setNewData(list: ArrayList<String>) {
        this.list = list
        notifyDataSetChanged()
    }
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_tooltext = view.findViewById<TextView>(R.id.tv_tooltext)
        val img_tool = view.findViewById<ImageView>(R.id.img_tool)
    }
}
