/*
 * Shows a web page whose URL and optional title come from the intent, with a loading page that
 * stays up until the first page finishes. initViewAndData installs a WebViewClient that routes
 * every navigation, applies the WebView settings and the "Android" JavaScript bridge, clears the
 * cache directory and syncs the login cookie through the presenter, and only then loads the URL.
 * Two fields are shared between callbacks. mReferer is captured in shouldInterceptRequest and
 * resent on in-app loads. isGoBack is set by onBackPressed so that a payment URL reached through
 * history loads in place. onDestroy detaches the bridge and tears down the WebView.
 */
package com.jz.jzfq.ui.web

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.ui.web.javascript.JavaScriptInterface
import com.jz.jzfq.utils.WebViewKeyboardUpUtil
import com.melrenia.des.utils.LogUtil
import com.melrenia.des.views.NavigationBar

import kotlinx.android.synthetic.main.activity_h5.*

class H5Activity : BaseActivity<H5Presenter>(), H5View {

    private var refreshUrl=""
    private var javaScriptInterface:JavaScriptInterface?=null
    // Last Referer header seen on any resource request; it is added to every URL this client loads
    // itself, and when it is empty no header is sent.
    private var mReferer=""
    // Set just before goBack(); the next shouldOverrideUrlLoading call reads it and then resets
    // it.
    private var isGoBack=false



    override fun getLayout(): Int {
        return R.layout.activity_h5
    }

    override fun loadPresenter(): H5Presenter {
        return H5Presenter(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViewAndData() {
        // The title extra is optional; onPageFinished later replaces it with the page's own title.
        intent.getStringExtra("intent_title")?.let {
            setNavBarTitle(it)
        }
        refreshUrl = intent.getStringExtra("intent_url").toString()



        showLoadingPage()

        webview.webViewClient = object : WebViewClient() {
            // Every branch returns true, so the WebView never navigates by itself; plain URLs are
            // reloaded here through loadUrl with a fresh cookie and the saved Referer.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {//防止加载网页时调起系统浏览器
                LogUtil.v("cjr","url  "+url+"   "+isGoBack)
                // A payment-scheme URL is handed to an external app unless it was reached by going
                // back; in that case it falls through and loads in the WebView.
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://platformapi/startApp?")) {
                    if(!isGoBack){
                        startPageByUrl(url)
                    return true
                    }else{
                        LogUtil.v("cjr","goBack")
                        isGoBack=false
                    }
                }
                isGoBack=false
                // This scheme opens an external app and also closes this screen.
                if (url.startsWith("weixin://dl/business")) {
                    startPageByUrl(url)
                    finish()
                    return true
                }
                // The cookie is written for the exact target URL before the load, so the token
                // goes with that request.
                mPresenter.syncCookie(url)
                val extraHeaders = HashMap<String, String>()
                if (mReferer.isNotEmpty()) {
                    extraHeaders["Referer"] = mReferer
                }
                webview.loadUrl(url, extraHeaders)
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                navigationBar?.let {
                    it.setTitile(webview.title?:"")
                }
                dismissLoadingPage()
            }

            // Runs for each resource request and only records its Referer; the response is left to
            // the default handling.
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest?): WebResourceResponse? {
                if (request != null) {
                    val requestHeaders = request.requestHeaders
                    if (requestHeaders.containsKey("Referer")) {
                        mReferer = requestHeaders["Referer"]?:""
                    }
                }
                return super.shouldInterceptRequest(view, request)
            }
        }
        // The settings and the JS bridge must be in place before the first loadUrl, and the cache
        // wipe and cookie sync also happen before it.
        setting()
        setNavBarRightBtn()
        // Clears the app cache directory, which setting() also uses as the app-cache and database
        // path.
        mPresenter.clearWebViewCache()
        mPresenter.syncCookie(refreshUrl)
        LogUtil.v("cjr","loadUrl  "+refreshUrl)
        webview.loadUrl(refreshUrl)
        addListener()
        WebViewKeyboardUpUtil.assistActivity(this)
    }

    // If no app can handle the URL for ACTION_VIEW, the exception is caught and a toast is shown
    // instead of crashing.
    private fun startPageByUrl(url: String) {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            startActivity(intent)
        } catch (e: Exception) {
            showToast("未找到可以打开该链接的应用")
        }
    }

    private fun setNavBarRightBtn() {
    }

    private fun addListener() {
        navigationBar.setNavBarBackListener(object : NavigationBar.NavBarBackListener {
            override fun onClickBack() {
                onBackPressed()
            }
        })
    }

    // The bridge is removed and the WebView is detached from its parent before destroy(); the
    // loading page is dismissed after super.onDestroy().
    override fun onDestroy() {
        webview.removeJavascriptInterface("Android")
        javaScriptInterface?.let {
            it.removeInterface()
        }
        javaScriptInterface=null
        if (webview?.getParent() != null) {
            (webview.getParent() as? ViewGroup)?.removeView(webview)
        }
        webview?.stopLoading()
        webview?.settings?.javaScriptEnabled = false
        webview?.clearView()
        webview?.removeAllViews()
        webview?.destroy()
        super.onDestroy()

        dismissLoadingPage()
    }

    // Back walks the WebView history first and finishes only when no history is left; the
    // navigation bar's back button also routes here.
    override fun onBackPressed() {
        webview.canGoBack().let {
            LogUtil.v("cjr","it   "+it)
            if (it) {
                isGoBack=true
                webview.goBack()
            } else {
                finish()
            }
        }


    }

    fun reload() {
        webview.reload()
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun setting() {
        val webSettings: WebSettings = webview.settings
        // JavaScript is needed for the "Android" bridge that is added at the end of this method.
        webSettings.javaScriptEnabled = true
        //https 页面不加载 http 内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Web contents debugging is turned on only when the app is built debuggable.
            WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        }
        webSettings.useWideViewPort=true
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)

        //这两句设置，能随着webview 的大小，自适应移动端
        webSettings.useWideViewPort = true//关键点
        webSettings.loadWithOverviewMode = true

        //设置缓存
        webSettings.setAppCacheMaxSize((1024 * 1024 * 8).toLong())
        webSettings.setAppCachePath(applicationContext.cacheDir.absolutePath)
        webSettings.allowFileAccess = true //设置可以访问文件
        webSettings.setSupportZoom(true) //支持缩放
        webSettings.javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口
        webSettings.textSize = WebSettings.TextSize.NORMAL//字体正常显示

        // LOAD_NO_CACHE fetches from the network every time, even though the app cache is enabled
        // below.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE //不加载缓存
        webSettings.domStorageEnabled = true
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH) //设置渲染优先级
        webSettings.setAppCacheEnabled(true)
        webSettings.databaseEnabled = true
        webSettings.setDatabasePath(applicationContext.cacheDir.absolutePath)

        val userAgentString=webSettings.userAgentString
        // Appends a marker to the default user agent so that pages can tell they run in this app.
        webSettings.userAgentString = userAgentString+ " jianzhikj"

        // Lets media start playing without a user tap.
        webSettings.mediaPlaybackRequiresUserGesture=false


        // The bridge is kept in a field so onDestroy can call removeInterface on it.
        javaScriptInterface= JavaScriptInterface(this)
        webview.addJavascriptInterface(javaScriptInterface!!, "Android")
    }



}
