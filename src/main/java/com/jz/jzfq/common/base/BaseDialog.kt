/*
 * Base for dialog fragments: a subclass supplies a layout id and an initView hook, and the base
 * removes the title bar, makes the window background transparent and stretches the window to full
 * width. onCreateView inflates getLayout(), then onViewCreated hands that view to initView, so
 * child views can be looked up there. show(manager) tags the fragment with its class simple name.
 */
package com.jz.jzfq.common.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.hjq.toast.ToastUtils

/**
 * 弹框基类: 子类提供布局和初始化
 */
abstract class BaseDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Window features must be requested before content is attached. dialog is null when the
        // fragment is used embedded, and the ?. calls then skip these steps.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // attachToRoot is false because the DialogFragment adds the returned view itself.
        return inflater.inflate(getLayout(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, once the dialog has its window and content: the width fills the screen
        // and the height wraps the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    open fun show(manager: FragmentManager) {
        try {
            show(manager, javaClass.simpleName)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    fun showToast(msg: String) {
        ToastUtils.show(msg)
    }

    protected abstract fun getLayout(): Int

    protected abstract fun initView(view: View)
}
