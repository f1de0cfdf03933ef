/*
 * Shows a VideoBean's sections as rows, one row per entry in bean.list. The entry's type picks the
 * layout: type 0 gets the item_tab_rmph row and every other type gets the item_tab_cnxh row. On
 * each bind, the row gets a fixed title and a vertical nested RecyclerView. That nested list is
 * filled by a fresh inner adapter built from the entry's bztj list. setNewData swaps in a whole
 * new bean and rebinds every row.
 */
package com.meldemex.hpgdj.newactivity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.bean.VideoBean

class TabNewsAdapter(val context: FragmentActivity,  var bean: VideoBean ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var list = ArrayList<Long>()
    var firstVisibleItem:Int = 0
    var lastVisibleItem:Int = 0
    var visibleCount:Int = 0
    private var mTTAdNative: TTAdNative? = null
    private var mTTAd: TTNativeExpressAd? = null


    /**
     * Stored here and exposed through the getter and the two setters.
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

    /**
     * Assigns the same field as setOnItemClickListener, so whichever setter is called last wins.
     */
    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    inner class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_item_tab_title = view.findViewById<TextView>(R.id.tv_item_tab_title)
        val bztj_iv1 = view.findViewById<ImageView>(R.id.bztj_iv1)
        val text_jishu1 = view.findViewById<TextView>(R.id.text_jishu1)
        val tv_bztj_name1 = view.findViewById<TextView>(R.id.tv_bztj_name1)

        val bztj_iv2 = view.findViewById<ImageView>(R.id.bztj_iv2)
        val text_jishu2 = view.findViewById<TextView>(R.id.text_jishu2)
        val tv_bztj_name2 = view.findViewById<TextView>(R.id.tv_bztj_name2)

        val bztj_iv3 = view.findViewById<ImageView>(R.id.bztj_iv3)
        val text_jishu3 = view.findViewById<TextView>(R.id.text_jishu3)
        val tv_bztj_name3 = view.findViewById<TextView>(R.id.tv_bztj_name3)

        val ll_tab_title1 = view.findViewById<LinearLayout>(R.id.ll_tab_title1)
        val ll_tab_title2 = view.findViewById<LinearLayout>(R.id.ll_tab_title2)
        val ll_tab_title3 = view.findViewById<LinearLayout>(R.id.ll_tab_title3)
        val fl_jc = view.findViewById<FrameLayout>(R.id.fl_jc)
    }

    inner class RMViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_rmph = view.findViewById<TextView>(R.id.tv_rmph)
        val rv_rmph = view.findViewById<RecyclerView>(R.id.rv_rmph)

    }

    inner class CNXHViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_cnxh = view.findViewById<TextView>(R.id.tv_cnxh)
        val rv_cnxh = view.findViewById<RecyclerView>(R.id.rv_cnxh)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tab_rmph, parent, false)
            return RMViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tab_cnxh, parent, false)
            return CNXHViewHolder(view)
        }
    }

    /**
     * The returned type is what onCreateViewHolder receives, so a type of 0 gives an RMViewHolder
     * and any other value gives a CNXHViewHolder. The position is always below getItemCount, so it
     * indexes bean.list safely only while the list is not mutated without a notify call.
     */
    override fun getItemViewType(position: Int): Int {

        return bean!!.list[position].type

    }

    override fun getItemCount(): Int {

        return bean!!.list.size

    }

    /**
     * Dispatch uses the holder class rather than the entry type again. This agrees because the
     * holder was created from that same type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RMViewHolder) {
            setRMView(holder, bean.list[position])
        } else if (holder is CNXHViewHolder) {
            setCNXHView(holder, bean.list[position])
        }

    }


    /**
     * Every bind builds a new LinearLayoutManager and a new CNXHAdapter, replacing whatever the
     * recycled row held before.
     */
    private fun setCNXHView(holder: CNXHViewHolder, videoItemBean: VideoBean.VideoItemBean) {
        // An empty bztj list clears the title and inner adapter a recycled row showed before.
        if (videoItemBean.bztj.size > 0) {
            holder.tv_cnxh.text = "猜你喜欢"
            val manager = LinearLayoutManager(context)
            manager.orientation = LinearLayoutManager.VERTICAL
            holder.rv_cnxh.layoutManager = manager
            val adapter = CNXHAdapter(context!!, videoItemBean.bztj)
            holder.rv_cnxh.adapter = adapter
            adapter.setOnItemClickListener1(object : CNXHAdapter.OnItemClickListener {
                override fun onItemClick(v: View, position: Int) {
                    videoItemBean.bztj[position].third_movie_id.toLong()
                }
            })
        } else {
            holder.tv_cnxh.text = ""
            holder.rv_cnxh.adapter = null
        }
    }

    /**
     * Mirrors setCNXHView. A new RMPHAdapter is built over the entry's bztj list on each bind.
     */
    private fun setRMView(holder: RMViewHolder, videoItemBean: VideoBean.VideoItemBean) {
        // Same empty-list rule as the guess-you-like row: with no bztj entries the recycled view
        // is cleared.
        if (videoItemBean.bztj.size > 0) {
            holder.tv_rmph.text = "热门排行"
            val manager = LinearLayoutManager(context!!)
            manager.orientation = LinearLayoutManager.VERTICAL
            holder.rv_rmph.layoutManager = manager
            val adapter = RMPHAdapter(context!!, videoItemBean.bztj)
            holder.rv_rmph.adapter = adapter
        } else {
            holder.tv_rmph.text = ""
            holder.rv_rmph.adapter = null
        }
    }
    /**
     * There is no diffing: notifyDataSetChanged rebinds every visible row, which rebuilds every
     * nested adapter. Callers must run this on the main thread like any adapter notify.
     */
    fun setNewData(videoBean: VideoBean) {
        bean = videoBean;
        notifyDataSetChanged()
    }



}
