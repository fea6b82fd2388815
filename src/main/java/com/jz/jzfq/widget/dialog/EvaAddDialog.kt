/*
 * A bottom input sheet with a title and one text field; the send button passes the trimmed text to
 * callback and closes the dialog. The field takes focus at once, and the soft keyboard is
 * requested 100 ms later through a Handler. onStart pins the window to the bottom with the
 * bottom_dialog animation.
 */
package com.jz.jzfq.widget.dialog

import android.content.Context
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseDialog

class EvaAddDialog : BaseDialog() {
    override fun getLayout(): Int {
        return R.layout.dialog_eva_add
    }

    var title = ""
    var callback: Callback? = null

    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.tv_eva_add_title).text = title
        view.findViewById<EditText>(R.id.edt_eva_add_input).requestFocus()
        // context!! throws if the dialog was detached during the delay; the catch only logs that.
        Handler().postDelayed({
            try {
                val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(
                    view.findViewById<EditText>(R.id.edt_eva_add_input)
                    , 0
                )//强制显示键盘
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 100)

        view.findViewById<TextView>(R.id.tv_eva_add_send).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Without a callback the text is dropped but the dialog still closes; blank input
                // is sent as an empty string.
                callback?.let {
                    val value =  view.findViewById<EditText>(R.id.edt_eva_add_input).text.toString().trim()
                    it.onSend(value)
                }
                dismiss()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        val window = this.dialog!!.window
        window!!.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.bottom_dialog)
    }

    companion object {
        fun newInstance(): EvaAddDialog {
            return EvaAddDialog()
        }
    }

    interface Callback {
        fun onSend(value: String)
    }
}
