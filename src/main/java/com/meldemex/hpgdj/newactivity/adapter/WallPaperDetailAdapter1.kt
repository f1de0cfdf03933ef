/*
 * Pages through full wallpaper images in a ViewPager. instantiateItem inflates a page, loads the
 * item's img_url into its ImageView through GlideUtil and adds the page to the container, and
 * destroyItem later removes that same view. Each page view also serves as the page's key object,
 * which is why isViewFromObject compares the two for equality. Taps on an image are passed with
 * the page position to the listener set through setOnItemClickListener1.
 */
package com.meldemex.hpgdj.newactivity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.newactivity.WallPaperDetailActivity
import com.meldemex.hpgdj.newactivity.bean.WallPaperListBean
import com.meldemex.hpgdj.util.GlideUtil

class WallPaperDetailAdapter1(var context: WallPaperDetailActivity, var list: ArrayList<WallPaperListBean>) :
    PagerAdapter() {
    var onItemClickListener: OnItemClickListener? = null

    override fun getCount(): Int {
        return list.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view .equals( `object`)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inf = context .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with attachToRoot false because the page is added to the container explicitly
        // further down.
        var mView = inf .inflate(R.layout.item_wallpaperdetail, container, false)
        var iv_imgdetail=mView.findViewById<ImageView>(R.id.item_wallpaper_detail)
        iv_imgdetail.setOnClickListener(View.OnClickListener {
            onItemClickListener?.onItemClick(iv_imgdetail, position)
        })



        GlideUtil.loadImg(context,iv_imgdetail,list.get(position).img_url)


        // PagerAdapter requires the page to be added here. The returned view is the key the pager
        // later hands back to isViewFromObject and destroyItem.
        container .addView(mView)
        return mView
    }

    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast holds because instantiateItem returns the page view itself as the key.
        container .removeView(`object` as View)
    }


    /**
     * Swaps the backing list and tells the pager to read getCount again.
     */
    fun setNewData(list: ArrayList<WallPaperListBean>) {
        this.list = list
        notifyDataSetChanged()
    }


    interface OnItemClickListener {
        fun onItemClick(v: View?, position: Int)
    }

}
