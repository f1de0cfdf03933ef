/*
 * Lets the user choose how many options to create, type a text for each, and return them to the
 * caller. The seek bar stores a count in pro. onDetermine rebuilds list as that many empty strings
 * and hands it to EditDrawAdapter, which reports each edit back through SaveEdit into the same
 * list. The finish button returns the list only when no entry is empty.
 */
package com.meldemex.hpgdj.newactivity.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.newactivity.BaseActivity
import com.meldemex.hpgdj.newactivity.adapter.EditDrawAdapter
import com.meldemex.hpgdj.util.ToastUtils

class EditDrawActivity : BaseActivity(), EditDrawAdapter.SaveEditListener {
    /**
     * Option count used by onDetermine. It starts at 2, so calling onDetermine before any sliding
     * creates two empty entries.
     */
    private var pro = 2
    private var adapter: EditDrawAdapter? = null
    private var list: ArrayList<String> = arrayListOf()

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_editdraw)
        findViewById<TextView>(R.id.tvTitle).text = "自定义选项"
        findViewById<TextView>(R.id.tvText).text = "完成"
        findViewById<LinearLayout>(R.id.allText).visibility = android.view.View.VISIBLE
    }

    override fun initData() {
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.rv_editdrawnum).layoutManager = manager
        adapter = EditDrawAdapter(list, mContext)
        findViewById<RecyclerView>(R.id.rv_editdrawnum).adapter = adapter
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.allText).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // An empty list means onDetermine never ran, so the screen closes without setting
                // a result.
                if (list.size != 0) {
                    for (i in 0 until list.size) {
                        // Example: with pro at 3 and only two options typed, the third entry is
                        // still "", so the toast fires and nothing is returned.
                        if (list[i].equals("")) {
                            ToastUtils.showToastLong(mContext, "选项不能为空")
                            return
                        }
                    }
                    val intent = Intent()
                    intent.putExtra("list", list)
                    // LuckDrawActivity checks for result code 1 and reads key "list" before it
                    // replaces its wheel entries.
                    setResult(1, intent)
                    finish()
                } else {
                    finish()
                }
            }
        })

        findViewById<LinearLayout>(R.id.allBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        findViewById<SeekBar>(R.id.sb_editdrawnum)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener { // 滑动监听

                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    findViewById<TextView>(R.id.tv_editdrawnum).text = progress.toString()
                    pro = progress
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {} // 开始触摸时触发
                override fun onStopTrackingTouch(seekBar: SeekBar) {} // 结束触摸时触发
            })
    }

    fun onDetermine(view: View) {
        // Clearing discards any text already typed, so pressing again makes every option empty.
        list.clear()
        for (i in 0 until pro) {
            list.add("")
        }
        adapter!!.setNewDatas(list)
    }

    override fun SaveEdit(position: Int, text: String) {
        // The position must be inside the list built by onDetermine.
        list[position] = text
    }
}
