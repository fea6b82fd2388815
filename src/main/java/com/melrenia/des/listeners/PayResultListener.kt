/*
 * Callback pair that reports whether a payment succeeded or failed, with no details in either
 * call.
 */
package com.melrenia.des.listeners

/**
 * @description 支付结果监听
 */
interface PayResultListener {
    fun optSuccess()
    fun optFailure()
}
