/*
 * Shows the no-network layout; its data and listener hooks do nothing.
 */
package com.meldemex.hpgdj.newactivity

import android.os.Bundle

import com.meldemex.hpgdj.R

class NotNetWorkActivity : BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_notnetwork)
    }

    override fun initData() {

    }

    override fun setListener() {
    }
}
