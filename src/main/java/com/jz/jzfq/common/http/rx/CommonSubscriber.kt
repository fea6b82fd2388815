/*
 * Base Flowable subscriber that requests unbounded demand and hands each item to onSuccess. It
 * passes each ApiException to the abstract onError before acting on codes 1003 and 1014.
 */
package com.jz.jzfq.common.http.rx

import android.content.Intent
import com.jz.jzfq.common.TApplication
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.exception.ExceptionEngine
import com.jz.jzfq.common.local.LocalRemark
import com.jz.jzfq.recevier.AccountCancelReceiver
import io.reactivex.subscribers.ResourceSubscriber

abstract class CommonSubscriber<T> : ResourceSubscriber<T>() {

    override fun onStart() {
        // Integer.MAX_VALUE asks for everything at once, which effectively lifts backpressure.
        this.request(Integer.MAX_VALUE.toLong())
        super.onStart()
    }

    override fun onNext(t: T) {
        try {
            onSuccess(t)
        } catch (e: ClassCastException) {
            onError(ExceptionEngine.handleException(e))
        }

    }

    protected abstract fun onSuccess(t: T)

    override fun onError(t: Throwable) {
        try {
            // Only ApiException gets through; any other Throwable fails this cast and lands in the
            // catch, so the subclass's onError is not called.
            val exception = t as ApiException
            // The static type ApiException selects the abstract overload, not this method, so
            // there is no recursion; the subclass runs before the token is cleared.
            onError(exception)
            when (exception.code) {
                // 清空token并跳转登录
                1003 -> {
                    LocalRemark.remark("", LocalRemark.KEY_TOKEN)
                    TApplication.getInstance().gotoLogin()
                }
                // 发送账号注销广播
                1014 -> {
                    TApplication.getInstance().sendBroadcast(Intent().setAction(AccountCancelReceiver.ACTION_ACCOUNT_CANCEL))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            dispose()
        }

    }

    override fun onComplete() {}

    protected abstract fun onError(e: ApiException)
}
