/*
 * Shows only the activity_clock layout; its data and listener hooks from BaseActivity do nothing.
 */
package com.meldemex.hpgdj.newactivity

import android.os.Bundle
import com.meldemex.hpgdj.R

class ClockActivity : BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_clock)
    }

    override fun initData() {
    }

    override fun setListener() {
    }
}
