/*
 * Requests the account-cancellation content from the user service and passes the result back to
 * AccountView. The subscription is registered through addCompositeDisposable.
 */
package com.jz.jzfq.ui.main.mine.account

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.AccountCancelBean

import java.util.HashMap

class AccountPresenter(private val mView: AccountView) : BasePresenter() {

    fun getCancelAccountContent() {
        val map = HashMap<String, Any>()
        map["type"] = "2"
        // RxAsyncTransformer is applied before subscribing. On success the bean goes to
        // accountCancelInfoSuccess, and on an ApiException its msg goes to
        // accountCancelInfoFailure.
        addCompositeDisposable(Http.httpUserService.getCancelAccountContent(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<AccountCancelBean>() {
                    override fun onSuccess(t: AccountCancelBean) {
                        mView.accountCancelInfoSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                        mView.accountCancelInfoFailure(e.msg)
                    }
                }
                ))
    }
}
