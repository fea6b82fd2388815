/*
 * Fetches unread message counts for the mine page and passes a successful result to
 * MineView.loadUnreadSuccess.
 */
package com.jz.jzfq.ui.main.mine

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.UnReadBean

/**
 * 我的
 */
class MinePresenter(private val mView: MineView) : BasePresenter() {

    //未读消息数
    fun getUnreadCount() {
        // Left empty: the request carries no parameters.
        val map = HashMap<String, Any>()
        // The subscription is handed to addCompositeDisposable from BasePresenter.
        addCompositeDisposable(
            Http.httpMainService.getUnreadCount(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<UnReadBean>() {
                    override fun onSuccess(t: UnReadBean) {
                        mView.loadUnreadSuccess(t)
                    }

                    // Failures are dropped, so the badge keeps whatever it showed before.
                    override fun onError(e: ApiException) {
                    }
                })
        )
    }
}
