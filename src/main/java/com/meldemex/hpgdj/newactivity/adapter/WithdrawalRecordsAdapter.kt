/*
 * Shows a history of withdrawal requests. Each row holds the applied amount, the creation time
 * formatted from a timestamp in seconds, and a status label whose text and color depend on the
 * status code. Rejected entries (status 2) also show a remarks line when the remarks are
 * non-empty. setNewData replaces the list and redraws everything.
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
import com.meldemex.hpgdj.newactivity.bean.WithdrawLogBean
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 提现
 */
class WithdrawalRecordsAdapter(
    val mContext: Context,
    var list: List<WithdrawLogBean.WithdrawLogInfo>
) :
    RecyclerView.Adapter<WithdrawalRecordsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_withdrawalrecord, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {


        holder.tv_wr_je.text=list.get(position).apply_amount.toString()
        //时间戳转时间
        val date = Date(list.get(position).createtime * 1000)
        // Date expects milliseconds, which is why createtime is multiplied by 1000 above: for
        // example, 1600000000 seconds becomes 1600000000000 ms. The format uses the device's
        // default time zone.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        holder.tv_wr_time.text= format.format(date)


        // Only codes 0, 1 and 2 set the status text and color.
        if (list.get(position).status==0){
            //待审核
            holder.tv_wr_status.text="待审核"
            // Pending and approved rows hide the remarks, so a holder recycled from a rejected row
            // does not show the old remark.
            holder.tv_wr_remarks.visibility=View.GONE
            holder.tv_wr_status.setTextColor(Color.parseColor("#FF9912"))
        }else
            if (list.get(position).status==1){
                //审核通过
                holder.tv_wr_status.text="审核通过"
                holder.tv_wr_remarks.visibility=View.GONE
                holder.tv_wr_status.setTextColor(Color.parseColor("#FF03DAC5"))
            }else
                if (list.get(position).status==2){
                //    审核驳回
                    holder.tv_wr_status.text="审核驳回"
                    holder.tv_wr_status.setTextColor(Color.parseColor("#f04142"))
                    // A rejected row with empty remarks hides the line and clears its text. Any
                    // other remarks value is shown in the same red as the status.
                    if (list.get(position).remarks!=""){
                        holder.tv_wr_remarks.visibility=View.VISIBLE
                        holder.tv_wr_remarks.text=list.get(position).remarks
                        holder.tv_wr_remarks.setTextColor(Color.parseColor("#f04142"))
                    }else{
                        holder.tv_wr_remarks.visibility=View.GONE
                        holder.tv_wr_remarks.text=""
                    }



                }






    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_wr_je: TextView = view.findViewById(R.id.tv_wr_je)
        val tv_wr_time: TextView = view.findViewById(R.id.tv_wr_time)
        val tv_wr_status: TextView = view.findViewById(R.id.tv_wr_status)
        val tv_wr_remarks: TextView = view.findViewById(R.id.tv_wr_remarks)
    }
    /**
     * Takes an ArrayList, although the field only needs a List. It stores the reference and
     * refreshes every row.
     */
    fun setNewData(list: ArrayList<WithdrawLogBean.WithdrawLogInfo>) {
        this.list = list
        notifyDataSetChanged()
    }

}
