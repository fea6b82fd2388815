/*
 * Holds runtime type checks; isList is true for any List implementation.
 */
package com.jz.jzfq.utils

/**
 * 程序中的一些判断
 */

object CheckUtil {
    /**
     * 判断对象是否是List的子类
     */
    fun isList(c: Any): Boolean {
        return c is List<*>
    }
}
