/*
 * Shows a list of strings as item_randomnum rows in a RecyclerView and reports row taps to an
 * optional listener. Binding and getItemCount both read list directly, so replacing it through
 * setNewDatas, which also refreshes every row, keeps the two in step.
 */
package com.meldemex.hpgdj.newactivity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meldemex.hpgdj.R

import java.util.ArrayList

class RandomNumberAdapter(var list: ArrayList<String>, val context: Context) : RecyclerView.Adapter<RandomNumberAdapter.ViewHolder>(){
    /**
     * Stays null until set, and taps are ignored while it is null.
     */
    var onItemClickListener: OnItemClickListener? = null
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_item_randomnum: TextView = view.findViewById(R.id.tv_item_randomnum)
    }
    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int) // 参数1为view,参数2为索引值
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        //搭建ViewHolder用于存放或复用的View
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_randomnum,parent,false)
        val viewholder = ViewHolder(view)

        return viewholder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_item_randomnum.text = list.get(position)
        // adapterPosition is read when the tap happens, so it follows later moves of the row; it
        // is -1 (NO_POSITION) if the row is being removed.
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(it, holder.adapterPosition) }
    }


    override fun getItemCount(): Int {
        return  list.size
    }

    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }
    fun setNewDatas(list: ArrayList<String>?){
        // A null argument throws NullPointerException here, before the list is replaced.
        this.list = list!!
        notifyDataSetChanged()
    }
}
