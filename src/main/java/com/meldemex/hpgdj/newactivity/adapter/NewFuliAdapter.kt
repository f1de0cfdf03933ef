/*
 * Binds a list of string codes to reward cards: an entry equal to "0" shows the first-login card,
 * and any other entry shows the new-user withdrawal card. The isNew flag and the login state from
 * AppUtils decide the first card's button text and whether that button reacts. A tap goes first to
 * the optional listener, which either setter can install. On the withdrawal card the tap then
 * opens WithdrawalActivity, or NewLoginActivity when the user is logged out. setNewData swaps both
 * inputs and redraws every row.
 */
package com.meldemex.hpgdj.newactivity.adapter

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.newactivity.NewLoginActivity
import com.meldemex.hpgdj.newactivity.WithdrawalActivity
import com.meldemex.hpgdj.util.AppUtils

class NewFuliAdapter(var contents : List<String>, val context: FragmentActivity, var isNew: String)  : RecyclerView.Adapter<NewFuliAdapter.ViewHolder>() {
    private var onItemClickListener: NewFuliAdapter.OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int,isonclick:Boolean)
    }

    fun getOnItemClickListener(): NewFuliAdapter.OnItemClickListener? {
        return onItemClickListener
    }

    fun setOnItemClickListener(onItemClickListener: NewFuliAdapter.OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }


    override fun onCreateViewHolder(parent: ViewGroup, point: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_newfuli,parent, false)
        return ViewHolder(view)
    }
    /**
     * Same effect as setOnItemClickListener; whichever setter runs last wins.
     */
    fun setOnItemClickListener1(onItemClickListener: NewFuliAdapter.OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onBindViewHolder(holder: NewFuliAdapter.ViewHolder, point: Int) {
        // The check is per entry, so contents ["0", "1"] gives the login card followed by the
        // withdrawal card.
        if (contents[point].equals("0")) {
            // When isNew is not "0", no branch sets the button text, so the button keeps the text
            // the layout or a recycled holder already had.
            if(isNew == "0"){
                if (AppUtils.isLogin()) {
                    holder.itemxrfl_tv_btn.text = "去领取"
                }else{
                    holder.itemxrfl_tv_btn.text = "去登录"
                }
            }


            // These lines run for both isNew values, so only the button text depends on the flag.
            holder.itemxrfl_tv_content.text = "登录账户，收藏记录不丢失"
            holder.itemxrfl_tv_btn.setTextColor(Color.parseColor("#FFFFFF"))
            holder.itemxrfl_tv_title.text = "首次登录领取福利"
            holder.item_iv_xrfl.visibility = View.VISIBLE
            holder.item_iv_xrfl.setBackgroundResource(R.mipmap.fuliloginbg)
            holder.itemxrfl_tv_btn.setBackgroundResource(R.drawable.btn_bg_login)
        }else {
            holder.item_iv_xrfl.visibility = View.VISIBLE
            holder.item_iv_xrfl.setBackgroundResource(R.mipmap.fulitixianbg)
            holder.itemxrfl_tv_btn.text = "去提现"
            holder.itemxrfl_tv_content.text= "新用户专享提现福利"
            holder.itemxrfl_tv_title.text = "新人提现"
            holder.itemxrfl_tv_btn.setBackgroundResource(R.drawable.btn_bg_fulitixian)
            holder.itemxrfl_tv_btn.setTextColor(Color.parseColor("#FF0000"))
        }
        // These views are hidden on every bind for both card types, so a recycled holder cannot
        // show them.
        holder.itemxrfl_tv_jb.visibility = View.GONE
        holder.itemxrfl_tv_contentred.visibility = View.GONE
        holder.rl_lqjl.visibility = View.GONE

        // A new listener is attached on each bind and replaces the previous one; it captures point
        // as it was at bind time.
        holder.itemxrfl_tv_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if(contents[point].equals("0")){
                    // On the login card, a tap reaches the listener, with true, only when isNew is
                    // "0"; otherwise the tap does nothing.
                    if(isNew.equals("0")){
                        if (onItemClickListener != null) {
                            onItemClickListener!!.onItemClick(holder.itemView, point,true)
                        }
                    }
                }else{
                    // The listener is told with false before any navigation happens.
                    if (onItemClickListener != null) {
                        onItemClickListener!!.onItemClick(holder.itemView, point,false)
                    }
                    // Login state is read when the tap happens, not when the row was bound.
                    if (AppUtils.isLogin()) {
                        val intent = Intent(context,WithdrawalActivity::class.java)
                        context.startActivity(intent)
                    }else{
                        val intent = Intent(context, NewLoginActivity::class.java)
                        // Request code 200 lets the host activity pick out this login result in
                        // onActivityResult.
                        context.startActivityForResult(intent, 200)
                    }
                }
            }
        })
    }

    override fun getItemCount()=contents.size
    /**
     * Replaces both the list and the flag, then rebinds every row, because notifyDataSetChanged
     * reports no finer change.
     */
    fun setNewData(list:List<String>,isnew:String){
        contents = list
        isNew = isnew
        notifyDataSetChanged()
    }
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val item_iv_xrfl = view.findViewById<ImageView>(R.id.item_iv_xrfl)
        val itemxrfl_tv_title = view.findViewById<TextView>(R.id.itemxrfl_tv_title)
        val itemxrfl_tv_content = view.findViewById<TextView>(R.id.itemxrfl_tv_content)
        val itemxrfl_tv_btn = view.findViewById<TextView>(R.id.itemxrfl_tv_btn)
        val itemxrfl_tv_jb = view.findViewById<TextView>(R.id.itemxrfl_tv_jb)
        val itemxrfl_tv_contentred = view.findViewById<TextView>(R.id.itemxrfl_tv_contentred)
        val rl_lqjl = view.findViewById<RelativeLayout>(R.id.rl_lqjl)
    }
}
