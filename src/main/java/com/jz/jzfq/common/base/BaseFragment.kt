/*
 * Fragment version of the base screen, with presenter and floating-view setup tied to the view's
 * lifetime rather than the fragment's. onViewCreated hands off to initView, which builds and
 * subscribes the presenter, runs subclass setup and binds the floating view. onDestroyView
 * unsubscribes and unbinds. A fragment whose view is recreated therefore gets a fresh presenter
 * each time. Loading here is only a dialog, and showToast dismisses it.
 */
package com.jz.jzfq.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.hjq.toast.ToastUtils
import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.base.baseview.BaseCView
import com.jz.jzfq.player.AudioPlayerManager
import com.jz.jzfq.utils.UMMananger
import com.jz.jzfq.widget.view.FloatView
import com.melrenia.des.dialog.CLoadingDialog
import com.melrenia.des.extension.viewShow

abstract class BaseFragment<T : BasePresenter> : Fragment() , BaseCView {
        lateinit  var mPresenter: T            //presenter
        private var cLoadingDialog: CLoadingDialog? = null
        var floatViewHolder : FloatView? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(getLayout(), container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            initView(view)
        }

        override fun onResume() {
            super.onResume()
            UMMananger.fragmentOnPageStart(javaClass.simpleName)
            floatViewHolder?.apply {
                AudioPlayerManager.instance.isShowFloatView.run {
                    this@apply.viewShow(this)
                }
            }
        }

        /**
         * Overrides must still assign mPresenter, usually by calling super. Otherwise
         * onDestroyView fails on the uninitialized lateinit.
         */
        protected open fun initView(view: View) {
            mPresenter = loadPresenter()
            mPresenter.subscribe()
            initViewAndData()
            floatViewHolder?.bind()
        }

    override fun onDestroyView() {
        super.onDestroyView()
        dismissLoadingDialog()
        mPresenter.unsubscribe()
        floatViewHolder?.unbind()
    }

    override fun showToast(msg: String?) {
            dismissLoadingDialog()
            if (!msg.isNullOrEmpty())
                try {
                    ToastUtils.show(msg)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
        }

    fun showToastAndFinish(msg: String?) {
            showToast(msg)
            // activity!! throws if the fragment is no longer attached when this runs.
            activity!!.finish()
        }

        override fun onPause() {
            super.onPause()
            UMMananger.fragmentOnPageEnd(javaClass.simpleName)
        }

        /**
         * 加载页面
         */
        fun showLoadingDialog() {
            // Dismissing first keeps a single dialog reference, as in the overload below.
            dismissLoadingDialog()
            cLoadingDialog = CLoadingDialog(context)
            cLoadingDialog?.show()
        }

        /**
         * 加载页面
         */
        fun showLoadingDialog(isCancelable:Boolean) {
            dismissLoadingDialog()
            cLoadingDialog = CLoadingDialog(context)
            cLoadingDialog?.apply {
                setCanceledOnTouchOutside(isCancelable)
                show()
            }

        }

        /**
         * 关闭加载页面
         */
        protected fun dismissLoadingDialog() {
            // Called without an isShowing check. The dialog's own dismiss handles a dialog that is
            // not showing.
            cLoadingDialog?.dismiss()
        }

        //供子类重写
        protected abstract fun getLayout(): Int

        protected abstract fun initViewAndData()

        protected abstract fun loadPresenter(): T
    }
