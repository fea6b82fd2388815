/*
 * Lets page script ask the hosting activity to reload.
 */
package com.jz.jzfq.ui.web.javascript

import android.webkit.JavascriptInterface
import com.jz.jzfq.ui.web.H5Activity

/**
 * 网页调用原生的接口，注册名 "Android"（window.Android.xxx()）
 */
class JavaScriptInterface(private var activity: H5Activity?) {

    /**
     * 网页要求重新加载
     */
    @JavascriptInterface
    fun reload() {
        // Bridge methods run off the main thread, so reload is posted to the UI thread; after
        // removeInterface this call does nothing.
        activity?.let { it.runOnUiThread { it.reload() } }
    }

    /**
     * 页面销毁时解除对Activity的引用
     */
    fun removeInterface() {
        activity = null
    }
}
