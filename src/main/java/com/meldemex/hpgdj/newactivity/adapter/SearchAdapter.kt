/*
 * Renders ShortPlayListBean.InfoData entries as item_history rows showing a thumbnail, name,
 * episode count, intro and category tags, and forwards row taps to an optional listener. Data is
 * read from list on each bind. setNewDatas swaps in a new list and redraws every row. Callers
 * register the listener through setOnItemClickListener1.
 */
package com.meldemex.hpgdj.newactivity.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.newactivity.bean.ShortPlayListBean
import com.meldemex.hpgdj.util.GlideUtil

import java.util.ArrayList

class SearchAdapter(val context: Context, var list: ArrayList<ShortPlayListBean.InfoData>) :
    RecyclerView.Adapter<SearchAdapter.ViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iv_history: ImageView = view.findViewById(R.id.iv_history)
        val tv_historyname: TextView = view.findViewById(R.id.tv_historyname)
        val tv_historyjishu: TextView = view.findViewById(R.id.tv_historyjishu)
        val tv_historyjj: TextView = view.findViewById(R.id.tv_historyjj)
        val tv_historytitle: TextView = view.findViewById(R.id.tv_historytitle)
    }

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int) // 参数1为view,参数2为索引值
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        //搭建ViewHolder用于存放或复用的View
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_history, parent, false)
        val viewholder = ViewHolder(view)

        return viewholder
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        GlideUtil.loadImgCenterInside(context, holder.iv_history, list?.get(position)?.thumb_image)
        // Every bind logs the whole element through its toString, so this runs once for each row
        // that scrolls into view.
        Log.d("查看标签",list.get(position).toString())
        // Calling toString() on a null field gives the text "null", so a missing total_count shows
        // as "null" followed by the suffix. Name and intro below behave the same way.
        holder.tv_historyjishu.text = (list?.get(position)?.total_count).toString() + "集全"
        holder.tv_historyname.text = (list?.get(position)?.display_name).toString()
        holder.tv_historyjj.text = (list?.get(position)?.intro).toString()
        // category_tags is assigned as it is, so a null value leaves the TextView empty rather
        // than showing "null".
        holder.tv_historytitle.text = list?.get(position)?.category_tags
        holder.itemView.setOnClickListener {
            // Passes the position captured when this row was bound; it is not re-read at tap time.
            onItemClickListener?.onItemClick(holder.itemView, position)
        }
    }



    fun setNewDatas(list: ArrayList<ShortPlayListBean.InfoData>) {
        this.list = list
        notifyDataSetChanged()
    }

    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
