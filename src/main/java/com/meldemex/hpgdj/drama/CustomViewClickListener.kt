/*
 * Click handler for the episode-selection label; it checks the episode map and the host activity's
 * charge and purchase state, then shows a toast. When status is 0 it shows only the first toast.
 * Every other path shows the purchase toast, and one path also reloads the pay data.
 */
package com.meldemex.hpgdj.drama

import android.view.View

import com.hjq.toast.ToastUtils

class CustomViewClickListener(private val eps: DramaDetailListener,
                               private val map: Map<String, Any?>) : View.OnClickListener {
    override fun onClick(v: View?) {
        if(map?.get("status") == 0){
            ToastUtils.show("已完结")
            return
        }
        if(eps.factory.activity.isCharge==1){
            ToastUtils.show("需要购买或付费后观看！")
            return
        }

        var isNeedBuy = false
        // The scan is skipped when buyList is null or when the last entry of payTimeoutBuyList
        // equals the current index; isNeedBuy then stays false.
        if(eps.factory.activity.buyList !== null && eps.factory.activity.payTimeoutBuyList.lastOrNull() != eps.factory.activity.index  ){
            var s = 0
            while (s < eps.factory.activity.buyList!!.size){
                var sd= eps.factory.activity.buyList!!.get(s)
                if(sd?.drama_id == eps.factory.activity.dramaId && sd?.num == eps.factory.activity.index){
                    isNeedBuy = true
                    break
                }
                s++
            }
        }
        // Episodes 0 and 1 and bought episodes never refresh here. With chargedata null, any other
        // index refreshes. Otherwise, with shortplay_sets 5, index 7 refreshes since 6 % 5 is 1,
        // while index 6 falls through because 5 % 5 is 0.
        if(!isNeedBuy && eps.factory.activity.index != 1 && eps.factory.activity.index != 0 && (eps.factory.activity.chargedata == null || ((eps.factory.activity.index!! - 1) != 0 && (eps.factory.activity.index!! - 1) % eps.factory.activity.shortplay_sets != 0 && (eps.factory.activity.index!! != eps.factory.activity.shortplay_charge)))){
            ToastUtils.show("需要购买或付费后观看！")
            // refreshaction is cleared before the pay-data reload, so the activity sees this
            // reload as not user-initiated.
            eps.factory.activity.refreshaction = false
            eps.factory.activity.getShortPlayPayData(eps.factory.activity.dramaId!!,false,false)  //刷新观赏状态
            return
        }

        ToastUtils.show("需要购买或付费后观看！")
    }
}
