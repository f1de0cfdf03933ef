/*
 * Drama SDK listener that lays a text overlay (title, description, episode line, filing number)
 * over each episode and drives red-pack progress markers and interstitial ads from playback
 * events. All shared state lives on factory.activity: the current index, playStatus, five
 * millisecond thresholds and five marker statuses (0 pending, 1 reached, 2 expired).
 * onDJXVideoPlay resets and recomputes the thresholds, onDurationChange marks markers reached, and
 * onDJXSeekTo expires markers that a seek jumps past. onDJXPageChange updates the index that each
 * overlay's poll compares against its own episode.
 */
package com.meldemex.hpgdj.drama

import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.util.UtilBox
import com.meldemex.hpgdj.utils.LocalDataConfigImpl

/**
 * Keeps the factory only to reach its activity, whose fields every callback reads and writes.
 */
class DramaDetailListener(val factory: DramaDetailListenerFactory) : IDJXDramaListener() {

    /**
     * The intent extra defaults to true, so the overlay is built unless the launcher passes false;
     * then the SDK default view is used. A null container or map yields no view.
     */
    override fun createCustomView(container: ViewGroup?, map: Map<String, Any>?): View? {
        if(factory.activity.intent.getBooleanExtra("key_drama_insert_custom_view", true)) {
            if(container == null || map == null) {
                return null
            }
            Log.d("DramaDetailActivity", "createCustomView: map=$map")
            Log.d("DramaDetailActivity", "createCustomView: drama=${factory.activity.drama.toString()}")

            val textTitle = TextView(container.getContext())
            textTitle.text = map["title"]?.toString() ?: ""
            textTitle.setTextColor(Color.parseColor("#ffffff"))
            textTitle.textSize = 16f
            val layoutParamsTitle = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            layoutParamsTitle.bottomMargin = 400
            layoutParamsTitle.leftMargin = 40
            layoutParamsTitle.gravity = Gravity.BOTTOM
            textTitle.layoutParams = layoutParamsTitle

            val tv = TextView(container.context)

            tv?.setText(map.get("desc")?.toString() ?: "")
            tv?.ellipsize = TextUtils.TruncateAt.END; //设置多出部分显示方式为以省略号的形式结尾
            tv?.maxLines = 2; // 设置最多显示行数为2
            tv?.setTextColor(Color.parseColor("#ffffff"))
            tv?.textSize = 14f
            // A fixed 850-pixel width lets the two-line limit and end ellipsis take effect on long
            // descriptions.
            val layoutParams = FrameLayout.LayoutParams(
                850,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.bottomMargin = 270
            layoutParams.leftMargin = 40
            layoutParams.gravity = Gravity.BOTTOM
            tv?.setLayoutParams(layoutParams)

            val text = TextView(container.getContext())
            // Example: total 80 and status 0 give "选集 · 共80集 · 已完结 >". The status value must equal
            // the Int 0; any other value or type reads as 连载中.
            text.text = "选集 · 共" + map.get("total") + "集 · " + (if (map.get("status") == 0) "已完结" else "连载中") + " >"
            text.setTextColor(Color.parseColor("#ffffff"))
            text.textSize = 16f
            val layoutParamsSelectionTwo = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            layoutParamsSelectionTwo.bottomMargin = 180
            layoutParamsSelectionTwo.leftMargin = 40
            layoutParamsSelectionTwo.gravity = Gravity.BOTTOM
            text.layoutParams = layoutParamsSelectionTwo

            // 备案号
            val ipcText = TextView(container.getContext())
            // String?.equals returns false for a null receiver, so a null drama or icpNumber takes
            // the else branch and the label shows the prefix followed by "null".
            if (factory.activity.drama?.icpNumber.equals("")){
                ipcText.text = ""
            }else{
                ipcText.text = "备案号：" + factory.activity.drama?.icpNumber
            }
            ipcText.setTextColor(Color.parseColor("#ffffff"))
            ipcText.textSize = 16F
            val layoutParamsIcp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParamsIcp.bottomMargin = 480
            layoutParamsIcp.leftMargin = 40
            layoutParamsIcp.gravity = Gravity.BOTTOM
            ipcText.layoutParams = layoutParamsIcp

            // The activity holds one customView reference, so each call replaces it with the
            // overlay just built.
            factory.activity.customView = FrameLayout(container.getContext())
            factory.activity.customView!!.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            factory.activity.customView!!.addView(textTitle)
            factory.activity.customView!!.addView(tv)
            factory.activity.customView!!.addView(text)
            factory.activity.customView!!.addView(ipcText)

            // The hide task clears all four labels only while playStatus is true, so paused
            // playback leaves them on screen.
            val handler = Handler()
            val runnable = Runnable {
                if(factory.activity.playStatus) {
                    textTitle.visibility = View.GONE
                    tv.visibility = View.GONE
                    text.visibility = View.GONE
                    ipcText.visibility = View.GONE
                }
            }

            // 每秒检查当前集数，轮到本集时 5 秒后隐藏文字
            val handler1 = Handler()
            // Polls once a second. While this overlay's map index differs from the activity index,
            // it re-shows the labels and reposts itself. Once they match, it schedules the hide 5
            // seconds later and stops polling. For example, an overlay for episode 3 keeps polling
            // until onDJXPageChange sets index 3. A finishing activity cancels the pending hide
            // and ends the loop.
            val runnable1 = object:Runnable{
                override fun run() {
                    if(factory.activity.isFinishing) {
                        handler.removeCallbacks(runnable)
                    }else if(map.get("index") != factory.activity.index) {
                        textTitle.visibility = View.VISIBLE
                        tv.visibility = View.VISIBLE
                        text.visibility = View.VISIBLE
                        ipcText.visibility = View.VISIBLE

                        handler1.postDelayed(this, 1000)
                    } else {
                        handler.postDelayed(runnable, 5000)
                    }

                }
            }
            handler1.postDelayed(runnable1, 1000)

            // ACTION_DOWN shows the labels and restarts the 5-second hide timer; every other
            // action calls hideBottomInfo(true). Returning false leaves the touch unconsumed, so
            // views beneath still receive it.
            factory.activity.customView!!.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when(event!!.action) {
                        MotionEvent.ACTION_DOWN-> {
                            textTitle.visibility = View.VISIBLE
                            tv.visibility = View.VISIBLE
                            text.visibility = View.VISIBLE
                            ipcText.visibility = View.VISIBLE

                            handler.removeCallbacks(runnable)
                            handler.postDelayed(runnable, 5000)
                        }
                        MotionEvent.ACTION_MOVE->{
                            factory.activity.detailConfig!!.hideBottomInfo(true)
                        }
                        else -> {
                            factory.activity.detailConfig!!.hideBottomInfo(true)
                        }
                    }
                    return false
                }
            })
            val mutableList : MutableList<Int> = mutableListOf()
            val total = map.get("total").toString().toInt()
            var i = 0
            while (i < total){
                mutableList.add(++i)
            }
            // A new click listener gets this listener, for activity state, and this episode's map,
            // for its status.
            text.setOnClickListener(CustomViewClickListener(this, map))

            return factory.activity.customView

        } else {
            return super.createCustomView(container, map)
        }
    }

    /**
     * toString().toInt() throws NumberFormatException when the map or its "index" entry is null,
     * because the string becomes "null". The index is stored before the chaping_shortplay check,
     * so it updates even when ads are off.
     */
    override fun onDJXPageChange(position: Int, map: Map<String, Any>?) {
        super.onDJXPageChange(position,map)

        factory.activity.index = map?.get("index").toString().toInt()
        if(factory.activity.chaping_shortplay == 0){
            return
        }
        // Only indexes divisible by 4 (4, 8, 12 and so on) consider an interstitial. The two
        // stored values are read from keys built from userUUID, and each defaults to 0.
        if(factory.activity.index!! % 4 == 0) {
            factory.activity.userUUIDEcpm1 = LocalDataConfigImpl.getLocalDataConfigImpl()
                .getLong(factory.activity.userUUID + "ecpm1", 0)

            factory.activity.userUUIDEcpm2 = LocalDataConfigImpl.getLocalDataConfigImpl()
                .getLong(factory.activity.userUUID + "ecpm2", 0)
            if (factory.activity.chapingStatus == 0) {
                //插屏显示
                factory.activity.goChaPing()
            } else if (factory.activity.chapingStatus == 1) {
                // With chapingStatus 1, the ad shows when either stored value is 0. When both are
                // nonzero, it shows only if UtilBox.divide of the combined value by 100000 at
                // scale 2 exceeds 0.05. Any chapingStatus other than 0 or 1 shows nothing.
                if (factory.activity.userUUIDEcpm1 != 0L && factory.activity.userUUIDEcpm2 != 0L) {
                    val dec = UtilBox.calculateAverage(factory.activity.userUUIDEcpm1, factory.activity.userUUIDEcpm2)
                    if (UtilBox.divide(dec, 100000, 2)
                            .toDouble() > 0.05
                    ) {
                        factory.activity.goChaPing()
                    }
                } else {
                    factory.activity.goChaPing()
                }
            }
        }
    }


    /**
     * playStatus gates the overlay hide task in createCustomView.
     */
    override fun onDJXVideoPause(map: Map<String, Any>?) {
        super.onDJXVideoPause(map)
        factory.activity.playStatus = false
    }

    override fun onDJXVideoContinue(map: Map<String, Any>?) {
        super.onDJXVideoContinue(map)
        factory.activity.playStatus = true
    }

    /**
     * The value is stored as progress and compared with the millisecond thresholds. A pending
     * marker is reached only if a callback lands strictly between its threshold and threshold +
     * 1000. For oneProgress 10000, a call at 10500 sets status 1, bumps redpackProgress and
     * refreshes the bar. A call that skips that window leaves the marker pending. Nothing runs
     * when shortplay_money is 0.
     */
    override fun onDurationChange(duration: Long) {
        super.onDurationChange(duration)
        if(factory.activity.shortplay_money == 0){
            return
        }
        factory.activity.progress = duration

        if (factory.activity.onestatus == 0 && factory.activity.progress > factory.activity.oneProgress && factory.activity.progress < factory.activity.oneProgress + 1000){
            factory.activity.findViewById<ImageView>(R.id.iv_dramadetail_redone).setBackgroundResource(R.mipmap.proselect)
            factory.activity.onestatus = 1
            factory.activity.redpackProgress += 1
            factory.activity.setRedPackProgress()
        }
        // 第二个红包移动位置
        if (factory.activity.twostatus == 0 && factory.activity.progress > factory.activity.twoProgress && factory.activity.progress < factory.activity.twoProgress + 1000){
            factory.activity.findViewById<ImageView>(R.id.iv_dramadetail_redtwo).setBackgroundResource(R.mipmap.proselect)
            factory.activity.twostatus = 1
            factory.activity.redpackProgress += 1
            factory.activity.setRedPackProgress()
        }

        // 第三个红包移动位置
        if (factory.activity.threestatus == 0 && factory.activity.progress > factory.activity.threeProgress && factory.activity.progress < factory.activity.threeProgress + 1000){
            factory.activity.findViewById<ImageView>(R.id.iv_dramadetail_redthree).setBackgroundResource(R.mipmap.proselect)
            factory.activity.threestatus = 1
            factory.activity.redpackProgress += 1
            factory.activity.setRedPackProgress()
        }

        // 第四个红包移动位置
        if (factory.activity.fourstatus == 0 && factory.activity.progress > factory.activity.fourProgress && factory.activity.progress < factory.activity.fourProgress + 1000){
            factory.activity.findViewById<ImageView>(R.id.iv_dramadetail_redfour).setBackgroundResource(R.mipmap.proselect)
            factory.activity.fourstatus = 1
            factory.activity.redpackProgress += 1
            factory.activity.setRedPackProgress()
        }

        // 第五个红包移动位置
        if (factory.activity.fivestatus == 0 && factory.activity.progress > factory.activity.fiveProgress && factory.activity.progress < factory.activity.fiveProgress + 1000){
            factory.activity.findViewById<ImageView>(R.id.iv_dramadetail_redfive).setBackgroundResource(R.mipmap.proselect)
            factory.activity.fivestatus = 1
            factory.activity.redpackProgress += 1
            factory.activity.setRedPackProgress()
        }
    }

    /**
     * Only markers still pending (status 0) whose threshold lies before the seek target become
     * expired (2); reached markers keep status 1. With thresholds 22000 and 34000, a seek to 30000
     * expires the first and leaves the second pending.
     */
    override fun onDJXSeekTo(position: Int, time: Long) {
        super.onDJXSeekTo(position, time)
        if(factory.activity.shortplay_money == 0){
            return
        }
        if (factory.activity.onestatus == 0 && time > factory.activity.oneProgress){
            factory.activity.onestatus = 2
            factory.activity.findViewById<ImageView>(R.id.iv_dramadetail_redone).setBackgroundResource(R.mipmap.proshixiao)
        }
        if (factory.activity.twostatus == 0 && time > factory.activity.twoProgress){
            factory.activity.twostatus = 2
            factory.activity.findViewById<ImageView>(R.id.iv_dramadetail_redtwo).setBackgroundResource(R.mipmap.proshixiao)
        }
        if (factory.activity.threestatus == 0 && time > factory.activity.threeProgress){
            factory.activity.threestatus = 2
            factory.activity.findViewById<ImageView>(R.id.iv_dramadetail_redthree).setBackgroundResource(R.mipmap.proshixiao)
        }
        if (factory.activity.fourstatus == 0 && time > factory.activity.fourProgress){
            factory.activity.fourstatus = 2
            factory.activity.findViewById<ImageView>(R.id.iv_dramadetail_redfour).setBackgroundResource(R.mipmap.proshixiao)
        }
        if (factory.activity.fivestatus == 0 && time > factory.activity.fiveProgress){
            factory.activity.fivestatus = 2
            factory.activity.findViewById<ImageView>(R.id.iv_dramadetail_redfive).setBackgroundResource(R.mipmap.proshixiao)
        }
    }

    override fun onDJXVideoPlay(map: Map<String, Any>?) {
        super.onDJXVideoPlay(map)
        factory.activity.playStatus = true
        // Every threshold and status is zeroed first; the oneProgress line below adds to this
        // fresh 0.
        factory.activity.overallProgress = 0
        factory.activity.oneProgress = 0
        factory.activity.twoProgress = 0
        factory.activity.threeProgress = 0
        factory.activity.fourProgress = 0
        factory.activity.fiveProgress = 0
        factory.activity.onestatus = 0
        factory.activity.twostatus = 0
        factory.activity.threestatus = 0
        factory.activity.fourstatus = 0
        factory.activity.fivestatus = 0
        factory.activity.findViewById<ImageView>(R.id.iv_dramadetail_redone).setBackgroundResource(R.mipmap.prounselect)
        factory.activity.findViewById<ImageView>(R.id.iv_dramadetail_redtwo).setBackgroundResource(R.mipmap.prounselect)
        factory.activity.findViewById<ImageView>(R.id.iv_dramadetail_redthree).setBackgroundResource(R.mipmap.prounselect)
        factory.activity.findViewById<ImageView>(R.id.iv_dramadetail_redfour).setBackgroundResource(R.mipmap.prounselect)
        factory.activity.findViewById<ImageView>(R.id.iv_dramadetail_redfive).setBackgroundResource(R.mipmap.prounselect)
        // The reset also restores the red-pack counter and its image, and stops any animation on
        // the pack view.
        factory.activity.redpackProgress = 0
        factory.activity.findViewById<ImageView>(R.id.iv_proredpack).setBackgroundResource(R.mipmap.hongbao100)
        factory.activity.findViewById<View>(R.id.view_proredpack).clearAnimation()
        // video_duration must be present as a boxed Int of seconds; a null map throws on !!, and a
        // missing or differently typed value throws on the cast.
        var duration = map!!.get("video_duration") as Int

        factory.activity.overallProgress = (duration * 1000).toLong() //单位毫秒
        // Example: 60 seconds gives 60000 ms, so the thresholds are 10000, 22000, 34000 and 46000.
        // The fifth is pinned at 58000, 2000 ms before the end, rather than one more fifth.
        factory.activity.oneProgress = factory.activity.oneProgress + (factory.activity.overallProgress/5 - 2000)
        factory.activity.twoProgress = factory.activity.oneProgress + factory.activity.overallProgress/5
        factory.activity.threeProgress = factory.activity.twoProgress + factory.activity.overallProgress/5
        factory.activity.fourProgress = factory.activity.threeProgress + factory.activity.overallProgress/5
        factory.activity.fiveProgress = factory.activity.overallProgress - 2000


    }


}
