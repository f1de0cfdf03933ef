package com.meldemex.hpgdj.view

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/** A VideoView that fills the space it is given instead of keeping the video's aspect ratio. */
class CusVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    VideoView(context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With 0 as the size, getDefaultSize takes the spec's size for AT_MOST and EXACTLY and 0
        // for UNSPECIFIED; the video's size is never used, so the picture stretches.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec))
    }
}
