package com.meldemex.hpgdj.util

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import cn.jzvd.JzvdStd
import com.meldemex.hpgdj.R

/**
 * The episode player: JiaoZi's standard player with a "选集" (episodes) button and a touch-help
 * overlay on top; thumbImageView is the poster shown until the video plays.
 */
class MyVideoPlayer : JzvdStd {
    // lateinit fields are public to Java and carry no initial value that would undo init().
    lateinit var thumbImageView: ImageView
    lateinit var rl_touch_help: View
    lateinit var rela_xuanji: View

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    // Runs from the superclass constructor.
    override fun init(context: Context) {
        super.init(context)
        View.inflate(context, R.layout.layout_myvideoplayer, this)
        thumbImageView = posterImageView
        rl_touch_help = findViewById(R.id.rl_touch_help)
        rela_xuanji = findViewById(R.id.rela_xuanji)
    }
}
