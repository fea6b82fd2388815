/*
 * Loads a product's catalog and drives a two-step purchase, sending every result or ApiException
 * message to the view. submit creates an order. Unless the server says the product is already
 * bought, payorder then requests payment parameters for that order. Each request goes through
 * RxAsyncTransformer and is registered with addCompositeDisposable.
 */
package com.jz.jzfq.ui.course.unpurchased

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.CataLogBean
import com.jz.jzfq.model.PayParamsBean
import com.jz.jzfq.model.SubmitOrderBean

class UnPurchasedPresenter(private val mView: UnPurchasedView) : BasePresenter() {
    fun initData(product_id: String, product_type: String) {
        val map = HashMap<String, Any>()
        map["product_type"] = product_type
        map["product_id"] = product_id
        addCompositeDisposable(Http.httpMainService
                .getCatalog(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<CataLogBean>() {
                    override fun onSuccess(t: CataLogBean) {
                        mView.initSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                        mView.initFailure(e.msg)
                    }
                }))
    }

    /**
     * Called only from submit's success callback. type is sent as pay_tool and passed back to the
     * view unchanged, so the view knows which tool the parameters belong to.
     */
    private fun payorder(order_no: String, type: Int) {
        val map = HashMap<String, Any>()
        map["order_no"] = order_no
        // pay_type is fixed at 4 here and in submit.
        map["pay_type"] = 4
        map["pay_tool"] = type
        addCompositeDisposable(Http.httpUserService
                .payOrder(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<PayParamsBean>() {
                    override fun onSuccess(t: PayParamsBean) {
                        mView.submitOrderSuccess(t, type)
                    }

                    override fun onError(e: ApiException) {
                        mView.submitOrderFailure(e.msg)
                    }
                }))
    }

    fun submit(product_type: String, product_id: String, type: Int) {
        val map = HashMap<String, Any>()
        map["product_type"] = product_type
        map["product_id"] = product_id
        map["pay_type"] = 4
        addCompositeDisposable(Http.httpUserService
                .submitOrder(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<SubmitOrderBean>() {
                    override fun onSuccess(t: SubmitOrderBean) {
                        // When is_buy is 1, the flow stops with no payment request. Any other
                        // value goes on to payorder with the order_no the server returned.
                        if (t.is_buy == 1) {
                            mView.submitOrderHadBuy()
                        } else
                            payorder(t.order_no, type)
                    }

                    override fun onError(e: ApiException) {
                        // The failures of both steps reach submitOrderFailure, so the view can't
                        // tell which request failed.
                        mView.submitOrderFailure(e.msg)
                    }
                }))
    }

}
