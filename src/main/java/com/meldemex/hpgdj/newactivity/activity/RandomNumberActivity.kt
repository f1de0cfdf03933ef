/*
 * Generates distinct random integers between user-entered bounds and shows them as strings in a
 * six-column grid. The seek bar only writes its progress into tv_random, and goGenerate later
 * reads that text back as the count, so the label also stores the chosen count. Results go into
 * the shared list, which is handed to the adapter again after each refill.
 */
package com.meldemex.hpgdj.newactivity.activity

import android.os.Bundle
import android.view.View
import android.widget.SeekBar

import androidx.recyclerview.widget.GridLayoutManager

import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.newactivity.BaseActivity
import com.meldemex.hpgdj.newactivity.adapter.RandomNumberAdapter
import com.meldemex.hpgdj.util.ToastUtils
import com.meldemex.hpgdj.util.UtilBox

import kotlinx.android.synthetic.main.activity_randomnumber.*

import java.util.ArrayList

class RandomNumberActivity : BaseActivity() {

    private var list = ArrayList<String>()
    private lateinit var adapter: RandomNumberAdapter

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_randomnumber)
        tvTitle.text = "随机数生成"

    }

    override fun initData() {
        val layoutManager = GridLayoutManager(mContext, 6)
        rv_random.layoutManager = layoutManager

        adapter = RandomNumberAdapter(list, mContext).apply {
            rv_random.adapter = this
        }
    }

    override fun setListener() {
        allBack.setOnClickListener {
            finish()
        }

        sb_random.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // This text is the only record of the chosen count, and goGenerate parses it back
                // into a number.
                tv_random.text = progress.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
    }

    /**
     * The method is public and takes a View, which is the form a layout's android:onClick handler
     * needs.
     */
    fun goGenerate(view: View) {
        if(et_zuixiaozhi.text.toString() == ""){
            ToastUtils.showToastLong(mContext,"请输入最小值和最大值")
            return
        }else if(et_zuidazhi.text.toString() == ""){
            ToastUtils.showToastLong(mContext,"请输入最小值和最大值")
            return
        }
        val min = et_zuixiaozhi.text.toString().toInt()
        val max = et_zuidazhi.text.toString().toInt()
        val shu = tv_random.text.toString().toInt()

        // A count larger than the range cannot be met with unique values. For example, min 1 and
        // max 10 give 10 possible numbers, so a count of 11 is rejected.
        if(shu > (max-min)+1){
            ToastUtils.showToastLong(mContext,"生成个数不可超过总个数")
            return
        }
       val result = UtilBox.getUniqueRandomNumbers(min,max,shu)
        // Clears earlier results so that repeated taps replace the list instead of appending to
        // it.
        if(list.size>0){
            list.clear()
        }
        for (e in result){
            list.add(e.toString())
        }
        adapter.setNewDatas(list)
    }
}
