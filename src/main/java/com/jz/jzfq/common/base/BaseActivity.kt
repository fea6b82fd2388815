/*
 * Base screen that ties a layout to a presenter. onCreate checks the layout id, sets the content,
 * builds and subscribes the presenter, runs the subclass setup, then binds the optional floating
 * view; onDestroy reverses the presenter and floating-view steps. Loading has two separate forms:
 * a modal dialog held in cLoadingDialog, and a page status view that Gloading wraps lazily into
 * mHolder. showToast closes the keyboard and both loading forms, so showing a message also ends
 * any loading state. onResume and onPause report page start and end to UMMananger under the
 * class's simple name.
 */
package com.jz.jzfq.common.base

import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.ToastUtils
import com.jz.jzfq.R
import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.base.baseview.BaseCView
import com.jz.jzfq.player.AudioPlayerManager
import com.jz.jzfq.utils.UMMananger
import com.jz.jzfq.widget.view.FloatView
import com.melrenia.des.dialog.CLoadingDialog
import com.melrenia.des.extension.viewShow
import com.melrenia.des.views.NavigationBar
import com.melrenia.des.views.loaderview.Gloading

abstract class BaseActivity<T : BasePresenter> : AppCompatActivity(), BaseCView{
    lateinit var mPresenter: T            //presenter
        protected set
    lateinit var navigationBar: NavigationBar
    private var mHolder: Gloading.Holder? = null
    private var cLoadingDialog: CLoadingDialog? = null
    /**
     * Null by default. A subclass that wants a floating view assigns it in initViewAndData, so it
     * exists when onCreate binds it. onResume then shows or hides it from the player's
     * isShowFloatView flag.
     */
    var floatViewHolder : FloatView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getLayout() == 0) {
            throw IllegalArgumentException("You must return a right contentView layout resource Id")
        }
        setContentView(getLayout())
        // mPresenter is lateinit, and onDestroy calls unsubscribe on it, so onCreate must reach
        // this line before the activity is destroyed.
        mPresenter = loadPresenter()
        mPresenter.subscribe()
        // Runs after subscribe, so subclass setup can already use mPresenter.
        initViewAndData()
        floatViewHolder?.bind()
    }

    override fun onResume() {
        super.onResume()
        UMMananger.actOnPageStart(this, javaClass.simpleName)
        floatViewHolder?.apply {
            AudioPlayerManager.instance.isShowFloatView.run {
                this@apply.viewShow(this)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        UMMananger.actOnPageEnd(this , javaClass.simpleName)
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissLoadingDialog()
        mPresenter.unsubscribe()
        floatViewHolder?.unbind()
    }

    override fun showToast(msg: String?) {
        closeKeyboard()
        dismissLoadingPage()
        dismissLoadingDialog()
        if (!msg.isNullOrEmpty()) {
            try {
                ToastUtils.show(msg)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun showToastAndFinish(msg: String?) {
        showToast(msg)
        finish()
    }

    override fun setContentView(layoutResID: Int) {
        // A window feature must be requested before content is added, so this call comes before
        // super.setContentView.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        super.setContentView(layoutResID)
        window.decorView.setBackgroundColor(resources.getColor(R.color.bg_main))
    }

    /**
     * 关闭键盘
     */
    protected fun closeKeyboard() {
        try {
            val view = window.peekDecorView()
            if (view != null) {
                val inputmanger = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                inputmanger.hideSoftInputFromWindow(view.windowToken, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Creates a one-argument Java overload with no view to hide.
     */
    @JvmOverloads
    protected fun setNavBarTitle(title: String , hideableBottomView: View? = null) {
        try {
            // The layout must contain a view with id navbar. A failed lookup is only printed, and
            // the calls below then use navigationBar as it stands.
            navigationBar = this.findViewById(R.id.navbar)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        initStatusBar(hideableBottomView)
        navigationBar.setTitile(title)
        navigationBar.setTitileColor(R.color.black)
        navigationBar.setBackIcon(R.mipmap.icon_back_black)
        navigationBar.setNavBarBg(R.color.white)
        navigationBar.setNavBarBackListener(object : NavigationBar.NavBarBackListener {
            override fun onClickBack() {
                finish()
            }
        })
    }

    protected fun initStatusBar(hideableBottomView: View? = null) {
        val bar = ImmersionBar.with(this)
        bar.fitsSystemWindows(true)
        bar.statusBarColor(R.color.white)
        bar.statusBarDarkFont(true)
        // The keyboard listener is attached only when a view is passed. Otherwise the bottom area
        // stays unchanged.
        hideableBottomView?.let {
            // hide the bottom view while the soft keyboard is shown
            bar.setOnKeyboardListener { isPopup, keyboardHeight ->
                it.visibility = if (isPopup) View.GONE else View.VISIBLE
            }
        }
        // init applies the settings above, so it must come last.
        bar.init()

    }

    override fun finish() {
        super.finish()
        // The dialog is also dismissed here because finish runs before onDestroy. This clears it
        // as soon as the screen starts to close.
        dismissLoadingDialog()
        closeKeyboard()
    }

    /**
     * 加载页面
     */
    open fun showLoadingDialog() {
        showLoadingDialog(true)
    }

    open fun showLoadingDialog(isCancelable:Boolean){
        // Dismissing first means only one dialog is ever held. Replacing the reference without
        // this would leave the old dialog on screen with no way to close it.
        dismissLoadingDialog()
        cLoadingDialog = CLoadingDialog(this)
        cLoadingDialog?.apply {
            setCanceledOnTouchOutside(isCancelable)
            //判断activity是否销毁
            if (!isDestroyed && !isFinishing) {
                show()
            }
        }
        closeKeyboard()
    }

    /**
     * 关闭加载页面
     */
    fun dismissLoadingDialog() {
        //判断是否显示
        if (cLoadingDialog?.isShowing == true) {
            cLoadingDialog?.dismiss()
        }
    }
    /***********************************************loading status begin ****************************************************/
    /**
     * 监听StatusView会占用你当前设置的View的layoutId
     */
    protected open fun initLoadingStatusViewIfNeed() {
        // The wrap happens once and is reused. Later calls reuse the same holder.
        if (mHolder == null) {
            mHolder = Gloading.getDefault().wrap(this)
        }
    }

    open fun showLoadingPage() {
        initLoadingStatusViewIfNeed()
        mHolder?.apply {
            showLoading()
        }
    }

    /**
     * 关闭加载页面
     */
    open fun dismissLoadingPage() {
        // Does nothing if showLoadingPage was never called, since mHolder is still null.
        mHolder?.apply {
            dismiss()
        }
    }
    /***********************************************loading status end ****************************************************/
    //供子类重写
    protected abstract fun getLayout(): Int

    protected abstract fun initViewAndData()

    protected abstract fun loadPresenter(): T
}
