/*
 * Shows wallpaper thumbnails from a list of WallPaperListBean, loading each img_url through
 * GlideUtil and passing taps to the listener set with setOnItemClickListener1. The changjing value
 * given at construction decides whether every tile shows a collection icon. When it does, each
 * icon's image follows that item's is_collection flag. setNewData swaps the whole list and redraws
 * all rows.
 */
package com.meldemex.hpgdj.newactivity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.newactivity.bean.WallPaperListBean
import com.meldemex.hpgdj.util.GlideUtil

class WallPaperAdapter constructor(var list: ArrayList<WallPaperListBean>, val context: Context,var changjing :Int) :
    RecyclerView.Adapter<WallPaperAdapter.ViewHolder>() {
    /**
     * Optional: while it is null, taps are ignored.
     */
    var onItemClickListener: WallPaperAdapter.OnItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, point: Int): WallPaperAdapter.ViewHolder {

        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_wallpaper, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: WallPaperAdapter.ViewHolder, position: Int) {

        GlideUtil.loadImg(this.context,holder.iv_itemwallpaper,list.get(position).img_url)

        // The click handler captures the position at bind time and is replaced on every rebind, so
        // the reported position is the one this holder was last bound to.
        holder.itemView.setOnClickListener(View.OnClickListener {
            onItemClickListener?.onItemClick(holder.itemView, position)
        })


        // Only changjing 0 shows the icon. Any other value hides it with GONE, so it takes no
        // layout space.
        if (changjing==0){
            holder.itemwallpaper_shoucang.visibility=View.VISIBLE
            // is_collection 0 draws weishoucang and any other value draws yishoucang. Both
            // branches set a drawable, so a recycled holder never keeps the previous item's icon.
            if (list.get(position).is_collection==0){
                holder.itemwallpaper_shoucang.setBackgroundResource(R.mipmap.weishoucang)
            }else{
                holder.itemwallpaper_shoucang.setBackgroundResource(R.mipmap.yishoucang)
            }
        }else{
            holder.itemwallpaper_shoucang.visibility=View.GONE
        }


    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iv_itemwallpaper: ImageView = view.findViewById(R.id.iv_itemwallpaper)
        val itemwallpaper_shoucang: ImageView = view.findViewById(R.id.itemwallpaper_shoucang)

    }
    /**
     * Keeps the given list reference rather than copying it, then refreshes every row because no
     * changed range is known.
     */
    fun setNewData(list: ArrayList<WallPaperListBean>) {
        this.list = list
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onItemClick(v: View?, position: Int)
    }
}
