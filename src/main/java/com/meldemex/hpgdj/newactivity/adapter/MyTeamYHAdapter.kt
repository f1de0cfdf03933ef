/*
 * Lists team members from PromoBean entries, each row showing a round avatar, a nickname and a
 * join day. Binding reads the entry at the given position for all three fields, and setNewData
 * replaces the list and redraws every row.
 */
package com.meldemex.hpgdj.newactivity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.newactivity.bean.PromoBean
import com.meldemex.hpgdj.util.ImageUtils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class MyTeamYHAdapter(val mContext: Context, var list: ArrayList<PromoBean>) : RecyclerView.Adapter<MyTeamYHAdapter.ViewHolder>() {
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val myteamimg_head = view.findViewById<ImageView>(R.id.myteamimg_head)
        val tv_myteamname = view.findViewById<TextView>(R.id.tv_myteamname)
        val tv_myteamtime = view.findViewById<TextView>(R.id.tv_myteamtime)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_mytemyh, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Avatar loading goes through ImageUtils.setCircleImage, which receives R.mipmap.avatar
        // along with the avatar value.
        ImageUtils.setCircleImage(mContext, holder.myteamimg_head, list?.get(position)?.avatar, R.mipmap.avatar)

        // The safe calls change nothing here because list is declared non-null.
        holder.tv_myteamname.text = list?.get(position)?.nickname
        // jointime counts seconds and is scaled by 1000 for Date, so 3600 becomes 3600000
        // milliseconds.
        val date = Date(list[position].jointime * 1000)
        // Shows only year, month and day, in the device's default time zone.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        holder.tv_myteamtime.text = simpleDateFormat.format(date)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setNewData(datas : ArrayList<PromoBean>) {
        this.list = datas
        notifyDataSetChanged()
    }
}
