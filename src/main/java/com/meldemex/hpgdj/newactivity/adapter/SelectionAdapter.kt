/*
 * Shows integers as item_selection cells, highlighting the one whose value equals index and
 * drawing the others in the unselected style; taps go to an optional listener with the bound
 * position. Changing index alone redraws nothing, so existing cells keep their style until the
 * adapter is notified.
 */
package com.meldemex.hpgdj.newactivity.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meldemex.hpgdj.R

import java.util.ArrayList

class SelectionAdapter(val context: Context, var list: ArrayList<Int>,var index:Int) : RecyclerView.Adapter<SelectionAdapter.ViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_item_selection: TextView = view.findViewById(R.id.tv_item_selection)
    }

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int) // 参数1为view,参数2为索引值
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        //搭建ViewHolder用于存放或复用的View
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_selection,parent,false)
        val viewholder = ViewHolder(view)

        return viewholder
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_item_selection.text = list.get(position).toString()
        // The match is by value, not position: with list [5, 6, 7] and index 6, the cell at
        // position 1 showing "6" is the selected one.
        if (holder.tv_item_selection.text.equals(index.toString())){
            holder.tv_item_selection.setTextColor(Color.parseColor("#FFFFFF"))
            holder.tv_item_selection.setBackgroundResource(R.mipmap.xuanjixuanzhong)
        }else{
            // Both branches set the text colour and the background, so a recycled view that was
            // highlighted is reset here.
            holder.tv_item_selection.setTextColor(Color.parseColor("#333333"))
            holder.tv_item_selection.setBackgroundResource(R.mipmap.xuanjiweixuanzhong)
        }
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(holder.itemView, position)
        }
    }

    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun getItemCount(): Int {
        return  list.size
    }
}
