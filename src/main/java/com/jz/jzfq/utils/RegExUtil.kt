/*
 * Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more. Null or empty input
 * gives false.
 */
package com.jz.jzfq.utils

/**
 * 正则校验
 */
object RegExUtil {

    private const val REGEX_TEL = "^1[3-9]\\d{9}$"

    /**
     * 是否是手机号（11位，1开头）
     */
    fun isTel(tel: String?): Boolean {
        if (tel.isNullOrEmpty()) return false
        return Regex(REGEX_TEL).matches(tel)
    }
}
