/*
 * Shows gold log entries, one row each with a signed amount, a timestamp and the memo text.
 * onBindViewHolder reads the entry at the position, picks the sign and text colour from the change
 * between before and after, then formats createtime. setNewData swaps in a whole new list and
 * redraws.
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
import com.meldemex.hpgdj.newactivity.bean.GoldLogBean

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class GoldRecordsAdapter(val mContext: Context, var list : ArrayList<GoldLogBean.GoldLogInfo>) : RecyclerView.Adapter<GoldRecordsAdapter.ViewHolder>() {
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_wr_je = view.findViewById<TextView>(R.id.tv_wr_je)
        val tv_wr_time = view.findViewById<TextView>(R.id.tv_wr_time)
        val tv_wr_status = view.findViewById<TextView>(R.id.tv_wr_status)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoldRecordsAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_withdrawalrecord, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: GoldRecordsAdapter.ViewHolder, position: Int) {
        val after = list.get(position).after.toDouble()
        val before = list.get(position).before.toDouble()
        // Only the direction of change is used: before 10 and after 15 give 5, so the row gets a
        // plus sign; equal values give 0 and take the else branch.
        val count = after - before

        if (count > 0){
            val standard = "+"+list.get(position).money
            holder.tv_wr_je.text = standard
            holder.tv_wr_je.setTextColor(Color.parseColor("#f04142"))
        }else{
            // Zero or negative changes show money as it is, with no sign added.
            holder.tv_wr_je.text = list.get(position).money.toString()
            holder.tv_wr_je.setTextColor(Color.parseColor("#FF333333"))
        }
        // createtime counts seconds and Date takes milliseconds, so 60 becomes 60000, one minute
        // past the epoch.
        val date = Date(list.get(position).createtime * 1000)
        // A new formatter is made on each bind and uses the device's default locale and time zone.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        holder.tv_wr_time.text = simpleDateFormat.format(date)
        holder.tv_wr_status.text = list.get(position).memo
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setNewData(datas : ArrayList<GoldLogBean.GoldLogInfo>) {
        this.list = datas
        notifyDataSetChanged()
    }
}
