/*
 * Renders an HTML string passed through newInstance in a WebView inside a scroll container, with a
 * loading overlay on top. The overlay is shown when a page starts and fades out when it finishes,
 * and only after the fade does the Callback hear onPageFinished. bottomSize lives only in the
 * field, not in the arguments bundle, so it must be set before initViewAndData runs.
 */
package com.jz.jzfq.ui.web

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener

import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseFragment
import com.jz.jzfq.extension.initCommonSetting
import com.jz.jzfq.extension.loadH5Text
import com.melrenia.des.extension.viewGone
import com.melrenia.des.extension.viewVisible
import com.melrenia.des.utils.DensityUtil

import kotlinx.android.synthetic.main.fragment_h5_page.*

class H5PageFragment : BaseFragment<H5PagePresenter>(), H5PageView {

    private var callback: Callback? = null

    // Bottom padding in dp, converted to px at init; null leaves the padding unchanged. For
    // example, 56 becomes DensityUtil.dp2px(56).
    private var bottomSize:Int?=null

    fun getBottomSize(): Int? {
        return bottomSize
    }

    fun setBottomSize(bottomSize: Int?) {
        this.bottomSize = bottomSize
    }

    // Fires when the overlay's fade ends, not at the moment the page loads.
    interface Callback{
        fun onPageFinished()
    }

    fun getCallback(): Callback? {
        return callback
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    override fun getLayout(): Int {
        return R.layout.fragment_h5_page
    }

    override fun loadPresenter(): H5PagePresenter {
        return H5PagePresenter(this)
    }

    override fun initViewAndData() {
        // Missing arguments give empty content.
        val arg = arguments?.getString("intent_info") ?: ""
        wb_h5_page.initCommonSetting()
        bottomSize?.let {
            sv_fragment_h5_page_root.setPadding(0,0,0,DensityUtil.dp2px(it))
        }
        wb_h5_page.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // A 600 ms fade to alpha 0; the overlay is hidden and the callback fires only in
                // onAnimationEnd, so a cancelled fade does neither.
                ViewCompat.animate(rly_h5_page_loading)
                    .alpha(0f)
                    .setDuration(600)
                    .setListener(object :
                        ViewPropertyAnimatorListener {
                        override fun onAnimationStart(view: View) {}
                        override fun onAnimationEnd(view: View) {
                            rly_h5_page_loading?.viewGone()
                            callback?.onPageFinished()
                        }

                        override fun onAnimationCancel(view: View) {}
                    }).start()
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The overlay becomes visible again on each new page load.
                rly_h5_page_loading?.viewVisible()
            }
        }
        // activity!! requires the fragment to be attached here.
        wb_h5_page.loadH5Text(activity!!, arg)
    }

    companion object{

        @JvmStatic
        fun newInstance(content:String,bottomSize:Int?=null) = H5PageFragment().apply {
            this.bottomSize=bottomSize
            arguments = Bundle().apply {
                putString("intent_info",content)
            }
        }

    }
}
