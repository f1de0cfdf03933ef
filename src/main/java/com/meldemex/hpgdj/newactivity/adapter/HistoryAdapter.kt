/*
 * Lists DJXDrama items as rows with a cover image, title, description, type and episode count, and
 * passes row taps to an optional OnItemClickListener. getItemCount gives 0 for a null list, so
 * onBindViewHolder only runs while list holds items. The click handler looks the listener up when
 * a row is tapped, so it can be set or changed after the rows are bound. setNewDatas replaces the
 * list and rebinds every row.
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

import com.bytedance.sdk.djx.model.DJXDrama
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.util.GlideUtil

/**
 * Shows watched dramas; the list may be null, which shows no rows.
 */
class HistoryAdapter(
    val context: Context,
    var list: List<DJXDrama>?
) : RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {
    /**
     * Both setters write this one field, so the listener from the last call is used.
     */
    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(v: View?, position: Int)
    }

    fun getOnItemClickListener(): OnItemClickListener? {
        return onItemClickListener
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iv_history = view.findViewById<ImageView>(R.id.iv_history)
        val tv_historyname = view.findViewById<TextView>(R.id.tv_historyname)
        val tv_historyjishu = view.findViewById<TextView>(R.id.tv_historyjishu)
        val tv_historyjj = view.findViewById<TextView>(R.id.tv_historyjj)
        val tv_historytitle = view.findViewById<TextView>(R.id.tv_historytitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_history, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Cover loading goes through GlideUtil with the drama's coverImage and the holder's
        // ImageView.
        GlideUtil.loadImgCenterInside(
            context,
            holder.iv_history,
            list?.get(position)?.coverImage
        )
        // Logs the drama's toString on every bind, including each time a row scrolls back into
        // view.
        Log.d("查看标签",list?.get(position).toString())
        // total is turned into text and the fixed suffix appended, so a total of 12 shows 12
        // followed by the suffix.
        holder.tv_historyjishu.setText(list?.get(position)?.total.toString() + "集全")
        holder.tv_historyname.setText(list?.get(position)?.title.toString())
        holder.tv_historyjj.setText(list?.get(position)?.desc.toString())
        holder.tv_historytitle.setText( list?.get(position)?.type)

        // A new handler is set on each bind, replacing the previous one on this view; it keeps the
        // position from this bind until the row is bound again.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (getOnItemClickListener() != null) {
                    // Reports the row's whole itemView, not the tapped child, together with the
                    // position captured at bind.
                    onItemClickListener!!.onItemClick(holder.itemView, position)
                }
            }
        })
    }

    override fun getItemCount(): Int {
        // A null list counts as empty.
        return list?.size ?: 0
    }

    fun setNewDatas(datas: List<DJXDrama>?) {
        this.list = datas
        notifyDataSetChanged()
    }
}
