package com.meldemex.hpgdj.newactivity.util

import android.os.CountDownTimer
import android.widget.TextView

/**
 * Counts down on a button: while running the button is disabled and shows the seconds left; at the
 * end it gets its own text back and can be pressed again.
 */
class CountDownTimerUtils1(
    private val textView: TextView,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {
    private val text: CharSequence = textView.text

    override fun onTick(millisUntilFinished: Long) {
        textView.isEnabled = false
        textView.text = "${(millisUntilFinished + 999) / 1000}秒"
    }

    override fun onFinish() {
        textView.text = text
        textView.isEnabled = true
    }
}
