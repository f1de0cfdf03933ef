/*
 * Ad callback that updates the activity by type code: 0 sets isRewardArrived and dismisses the
 * optional red-pack dialog, and 100 stores num as goldnum; other types do nothing.
 */
package com.meldemex.hpgdj.drama

import com.meldemex.hpgdj.newactivity.util.DialogDJRedPack
import com.meldemex.hpgdj.util.AdUtilBox

class RewardCallback(private val activity: DramaDetailActivity, private val dia: DialogDJRedPack?) : AdUtilBox.Companion.Callback{
    override fun success(type: Int, num: String?) {
        when(type) {
            4 -> {
                if (activity.goldnum.equals("0")) {
                }
            }
            0 ->{
                activity.isRewardArrived = true
                dia?.dismiss()
            }
            100-> {
                // num must be non-null for type 100, since the !! throws otherwise.
                activity.goldnum = num!!
            }

        }
    }

}
