/*
 * Supports H5Activity by wiping the app cache directory and by writing or clearing WebView cookies
 * depending on login state.
 */
package com.jz.jzfq.ui.web

import android.webkit.CookieManager

import com.jz.jzfq.common.TApplication
import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.local.LocalRemark

import java.io.File

class H5Presenter(private val mView: H5View) : BasePresenter() {

    fun clearWebViewCache() {
        val path = TApplication.instance.cacheDir
        val file = path.absoluteFile
        deleteFile(file)
    }

    /**
     * Depth-first delete: files are removed directly, and directories are emptied and then
     * removed, including the top-level cache directory.
     */
    private fun deleteFile(file: File) {
        if (file.exists()) {
            if (file.isFile) {
                file.delete()
            } else if (file.isDirectory) {
                val fileList = file.listFiles()
                for (f in fileList) {
                    deleteFile(f)
                }
            }
            file.delete()
        }
    }

    /**
     * When logged in, sets a security_key cookie holding the stored token for this URL; otherwise
     * removes all cookies. flush() then persists the result.
     */
    fun syncCookie(url: String) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        if (LocalRemark.isLogin()) {
            cookieManager.setCookie(url, "security_key=" + LocalRemark.getRemark(LocalRemark.KEY_TOKEN))
        } else {
            cookieManager.removeAllCookies { }
        }
        cookieManager.flush()
    }
}
