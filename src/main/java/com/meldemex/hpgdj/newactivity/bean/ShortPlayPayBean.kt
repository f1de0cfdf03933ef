package com.meldemex.hpgdj.newactivity.bean

/**
 * A drama's pay data for the user (getShortPlayPayData): whether charged episodes are closed to them
 * (isCharge 1), the episodes they unlocked (buyList) and those whose unlock ran out
 * (payTimeoutBuyList), the charge rule (null for a free drama), the first charged episode, the unlock
 * set size and the red packet's gold (0 = no red packet).
 */
class ShortPlayPayBean {
    var drama_id: Long = 0
    var isCharge: Int = 0
    var buyList: List<BuyBean?>? = null
    var payTimeoutBuyList: List<Int>? = null
    var chargedata: Any? = null
    var shortplay_charge: Int = 0
    var shortplay_sets: Int = 0
    var shortplay_money: Int = 0

    /** One unlocked episode. */
    class BuyBean {
        var drama_id: Long? = null
        var num: Int = 0
    }
}
