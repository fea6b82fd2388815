/*
 * Base for simple prompt dialogs: the caller fills in the title, tips, button labels and flags,
 * and initView copies them into the dialog_tips views. The title or content is hidden when its
 * text is empty, and the cancel button is hidden unless isViewShowCancelBtn is set. Cancel only
 * dismisses, while confirm first notifies onClickListener and then dismisses, allowing state loss.
 */
package com.jz.jzfq.widget.dialog

import android.view.View
import android.widget.TextView

import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseDialog
import com.melrenia.des.extension.viewShow

/**
 * 通用的提示框
 */
abstract class StyleOneDialog : BaseDialog() {

    var title = ""

    var tips = ""

    var onClickListener: OnClickListener? = null

    var isViewShowCancelBtn = false

    var btnCancelText = "取消"

    var btnConfirmText = "确定"

    var isCancelDialog = true

    override fun initView(view: View) {
        // Setting isCancelDialog to false stops back presses and outside taps from closing the
        // dialog, which leaves only the buttons.
        isCancelable = isCancelDialog
        requireView().findViewById<TextView>(R.id.tv_tips_dialog_title)?.viewShow(title.isNotEmpty())
        requireView().findViewById<TextView>(R.id.tv_tips_dialog_title)?.text = title
        requireView().findViewById<TextView>(R.id.tv_dialog_tips_cancel)?.text = btnCancelText
        requireView().findViewById<TextView>(R.id.tv_dialog_tips_confirm)?.text = btnConfirmText
        requireView().findViewById<TextView>(R.id.tv_tips_dialog_content)?.viewShow(tips.isNotEmpty())
        requireView().findViewById<TextView>(R.id.tv_tips_dialog_content)?.text = tips
        requireView().findViewById<TextView>(R.id.tv_dialog_tips_cancel)?.viewShow(isViewShowCancelBtn)
        requireView().findViewById<TextView>(R.id.tv_dialog_tips_cancel)?.setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_dialog_tips_confirm)?.setOnClickListener {
            onClickListener?.onConfirmClick()
            dismissAllowingStateLoss()
        }
    }

    interface OnClickListener {

        fun onConfirmClick()

    }

    override fun getLayout(): Int {
        return R.layout.dialog_tips
    }

}
