/*
 * Acts as a Kotlin function type; each invoke builds a new DramaDetailListener bound to the same
 * activity.
 */
package com.meldemex.hpgdj.drama

class DramaDetailListenerFactory(val activity: DramaDetailActivity) : () -> DramaDetailListener {
    override fun invoke(): DramaDetailListener {
        return DramaDetailListener(this)
    }
}
