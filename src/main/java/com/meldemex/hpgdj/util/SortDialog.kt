package com.meldemex.hpgdj.util

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.newactivity.bean.ListBeanX

/**
 * A bottom list of choices (the episodes of VideoFragment): the chosen row is marked selected, the
 * listener hears its position and the dialog closes.
 */
class SortDialog(
    activity: Activity,
    themeResId: Int,
    private val listener: SelectDialogListener,
    private val list: List<ListBeanX.ListBean>,
) : Dialog(activity, themeResId) {

    interface SelectDialogListener {
        fun onItemClick(position: Int)
    }

    init {
        setContentView(R.layout.dialog_sort)
        val listView = findViewById<ListView>(R.id.lv_sort)
        listView.adapter = object : ArrayAdapter<ListBeanX.ListBean>(activity, R.layout.item_sort, R.id.tv_item_sort, list) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val row = super.getView(position, convertView, parent) as TextView
                row.text = list[position].codeDesc
                row.setTextColor(if (list[position].isSelect) Color.parseColor("#F85959") else Color.parseColor("#333333"))
                return row
            }
        }
        listView.setOnItemClickListener { _, _, position, _ ->
            list.forEach { it.isSelect = false }
            list[position].isSelect = true
            listener.onItemClick(position)
            dismiss()
        }
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
