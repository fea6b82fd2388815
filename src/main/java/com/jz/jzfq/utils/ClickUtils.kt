package com.jz.jzfq.utils

import android.os.SystemClock

/**
 * 防重复点击
 */
object ClickUtils {

    private var lastClickTime = 0L//上次点击的时间

    /**
     * @return true 表示 500ms 内重复触发，应忽略
     */
    fun checkDoubleClick(): Boolean {
        val currentTimeMillis = SystemClock.uptimeMillis()//系统开机到现在的时间
        return if (lastClickTime < currentTimeMillis - 500) {//防重间隔时间
            lastClickTime = currentTimeMillis
            false
        } else {
            true
        }
    }
}
