/*
 * Lists withdrawal amount options as tiles showing the price and the coin cost derived from
 * withdrawRate. Selected tiles are drawn red and the rest yellow. Selection lives in each
 * ConfigInfo's isSelect flag, so callers change that flag and refresh the adapter to move the
 * highlight. setNewData replaces the options and setNewS replaces the rate, and both rebind every
 * row.
 */
package com.meldemex.hpgdj.newactivity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.newactivity.bean.WithdrawConfigBean
import java.text.DecimalFormat

/**
 * 提现
 */
class WithdrawalAdapter(
    val mContext: Context,
    var list: ArrayList<WithdrawConfigBean.ConfigInfo>,
    var withdrawRate: String
) :
    RecyclerView.Adapter<WithdrawalAdapter.ViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, point: Int): ViewHolder {

        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_withdrawal, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Both branches set a background, so a recycled holder never keeps the previous item's
        // highlight.
        if (list.get(position).isSelect) {
            holder.rv_wd_txje1.setBackgroundResource(R.drawable.btn_bg_yue_red)
        } else {
            holder.rv_wd_txje1.setBackgroundResource(R.drawable.btn_bg_yue_yellow)
        }
        // "#.#" keeps at most one decimal place and drops a trailing zero: price "12.0" shows 12
        // and "0.5" shows 0.5.
        val df = DecimalFormat("#.#")
        holder.tv_wd_txje1.text = df.format(list[position].price.toDouble())


        // The coin cost is the price times withdrawRate; both strings must parse as numbers or
        // binding throws NumberFormatException.
        var gold = list[position].price.toDouble() * withdrawRate.toDouble()

        // "#" rounds to whole coins using DecimalFormat's default half-even mode: price 10 at rate
        // 100 gives 1000, while a cost of 2.5 shows 2.
        val df1 = DecimalFormat("#")
        holder.tv_wd_xyje1.text = "需要" + df1.format(gold) + "金币"

        // Reports the position captured when this row was bound.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(holder.itemView, position)
        }

    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rv_wd_txje1: RelativeLayout = view.findViewById(R.id.rv_wd_txje1)
        val tv_wd_txje1: TextView = view.findViewById(R.id.tv_wd_txje1)
        val tv_wd_xyje1: TextView = view.findViewById(R.id.tv_wd_xyje1)
    }
    fun setNewData(list: ArrayList<WithdrawConfigBean.ConfigInfo>) {
        this.list = list
        notifyDataSetChanged()
    }
    /**
     * The rate changes the coin cost on every tile, so every row is refreshed.
     */
    fun setNewS(withdrawRate: String) {
       this.withdrawRate = withdrawRate
        notifyDataSetChanged()
    }
    interface OnItemClickListener {
        fun onItemClick(v: View?, position: Int)
    }
}
