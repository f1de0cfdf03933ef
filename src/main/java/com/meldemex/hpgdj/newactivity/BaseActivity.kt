package com.meldemex.hpgdj.newactivity

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.meldemex.hpgdj.util.CustomProgressDialog
import io.reactivex.disposables.CompositeDisposable

/**
 * Base of the app's screens: onCreate runs initView (which sets the content view), then initData and
 * setListener, so both can look views up.
 */
abstract class BaseActivity : AppCompatActivity() {
    lateinit var mContext: Context
    private var loadingDialog: Dialog? = null
    /** The screen's requests that add themselves here are cancelled when it is destroyed. */
    val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mContext is set before initView, so subclasses can use it from there on.
        mContext = this
        initView(savedInstanceState)
        initData()
        setListener()
    }

    override fun onDestroy() {
        // The added requests are cancelled, so their answers do not reach a destroyed screen.
        disposables.clear()
        super.onDestroy()
    }

    protected abstract fun initView(savedInstanceState: Bundle?)

    protected abstract fun initData()

    protected abstract fun setListener()

    fun showLoading() {
        if (loadingDialog == null) loadingDialog = CustomProgressDialog.createLoadingDialog(this, "")
        // The one dialog is reused between calls, and none is shown on a finishing activity.
        if (!isFinishing) loadingDialog!!.show()
    }

    fun dismissLoading() {
        loadingDialog?.dismiss()
    }
}
