/*
 * Binds grid cells that show either a drama card or a native ad slot, chosen per item by its isgg
 * flag. A drama card shows the cover, follower count, name, an optional label picked by icon_id
 * and a category/episode summary, and it forwards clicks by position to onItemClickListener. An ad
 * cell first fetches a placement id from the backend on an IO thread. Then, on the main thread, it
 * loads a native ad through the WindMill SDK and renders the first express ad into the cell's
 * container. The nativeAd and nativeAdDataList fields keep the results of the most recent load.
 */
package com.meldemex.hpgdj.newactivity.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.bean.Const
import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import com.meldemex.hpgdj.bean.VideoBean
import com.meldemex.hpgdj.model.MySelfInfo
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.bean.GuangGaoBean
import com.meldemex.hpgdj.newactivity.bean.ShortPlayListBean
import com.meldemex.hpgdj.util.GlideUtil
import com.meldemex.hpgdj.util.UtilBox
import com.windmill.sdk.WindMillError
import com.windmill.sdk.natives.WMNativeAd
import com.windmill.sdk.natives.WMNativeAdData
import com.windmill.sdk.natives.WMNativeAdRequest
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Positions sent to onItemClickListener index videoItemBean, which setNewData can replace.
 */
class RMPHGridAdapter(
    val context: Context,
    var videoItemBean: ArrayList<ShortPlayListBean.InfoData>,
) : RecyclerView.Adapter<RMPHGridAdapter.ViewHolder>() {

    /**
     * Holds both layouts, item_djlb for a drama card and rl_xxlgg_bz with fl_xxlwallpaper for an
     * ad. Binding toggles them because a recycled holder can move between the two kinds.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iv: ImageView = view.findViewById<ImageView>(R.id.iv)
        val text_jishu: TextView = view.findViewById<TextView>(R.id.text_jishu)
        val item_goods_title: RelativeLayout = view.findViewById<RelativeLayout>(R.id.item_goods_title)
        val tv_ig_title: TextView = view.findViewById<TextView>(R.id.tv_ig_title)
        val tv_item_goods: TextView = view.findViewById<TextView>(R.id.tv_item_goods)
        val tv: TextView = view.findViewById<TextView>(R.id.tv)
        val rl_xxlgg_bz: RelativeLayout = view.findViewById<RelativeLayout>(R.id.rl_xxlgg_bz)
        val fl_xxlwallpaper: FrameLayout = view.findViewById<FrameLayout>(R.id.fl_xxlwallpaper)
        val item_djlb: LinearLayout = view.findViewById<LinearLayout>(R.id.item_djlb)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_goods, parent, false)
        return ViewHolder(view)
    }

    /**
     * Overwritten by every ad load, so with several ad cells these hold the values of whichever
     * load ran last.
     */
    private var nativeAdDataList: List<WMNativeAdData>? = null
    private var nativeAd: WMNativeAd? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The ad container is not reset on this branch. It keeps its earlier visibility and
        // content until a new ad renders into it.
        if (videoItemBean[position].isgg) {
            holder.item_djlb.visibility = View.GONE
            // A holder that last showed a drama keeps its click listener, so it is cleared here.
            holder.itemView.setOnClickListener(null)
            // Each bind of an ad cell starts a new placement request and a new ad load, including
            // rebinds while scrolling.
            getXXL(holder)
        } else {
            // Hidden because a recycled holder may have shown an ad before.
            holder.rl_xxlgg_bz.visibility = View.GONE
            holder.item_djlb.visibility = View.VISIBLE
            GlideUtil.loadImgCenterInside(context, holder.iv, videoItemBean[position].thumb_image)
            holder.text_jishu.setText(videoItemBean[position].follow_num.toString() + "人在追")
            holder.tv.setText(videoItemBean[position].display_name.toString())
            // icon_id values "1" to "4" each pick a background and a label text. Any other value
            // hides the label.
            if (videoItemBean[position].icon_id.equals("1")) {
                holder.item_goods_title.visibility = View.VISIBLE
                holder.item_goods_title.setBackground(context.resources.getDrawable(R.drawable.btn_bg_dj_title_red))
                holder.tv_ig_title.setText("最热")
            } else if (videoItemBean[position].icon_id.equals("2")) {
                holder.item_goods_title.visibility = View.VISIBLE
                holder.item_goods_title.setBackground(context.resources.getDrawable(R.drawable.btn_bg_dj_title_org))
                holder.tv_ig_title.setText("新剧")
            } else if (videoItemBean[position].icon_id.equals("3")) {
                holder.item_goods_title.visibility = View.VISIBLE
                holder.item_goods_title.setBackground(context.resources.getDrawable(R.drawable.btn_bg_dj_title_purple))
                holder.tv_ig_title.setText("热播")
            } else if (videoItemBean[position].icon_id.equals("4")) {
                holder.item_goods_title.visibility = View.VISIBLE
                holder.item_goods_title.setBackground(context.resources.getDrawable(R.drawable.btn_bg_dj_title_green))
                holder.tv_ig_title.setText("推荐")
            } else {
                holder.item_goods_title.visibility = View.GONE
            }
            // Example: category_tags "A" and total_count 80 give "A · 共80集".
            holder.tv_item_goods.text =
                "${videoItemBean[position].category_tags} · ${"共"}${videoItemBean[position].total_count}${"集"}"
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Sends the position this holder was bound with. Ad items also count in this
                    // numbering.
                    onItemClickListener?.onItemClick(holder.itemView, position)
                }

            })
        }
    }


    private fun getXXL(holder: ViewHolder) {
        val retrofitManager = RetrofitManager.getInstance()
        // The call runs on an IO thread and results arrive on the main thread, so onNext can touch
        // views and start the ad load directly.
        retrofitManager.apiService.getguanggaowei("5", Const.GuanggaoweiC)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<GuangGaoBean>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(value: ResponseDataBaseBean<GuangGaoBean>) {
                    // Only code 1 counts as success. Any other code shows the server's msg in a
                    // toast and starts no ad load.
                    if (value.code == 1) {
                        Log.d("信息流加载", value.data.guanggaoweiid.toString())
                        this@RMPHGridAdapter.loadExpressAd1(
                            holder,
                            value.data.guanggaoweiid,
                        )
                    } else {
                        Toast.makeText(context, value.msg, Toast.LENGTH_LONG).show()
                    }
                }

                override fun onError(e: Throwable) {
                    // Network or parsing failures are only reported through postRecordError, and
                    // the cell gets no new ad.
                    UtilBox.postRecordError(context, e.message.toString())
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Builds a native ad request for the placement, using the user's uid and the size hints in
     * customData, then loads it. The holder passed in is the one that receives the rendered ad
     * when loading finishes.
     */
    private fun loadExpressAd1(holder: ViewHolder, guanggaoweiid: String) {
        val customData = HashMap<String, Any>()
        customData["ad_key_width"] = 360f
        customData["ad_key_height"] = 0
        val request =
            WMNativeAdRequest(guanggaoweiid, MySelfInfo.getInstance().uid.toString(), 3, customData)
        // The callback reads this request's own ad, not the field a later ad cell replaces.
        val nativeAd = WMNativeAd(context, request)
        this.nativeAd = nativeAd
        // Load errors are only logged, so the cell's ad container stays as it was.
        nativeAd!!.loadAd(object : WMNativeAd.NativeAdLoadListener {
            override fun onError(error: WindMillError, placementId: String) {
                Log.d(
                    "信息流加载",
                    "onError:" + error + ":            " + placementId
                )
            }

            override fun onFeedAdLoad(placementId: String) {
                // Copied to the field only when non-empty, so an empty result keeps the previous
                // load's data.
                if (nativeAd!!.nativeADDataList != null && nativeAd!!.nativeADDataList
                        .size > 0
                ) {
                    nativeAdDataList = nativeAd!!.nativeADDataList
                }
                if (nativeAd!!.nativeADDataList != null && nativeAd!!.nativeADDataList
                        .size > 0
                ) {
                    // Only the first returned ad is used, and only an express ad is shown. Any
                    // other kind leaves the container untouched.
                    val ad = nativeAd!!.nativeADDataList[0]
                    if (ad.isExpressAd) {
                        // render is called before expressAdView is read. The container is cleared
                        // first so a recycled cell holds only one ad view.
                        ad.render()
                        val view = ad.expressAdView
                        holder.rl_xxlgg_bz.visibility = View.VISIBLE
                        if (holder.fl_xxlwallpaper != null) {
                            holder.fl_xxlwallpaper.removeAllViews()
                            holder.fl_xxlwallpaper.addView(view)
                        }
                    }
                }
            }
        })
    }


    /**
     * Counts every item, ads included, because ads take their own grid cells.
     */
    override fun getItemCount(): Int = videoItemBean.size

    var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int)
    }

    /**
     * Replaces the items with bztj from the given VideoBean and redraws every cell, so ad cells
     * request again when they rebind.
     */
    fun setNewData(videoBean: VideoBean.VideoItemBean) {
        videoItemBean = videoBean.bztj
        notifyDataSetChanged()
    }


}
