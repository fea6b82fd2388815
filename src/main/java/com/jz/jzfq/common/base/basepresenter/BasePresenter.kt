/*
 * Collects one presenter's Rx subscriptions in a CompositeDisposable, so that unsubscribe can
 * dispose of them all together; subscribe is an empty hook.
 */
package com.jz.jzfq.common.base.basepresenter

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * presenter 基类: 管理请求的订阅, 页面销毁时统一取消
 */
open class BasePresenter {
    private val compositeDisposable = CompositeDisposable()

    open fun subscribe() {
    }

    open fun unsubscribe() {
        // clear disposes of every held subscription but leaves the container usable, so new ones
        // can be added afterwards.
        compositeDisposable.clear()
    }

    fun addCompositeDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }
}
