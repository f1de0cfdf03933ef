/*
 * Lets the user bind or change the bind_ali name and account. On load, the user info is fetched
 * with the token stored in LocalDataConfigImpl and both fields are filled. The button text shows
 * modify when both stored values are non-empty and bind when either is empty. The button checks
 * that both fields have text, then sends them in a BindAliReserveEntity. On code 1 it shows a
 * toast, sets result 1 and finishes. Other codes have their server message toasted and reported
 * through UtilBox.postRecordError, while transport errors are only reported.
 */
package com.meldemex.hpgdj.newactivity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.meldemex.hpgdj.R
import com.meldemex.hpgdj.bean.ResponseDataBaseBean
import com.meldemex.hpgdj.netword.RetrofitManager
import com.meldemex.hpgdj.newactivity.bean.BindAliReserveEntity
import com.meldemex.hpgdj.newactivity.bean.NewLoginBean
import com.meldemex.hpgdj.util.ToastUtils
import com.meldemex.hpgdj.util.UtilBox
import com.meldemex.hpgdj.utils.LocalDataConfigImpl
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class BindAliActivity : BaseActivity() {

    /**
     * Holds the values last returned by getUserInfo. bindAli reads the EditTexts instead, so these
     * only choose the button label and initial text.
     */
    var name = ""
    var account = ""
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_bindali)
        var tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.setText("立即绑定")
    }

    override fun initData() {
        getUserInfo()
    }

    private fun getUserInfo() {
        // Reads the saved token, with an empty string as the default when none is stored.
        var token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "")
        RetrofitManager.getInstance().getApiService().getUserInfo(token).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<NewLoginBean>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onComplete() {}
                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@BindAliActivity, e.message.toString())
                }

                override fun onNext(t: ResponseDataBaseBean<NewLoginBean>) {

                    if (t.code == 1) {

                        name = t!!.data!!.userinfo!!.bind_ali_name
                        account = t!!.data!!.userinfo!!.bind_ali_account


                        // If either value is empty, the account counts as unbound. For example,
                        // name "Li" with an empty account clears both fields and shows the bind
                        // label.
                        if(name.equals("") || account.equals("")){
                            findViewById<TextView>(R.id.btn_bindali_bd).setText("立即绑定")
                            findViewById<EditText>(R.id.et_bindali_name).setText("")
                            findViewById<EditText>(R.id.et_bindali_num).setText("")
                        }else{
                            findViewById<TextView>(R.id.btn_bindali_bd).setText("立即修改")
                            findViewById<EditText>(R.id.et_bindali_name).setText(name)
                            findViewById<EditText>(R.id.et_bindali_num).setText(account)
                        }



                    } else {

                        ToastUtils.showToastLong(this@BindAliActivity, t.getMsg())
                        UtilBox.postRecordError(this@BindAliActivity, t.getMsg())
                    }

                }

            })
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.allBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        findViewById<TextView>(R.id.btn_bindali_bd).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Only an exactly empty field is rejected; text made of spaces passes this check
                // and is sent as typed.
                if(findViewById<EditText>(R.id.et_bindali_name).getText().toString().equals("")){
                    ToastUtils.showToastLong(mContext, "请输入真实姓名")
                    return
                }

                if(findViewById<EditText>(R.id.et_bindali_num).getText().toString().equals("")){
                    ToastUtils.showToastLong(mContext, "请输入支付宝账号")
                    return
                }

                bindAli()
            }

        })
    }

    private fun bindAli() {
        // The entity is filled by apply with the field text as it is at click time, not with the
        // cached name and account.
        RetrofitManager.getInstance().getApiService().bindali(BindAliReserveEntity().apply {
            bind_ali_account = findViewById<EditText>(R.id.et_bindali_num).getText().toString()
            bind_ali_name = findViewById<EditText>(R.id.et_bindali_name).getText().toString()
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<NewLoginBean>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onComplete() {}
                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(this@BindAliActivity, e.message.toString())
                }

                override fun onNext(t: ResponseDataBaseBean<NewLoginBean>) {
                    if (t.code == 1) {
                        Toast.makeText(mContext,"绑定成功", Toast.LENGTH_LONG).show()
                        var intent = Intent()
                        // Result code 1 with an empty Intent tells the opener the binding
                        // succeeded, so it can refresh its own data.
                        setResult(1,intent)
                        finish()
                    } else {
                        ToastUtils.showToastLong(this@BindAliActivity, t.getMsg())
                        UtilBox.postRecordError(this@BindAliActivity, t.getMsg())
                    }
                }
            })
    }
}
