/*
 * Reads and writes string values by key in the application's preference store; isLogin treats any
 * non-empty stored token as a logged-in user.
 */
package com.jz.jzfq.common.local

import com.jz.jzfq.common.TApplication

object LocalRemark {
    const val KEY_IS_AGREE_PRIVACY = "key001"//是否同意协议
    const val KEY_IS_DENIED_NEVER_AGAIN = "key002"
    val KEY_TOKEN = "remark_token"//用户token
    fun getRemark(key: String): String {
        var remark = ""
        // Any exception while reading leaves the empty default, so a failed read looks the same as
        // a missing key.
        try {
            remark = TApplication.instance.preference.getString(key, "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return remark
    }


    fun remark(content: String, key: String) {
        TApplication.instance.preference.putString(key, content).commit()
    }

    fun isLogin(): Boolean {
        return getRemark(LocalRemark.KEY_TOKEN).isNotEmpty()
    }


}
