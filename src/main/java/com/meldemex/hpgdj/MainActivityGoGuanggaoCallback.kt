/*
 * Ad callback that keeps the amount reported with code 100. On code 5 it dismisses the activity's
 * redpack and opens DialogRedPack with that amount, unless the amount is "0".
 */
package com.meldemex.hpgdj

import com.meldemex.hpgdj.newactivity.util.DialogRedPack
import com.meldemex.hpgdj.util.AdUtilBox

class MainActivityGoGuanggaoCallback(val observer: MainActivityGoGuanggaoObserver) : AdUtilBox.Companion.Callback {
    /**
     * Stays "" until a code-100 call arrives, so a code-5 call before it passes "" to
     * DialogRedPack.
     */
    private var goldnum: String? = ""

    override fun success(code: Int, num: String?) {
        if (code == 100) {
            goldnum = num
        }
        if (code == 5) {
            observer.activity.redpack!!.dismiss()
            if (goldnum.equals("0")) {
                return
            }
            DialogRedPack(observer.activity, goldnum!!, MainActivityGoGuanggaoRedPackClickListener())
        }
    }
}
