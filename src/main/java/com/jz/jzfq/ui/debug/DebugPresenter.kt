/*
 * Sends a user id to getUInfoSk on the main service. It passes the returned UInfoSkBean, or the
 * ApiException message, to DebugView. The subscription runs through RxAsyncTransformer and is
 * registered with addCompositeDisposable.
 */
package com.jz.jzfq.ui.debug

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.UInfoSkBean

class DebugPresenter(private val mView: DebugView) : BasePresenter() {

    fun submitUserId(id: String) {
        val map = HashMap<String, Any>()
        // The id is sent under the key uid without any checks, so an empty string goes to the
        // server as-is.
        map["uid"] = id
        addCompositeDisposable(Http.httpMainService
                .getUInfoSk(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<UInfoSkBean>() {
                    override fun onSuccess(t: UInfoSkBean) {
                        mView.submitUserIdSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                        mView.submitUserIdFailure(e.msg)
                    }

                }))


    }

}
