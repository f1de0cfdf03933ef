package com.meldemex.hpgdj.util

/** Page events of CustomLayoutManager's full-screen pager. */
interface OnPageSlideListener {
    /** The page at [position] left the screen; [isNext] when the list moved forward. */
    fun onPageRelease(isNext: Boolean, position: Int)

    /** The page at [position] settled on screen; [isBottom] when it is the last one. */
    fun onPageSelected(position: Int, isBottom: Boolean)
}
