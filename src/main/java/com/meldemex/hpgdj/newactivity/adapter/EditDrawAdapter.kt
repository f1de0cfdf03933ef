/*
 * Lets the user edit a list of strings in a RecyclerView, with one EditText per row under a
 * numbered label. The adapter does not write edits into list; each text change goes out as
 * (position, text) to the SaveEditListener that the constructor's context must implement.
 * setNewDatas hands in a replacement list and rebinds all rows. getList1 returns the current list
 * object, which shows edits only if the listener writes them into it.
 */
package com.meldemex.hpgdj.newactivity.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meldemex.hpgdj.R

import java.util.ArrayList

class EditDrawAdapter(
    var list : ArrayList<String>,
    val context: Context,
) : RecyclerView.Adapter<EditDrawAdapter.ViewHolder>() {
    /**
     * setOnItemClickListener and setOnItemClickListener1 both overwrite this one field, so
     * whichever ran last is the one kept.
     */
    private var onItemClickListener: EditDrawAdapter.OnItemClickListener? = null
    interface OnItemClickListener {
        fun onItemClick(v: View?, position: Int)
    }

    fun getOnItemClickListener(): EditDrawAdapter.OnItemClickListener? {
        return onItemClickListener
    }

    fun setOnItemClickListener(onItemClickListener: EditDrawAdapter.OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    fun setOnItemClickListener1(onItemClickListener: EditDrawAdapter.OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_item_editdraw = view.findViewById<TextView>(R.id.tv_item_editdraw)
        val item_editdraw_et = view.findViewById<EditText>(R.id.item_editdraw_et)
    }

    override fun onCreateViewHolder(parent: ViewGroup, point: Int): EditDrawAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_editdraw, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: EditDrawAdapter.ViewHolder, point: Int) {
        // Labels are one-based: position 0 shows the fixed prefix followed by 1, position 4 by 5.
        holder.tv_item_editdraw.text = "选项"+(point+1)
        // The row's position is stored on the EditText before its text is set, so the watchers
        // that setText fires (a recycled row keeps those of earlier binds) save to this row.
        holder.item_editdraw_et.tag = point
        holder.item_editdraw_et.setText(list[point])
        holder.item_editdraw_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The cast runs on every change, so a context that does not implement
                // SaveEditListener throws ClassCastException as soon as the user types or setText
                // fires.
                val listener = context as SaveEditListener
                // Cleared input is passed on too, so an emptied row is not kept with its old text
                if (s != null) {
                    // The tag is read when the change happens, not when the watcher was made, so
                    // any watcher on this view reports the row the view shows now.
                    listener.SaveEdit(
                        holder.item_editdraw_et.getTag().toString().toInt(),
                        s.toString()
                    )
                }
            }
            override fun afterTextChanged(s: Editable?) {

            }
        })
    }
    interface SaveEditListener {
        fun SaveEdit(position: Int, content: String)
    }
    override fun getItemCount(): Int {
        return list.size
    }

    fun setNewDatas(datas: ArrayList<String>?) {
        // datas must not be null; the !! throws NullPointerException before the list is replaced
        // or any refresh happens.
        this.list = datas!!
        // Every visible row is rebound, which reloads each EditText from the new list.
        notifyDataSetChanged()
    }

    fun getList1(): ArrayList<String> {
        return list
    }
}
