/*
 * Shows SubGoldBean entries as rows of amount, day and memo, using the same item_withdrawalrecord
 * row layout as the gold log list. The amount is shown exactly as money holds it, with no sign or
 * colour change, and the time is shown to the day only.
 */
package com.meldemex.hpgdj.newactivity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.newactivity.bean.SubGoldBean

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class MyTeamSYAdapter(val mContext: Context, var list: ArrayList<SubGoldBean>) : RecyclerView.Adapter<MyTeamSYAdapter.ViewHolder>() {
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_wr_je = view.findViewById<TextView>(R.id.tv_wr_je)
        val tv_wr_time = view.findViewById<TextView>(R.id.tv_wr_time)
        val tv_wr_status = view.findViewById<TextView>(R.id.tv_wr_status)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_withdrawalrecord, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_wr_je.text = list[position].money

        // createtime counts seconds; multiplying by 1000 gives the milliseconds Date takes, so
        // 86400 becomes 86400000, one day past the epoch.
        val date = Date(list[position].createtime * 1000)
        // With a day-only pattern, entries on the same day show the same text here whatever their
        // hour.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        holder.tv_wr_time.text = simpleDateFormat.format(date)
        holder.tv_wr_status.text = list[position].memo
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setNewData(datas : ArrayList<SubGoldBean>) {
        this.list = datas
        // Replaces the list object and redraws all rows; the old list is no longer read.
        notifyDataSetChanged()
    }
}
