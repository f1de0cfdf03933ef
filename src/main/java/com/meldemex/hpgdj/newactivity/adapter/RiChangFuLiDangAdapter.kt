/*
 * Binds two parallel string lists to item_newfulidangwei rows, putting list's entry in tv_lqfive
 * and listmin's entry at the same index in tv_lqfenzhong. The row count comes from list alone.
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

class RiChangFuLiDangAdapter(
    val context: Context,
    var list: ArrayList<String>,
    var listmin: ArrayList<String>
) : RecyclerView.Adapter<RiChangFuLiDangAdapter.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_lqfive: TextView = view.findViewById(R.id.tv_lqfive)
        val tv_lqfenzhong: TextView = view.findViewById(R.id.tv_lqfenzhong)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        //搭建ViewHolder用于存放或复用的View
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_newfulidangwei, parent, false)
        val viewholder = ViewHolder(view)

        return viewholder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //将数据填充到指定的视图中显示
        holder.tv_lqfive.text = list.get(position)
        // listmin must hold at least as many entries as list; a shorter one throws
        // IndexOutOfBoundsException when that row binds. For example, with a list of size 3 and a
        // listmin of size 2, binding fails at position 2.
        holder.tv_lqfenzhong.text = listmin.get(position)

    }


    override fun getItemCount(): Int {
        return list.size
    }

}
