/*
 * Shows a list of dramas as one outer row that holds a three-column grid, and the grid leaves out
 * the first list entry. The grid adapter reports clicks by position. This adapter maps that
 * position back to the sublist to get the item's third_movie_id and asks the drama SDK for that
 * drama. On success it opens the detail activity, passing the result through static fields and the
 * display options as intent extras. The `list` field is reused as the request argument for every
 * lookup.
 */
package com.meldemex.hpgdj.newactivity.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXElement
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.drama.DramaDetailActivity
import com.meldemex.hpgdj.newactivity.bean.ShortPlayListBean
import com.meldemex.hpgdj.util.ToastUtils

/**
 * bztj is read again on every bind, so a replaced list only shows after the caller notifies the
 * adapter of the change.
 */
class RMPHAdapter(
    val context: FragmentActivity,
    var bztj: ArrayList<ShortPlayListBean.InfoData>,
) : RecyclerView.Adapter<RMPHAdapter.CNXHViewHolder>() {

    private val elementMap = mutableMapOf<Int, IDJXElement>()

    inner class CNXHViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rv_rmph_item: RecyclerView = view.findViewById<RecyclerView>(R.id.rv_rmph_item)
    }

    /**
     * Request buffer for goDetails: it is emptied and refilled on each click, so requestDrama
     * receives only the id of the latest click.
     */
    var list = ArrayList<Long>()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CNXHViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rmph, parent, false)
        return CNXHViewHolder(view)
    }

    /**
     * A list with exactly one item still yields one row, but its grid is empty because the first
     * item is skipped.
     */
    override fun getItemCount(): Int = if (bztj.isEmpty()) 0 else 1

    var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int)
    }


    /**
     * The one outer row renders the grid from the list, so getItemCount() is 1 for any
     * non-empty list.
     */
    override fun onBindViewHolder(holder: CNXHViewHolder, position: Int) {
        // The grid shows every item except the first one.
        val videoItemBean1 = ArrayList<ShortPlayListBean.InfoData>()
        // Example: with 4 items, indices 1 to 3 are copied, giving a 3-cell grid whose position 0
        // is bztj[1].
        for (i in 0..bztj.size - 1) {
            if (i > 0) {
                videoItemBean1.add(bztj.get(i))
            }
        }
        setCNXHView(holder, videoItemBean1)
    }

    private fun setCNXHView(
        holder: CNXHViewHolder,
        videoItemBean: ArrayList<ShortPlayListBean.InfoData>,
    ) {
        // A new layout manager and grid adapter are created on every bind, so the grid is rebuilt
        // from the current sublist each time.
        holder.rv_rmph_item.layoutManager = GridLayoutManager(context, 3)
        val cnxhAdapter = RMPHGridAdapter(context, videoItemBean)
        holder.rv_rmph_item.adapter = cnxhAdapter
        cnxhAdapter.setOnItemClickListener1(object : RMPHGridAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // Grid positions index videoItemBean, the sublist, not bztj, so position p here is
                // bztj[p + 1].
                this@RMPHAdapter.goDetails(videoItemBean.get(position).third_movie_id.toLong())


            }
        })
    }

    /**
     * Clearing before adding keeps the request to a single id, even after earlier clicks.
     */
    private fun goDetails(id: Long) {
        if (list.size > 0) {
            list.clear()
        }
        list.add(id)
        DJXSdk.service().requestDrama(list, object : IDJXService.IDJXCallback<List<DJXDrama>> {
            // Inside this callback `list` is the SDK result, which shadows the request field of
            // the same name.
            override fun onSuccess(list: List<DJXDrama>?, others: DJXOthers?) {

                if (list.isNullOrEmpty()) return ToastUtils.showToastLong(context, "该剧已下架")
                var intent = Intent(context, DramaDetailActivity::class.java)
                // The drama is handed over through a static field, not the intent, so it must be
                // set before startActivity. A null or empty result opens nothing.
                DramaDetailActivity.outerDrama = list.get(0)
                DramaDetailActivity.enterFrom =
                    DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT
                // This path asks for MODE_SPECIFIC, while enterDramaDetail passes MODE_COMMON. The
                // extras are read back by these exact key strings.
                intent.putExtra(
                    "key_drama_ad_mode",
                    DJXDramaUnlockAdMode.MODE_SPECIFIC
                )
                intent.putExtra("key_drama_hide_like_button", true)
                intent.putExtra("key_drama_hide_favor_button", true)
                intent.putExtra("key_drama_hide_reward_dialog", false)
                intent.putExtra("key_drama_hide_back", false)
                context.startActivity(intent)
            }

            // A failed lookup opens nothing and shows the error.
            override fun onError(error: DJXError) {
                ToastUtils.showToastLong(context, error.msg)
            }
        })
    }

    /**
     * Opens the detail screen for an element's drama with the same static handoff as goDetails,
     * but uses MODE_COMMON and adds an empty "id" extra.
     */
    private fun enterDramaDetail(element: IDJXElement) {
        val intent = Intent(context, DramaDetailActivity::class.java)
        DramaDetailActivity.outerDrama = element.drama
        DramaDetailActivity.enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT
        intent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_COMMON)
        intent.putExtra("key_drama_hide_like_button", true)
        intent.putExtra("key_drama_hide_favor_button", true)
        intent.putExtra("key_drama_hide_reward_dialog", false)
        intent.putExtra("id", "")
        intent.putExtra("key_drama_hide_back", false)
        context.startActivity(intent)
    }


}
