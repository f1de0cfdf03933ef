package com.meldemex.hpgdj.util

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager that pages one full-screen item at a time (snapping) and tells its
 * OnPageSlideListener when a page leaves the screen and when one settles, the first page included.
 */
class CustomLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    private val snapHelper = PagerSnapHelper()
    private var listener: OnPageSlideListener? = null
    private var drift = 0
    private var firstSelected = false

    fun setOnPageSlideListener(listener: OnPageSlideListener) {
        this.listener = listener
    }

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {}

        // Called while the leaving page is still a child of the list.
        override fun onChildViewDetachedFromWindow(view: View) {
            listener?.onPageRelease(drift >= 0, getPosition(view))
        }
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        snapHelper.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(attachListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        view.removeOnChildAttachStateChangeListener(attachListener)
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        if (!firstSelected && childCount > 0) {
            firstSelected = true
            val position = getPosition(getChildAt(0)!!)
            listener?.onPageSelected(position, position == itemCount - 1)
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val snap = snapHelper.findSnapView(this) ?: return
            val position = getPosition(snap)
            listener?.onPageSelected(position, position == itemCount - 1)
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        drift = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        drift = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }
}
