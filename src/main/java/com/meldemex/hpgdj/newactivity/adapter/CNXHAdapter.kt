/*
 * Binds short-play entries to list rows that show a thumbnail, episode count, name and intro, and
 * passes row taps with their position to an optional click listener. Every fifth row shows its ad
 * FrameLayout, and the other rows hide it. A separate path asks the server for an ad slot id and,
 * on success, loads one native express ad from the ad SDK into a row's container, keeping the
 * loaded ad in mTTAd. setNewData swaps in a different list and redraws all rows.
 */
package com.meldemex.hpgdj.newactivity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.bean.Const
import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import com.meldemex.hpgdj.bean.VideoBean
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.bean.GuangGaoBean
import com.meldemex.hpgdj.newactivity.bean.ShortPlayListBean
import com.meldemex.hpgdj.util.GlideUtil
import com.meldemex.hpgdj.util.ToastUtils
import com.meldemex.hpgdj.util.UtilBox

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class CNXHAdapter(val context: Context, var list: ArrayList<ShortPlayListBean.InfoData>):
    RecyclerView.Adapter<CNXHAdapter.ViewHolder>(){

   /**
    * Holds the most recent ad loaded by loadExpressAd1; each new load replaces it.
    */
   private var mTTAd: TTNativeExpressAd? = null
   /**
    * Must be assigned before loadExpressAd1 runs, because that method dereferences it with !!.
    */
   private var mTTAdNative: TTAdNative? = null


    /**
     * Callers can set this directly or through setOnItemClickListener1. When it is null, taps do
     * nothing.
     */
    var onItemClickListener:OnItemClickListener ?= null
    inner class ViewHolder(view: View):RecyclerView.ViewHolder(view){

        val iv_cnxh = view.findViewById<ImageView>(R.id.iv_cnxh)
        val tv_cnxhname = view.findViewById<TextView>(R.id.tv_cnxhname)
        val tv_cnxhjj = view.findViewById<TextView>(R.id.tv_cnxhjj)
        val tv_cnxhjishu = view.findViewById<TextView>(R.id.tv_cnxhjishu)
        val fl_cnxh = view.findViewById<FrameLayout>(R.id.fl_cnxh)
    }

    interface OnItemClickListener{
        fun onItemClick(v:View,position: Int)
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder{
        val  view = LayoutInflater.from(parent.context).inflate(R.layout.item_cnxh,parent,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // 每第5个条目显示广告容器
        if((position+1)%5==0&&position != 0){
            holder.fl_cnxh.visibility = View.VISIBLE
        }else{
            holder.fl_cnxh.visibility = View.GONE
        }




        GlideUtil.loadImgCenterInside(context,holder.iv_cnxh,list[position]?.thumb_image)
        holder.tv_cnxhjishu.text = list[position]?.total_count.toString()+"集"
        holder.tv_cnxhname.text = list[position]?.display_name.toString()
        holder.tv_cnxhjj.text = list[position].intro.toString()

        holder.itemView.setOnClickListener {
            // Passes the position captured when the row was bound, not the holder's current
            // adapter position.
            onItemClickListener?.onItemClick(holder.itemView,position)
        }
    }


    private fun getXXL(holder: ViewHolder){
        val api = RetrofitManager.getInstance().getApiService()
        // Requests slot info with "5" and Const.GuanggaoweiC on an IO thread, then handles the
        // reply on the main thread so the callbacks can touch views.
        api.getguanggaowei("5", Const.GuanggaoweiC).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<GuangGaoBean>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(value: ResponseDataBaseBean<GuangGaoBean>) {
                    // A code of 1 counts as success. Any other code shows the server message and
                    // records it as an error.
                    if (value.code == 1) {
                        loadExpressAd1(holder, value.data.guanggaoweiid)
                    } else {
                        ToastUtils.showToastLong(context, value.msg)
                        UtilBox.postRecordError(context, value.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(context, e.message.toString())
                }

                override fun onComplete() {
                }

            })
    }

    private fun loadExpressAd1(holder: ViewHolder, guanggaoweiid: String) {
        // Clears any earlier ad so the container holds at most the new one.
        holder.fl_cnxh.removeAllViews()
        val adSlot = AdSlot.Builder()
            .setCodeId(guanggaoweiid)
            .setAdCount(1)
            .setExpressViewAcceptedSize(360f, 0f)
            .build()

        mTTAdNative!!.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener{
            override fun onError(code: Int, message: String) {
                ToastUtils.showToastLong(context, "load error : $code, $message")
                holder.fl_cnxh.removeAllViews()
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                // An empty result leaves the container empty and leaves mTTAd unchanged.
                if (ads.size == 0) {
                    return
                }
                mTTAd = ads[0]
                val expressView = mTTAd!!.expressAdView
                if (expressView != null&&holder.fl_cnxh!=null) {
                    holder.fl_cnxh.removeAllViews()
                    holder.fl_cnxh.addView(expressView)
                }
                // render is called even when no view was added to the container.
                mTTAd!!.render()
            }

        })
    }


    fun setOnItemClickListener1(onItemClickListener:OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setNewData(videoBean: VideoBean.VideoItemBean) {
        // Points the adapter at videoBean.bztj and redraws every row; the previous list is no
        // longer used.
        list = videoBean.bztj
        notifyDataSetChanged()
    }
}
