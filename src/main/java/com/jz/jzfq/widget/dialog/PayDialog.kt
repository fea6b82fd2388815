/*
 * A bottom sheet offering WeChat or Alipay; each button closes the dialog first and then calls the
 * matching callback method.
 */
package com.jz.jzfq.widget.dialog

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseDialog

class PayDialog : BaseDialog() {
    override fun getLayout(): Int {
        return R.layout.dialog_pay
    }

    /**
     * Must be set before a button is tapped, since an unset lateinit throws.
     */
    lateinit var callback: Callback
    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.tv_pay_wechat).setOnClickListener { dismiss();callback.onWechatPay() }
        view.findViewById<TextView>(R.id.tv_pay_ali).setOnClickListener { dismiss();callback.onAliPay() }
    }

    override fun onStart() {
        super.onStart()
        val window = this.dialog!!.window
        window!!.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.bottom_dialog)
    }

    interface Callback {
        fun onWechatPay()
        fun onAliPay()
    }

    companion object {
        fun newInstance(): PayDialog {
            return PayDialog()
        }
    }
}
