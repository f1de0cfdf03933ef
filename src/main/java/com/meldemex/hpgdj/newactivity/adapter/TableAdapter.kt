/*
 * Shows TableBean entries as rows with the entry's name and an image loaded through GlideUtil. One
 * index, pos, is highlighted: that row loads select_image and red text, while the others load
 * default_image and dark grey text. setIndex moves the highlight and setNewData swaps the list,
 * and both rebind every row. Taps are forwarded to the listener with the row's position.
 */
package com.meldemex.hpgdj.newactivity.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.newactivity.bean.TableBean
import com.meldemex.hpgdj.util.GlideUtil

class TableAdapter(val mContext: Context, var list: ArrayList<TableBean>, var pos: Int) : RecyclerView.Adapter<TableAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TableAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_table, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: TableAdapter.ViewHolder, position: Int) {
        holder.tv_itemtable.text = list.get(position).name
        // The listener captures the position given to this bind, so the reported index is the one
        // from the most recent bind of this holder.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onItemClickListener?.onItemClick(holder.itemView, position)
            }

        })
        // Both branches set the image, the selected state and the color, because recycled holders
        // carry the previous row's look. With pos = 2, only row 2 loads select_image and gets
        // #f85959, and rows 0, 1 and 3 get default_image.
        if (position == pos) {
            GlideUtil.loadImgCenterInside(mContext,holder.iv_itemtable,list!![position]?.select_image)
            holder.tv_itemtable.isSelected = true
            holder.tv_itemtable.setTextColor(Color.parseColor("#f85959"))
        } else {
            GlideUtil.loadImgCenterInside(mContext,holder.iv_itemtable,list!![position]?.default_image)
            holder.tv_itemtable.isSelected = false
            holder.tv_itemtable.setTextColor(Color.parseColor("#ff333333"))
        }

    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setNewData(list: ArrayList<TableBean>) {
        this.list = list;
        notifyDataSetChanged()
    }
    /**
     * Any index outside 0 until list.size, such as -1, leaves every row in the unselected style.
     */
    fun setIndex(position: Int) {
        pos = position;
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_itemtable = view.findViewById<TextView>(R.id.tv_itemtable)
        val iv_itemtable = view.findViewById<ImageView>(R.id.iv_itemtable)

    }
}
