/*
 * Sends the user's chosen study mode for a purchased product to the server. `submit` builds the
 * request map and runs the call through `RxAsyncTransformer`, and the subscription is registered
 * with `addCompositeDisposable`. Success is ignored, and only a failure is passed back to
 * `PurchasedView`.
 */
package com.jz.jzfq.ui.course.purchased

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.BaseCommonBean

class PurchasedPresenter(private val mView: PurchasedView) : BasePresenter() {
    fun submit(product_id: String, product_type: String, mode: Int) {
        val map = HashMap<String, Any>()
        map["product_type"] = product_type
        map["product_id"] = product_id
        // `type` is sent as the constant 1 on every call, whatever mode is chosen.
        map["type"] = 1
        map["status"] = mode//1音频学习模式，2视频学习模式
        addCompositeDisposable(Http.httpMainService.submitStudySetting(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<BaseCommonBean>() {
                    // Nothing to do on success, because the caller has already updated its local
                    // state and the catalog before calling `submit`.
                    override fun onSuccess(t: BaseCommonBean) {

                    }

                    override fun onError(e: ApiException) {
                        // The attempted `mode` is handed back so the view knows which setting
                        // failed.
                        mView.submitFailure(e.msg, mode)
                    }
                }))
    }


}
