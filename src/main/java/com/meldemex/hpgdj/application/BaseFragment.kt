package com.meldemex.hpgdj.application

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the fragments that name their layout: it is inflated from bindLayout(), initView finds the
 * views, then doBusiness runs; views given this fragment as click listener reach widgetClick.
 */
abstract class BaseFragment : Fragment(), View.OnClickListener {
    abstract fun bindLayout(): Int

    abstract fun initView(view: View)

    abstract fun widgetClick(v: View)

    abstract fun doBusiness(mContext: Context)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(bindLayout(), container, false)
        initView(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after onCreateView returned, so initView has already found the views
        // doBusiness uses.
        doBusiness(requireContext())
    }

    override fun onClick(v: View) = widgetClick(v)
}
