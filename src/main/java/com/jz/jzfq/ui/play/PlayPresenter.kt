/*
 * Requests the playing detail for a product and passes the PlayDetailBean, or the error message,
 * to PlayView's init callbacks. The subscription is tracked with addCompositeDisposable.
 */
package com.jz.jzfq.ui.play

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.PlayDetailBean

class PlayPresenter(private val mView: PlayView) : BasePresenter() {

    fun initData(product_id: String, product_type: String, book_id: String, is_free: Int) {
        val map = hashMapOf<String, Any>()
        map["product_id"] = product_id
        map["product_type"] = product_type
        // Unlike the note requests, book_id and is_free are always sent here, even when book_id is
        // an empty string.
        map["book_id"] = book_id
        map["is_free"] = is_free
        addCompositeDisposable(Http.httpMainService
            .getPlayingDetail(map)
            .compose(RxAsyncTransformer())
            .subscribeWith(object : CommonSubscriber<PlayDetailBean>() {
                override fun onSuccess(t: PlayDetailBean) {
                    mView.initSuccess(t)
                }

                override fun onError(e: ApiException) {
                    mView.initFailure(e.msg)
                }
            }))
    }
}
