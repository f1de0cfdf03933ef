/*
 * Runs a spinning draw wheel whose entries come from strs. initData fills eight default entries
 * and passes both the names and their count to RotatePan. When the spin finishes, LuckPanLayout
 * calls endAnimation with a position that indexes strs. setLuck opens EditDrawActivity, and a
 * returned list replaces strs along with the wheel's names and count.
 */
package com.meldemex.hpgdj.newactivity.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.newactivity.BaseActivity
import com.meldemex.hpgdj.view.LuckPanLayout
import com.meldemex.hpgdj.view.RotatePan

class LuckDrawActivity : BaseActivity(), LuckPanLayout.AnimationEndListener {
    private var strs: ArrayList<String> = arrayListOf()

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_luckdraw)
        findViewById<TextView>(R.id.tvTitle).text = "自定义抽签"
        findViewById<LuckPanLayout>(R.id.luckpan_layout).setAnimationEndListener(this)
    }

    override fun initData() {
        strs.add("吃饭");
        strs.add("睡觉");
        strs.add("打游戏");
        strs.add("看电影");
        strs.add("逛街");
        strs.add("打麻将");
        strs.add("唱歌");
        strs.add("滑雪");
        // Names and pan count come from the same list, so the wheel's slot count matches the
        // number of entries endAnimation can look up.
        findViewById<RotatePan>(R.id.rotatePan).setNames(strs);
        findViewById<RotatePan>(R.id.rotatePan).setPanNum(strs.size)
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.allBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
    }


    override fun endAnimation(position: Int) {
        findViewById<TextView>(R.id.tv_lucktext).text = strs[position]
    }

    fun rotation(view: View) {
        findViewById<LuckPanLayout>(R.id.luckpan_layout).rotate(-1, 100);
    }

    fun setLuck(view: View) {
        startActivityForResult(Intent(this, EditDrawActivity::class.java), 200);
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 200 is the request code used in setLuck, and 1 is the result code EditDrawActivity sets
        // on completion. Any other result leaves the current wheel unchanged.
        if (requestCode == 200) {
            if (resultCode == 1) {
                strs = data!!.getStringArrayListExtra("list")!!
                findViewById<RotatePan>(R.id.rotatePan).setNames(strs)
                findViewById<RotatePan>(R.id.rotatePan).setPanNum(strs.size)
            }
        }
    }
}
