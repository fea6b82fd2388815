/*
 * Loads the VIP detail for the locally stored user and runs a two-step purchase: submit creates an
 * order, and unless the server reports it as already bought, payorder asks for payment parameters
 * for that order number. Every result goes back to the VipDetailView. Each request runs through
 * RxAsyncTransformer and is registered with addCompositeDisposable. Failures from either purchase
 * step reach the same submitOrderFailure callback. Callers start a purchase with submit; payorder
 * is private and only runs from submit's success handler.
 */
package com.jz.jzfq.ui.main.mine.vip

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.common.local.LocalBeanInfo
import com.jz.jzfq.model.PayParamsBean
import com.jz.jzfq.model.SubmitOrderBean
import com.jz.jzfq.model.VipDetailBean

class VipDetailPresenter(private val mView: VipDetailView) : BasePresenter() {


    /**
     * With no stored user main info, this reports failure at once and sends no request.
     */
    fun initData() {
        val userMainInfo = LocalBeanInfo.getUserMainInfo()
        if (userMainInfo == null) {
            mView.initFailure("加载错误")
            return
        }
        val params = HashMap<String, Any>()
        // The stored user's fin_vip_id is the only parameter that selects which VIP detail is
        // fetched.
        params["id"] = userMainInfo.fin_vip_id
        addCompositeDisposable(
            Http.httpMainService.getVipDetail(params)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<VipDetailBean>() {
                    override fun onSuccess(t: VipDetailBean) {
                        mView.initSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                        mView.initFailure(e.msg)
                    }

                })
        )
    }

    /**
     * This second purchase step is reached only from submit when is_buy is not 1. payway is sent
     * as pay_tool and handed back to the view together with the returned pay params.
     */
    private fun payorder(order_no: String, payway: Int) {
        val params = HashMap<String, Any>()
        params["order_no"] = order_no
        // pay_type is fixed at 4, the same value submit sends when creating the order.
        params["pay_type"] = 4
        params["pay_tool"] = payway
        addCompositeDisposable(
            Http.httpUserService.payOrder(params)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<PayParamsBean>() {
                    override fun onSuccess(t: PayParamsBean) {
                        mView.submitOrderSuccess(t, payway)
                    }

                    override fun onError(e: ApiException) {
                        mView.submitOrderFailure(e.msg)
                    }

                })
        )
    }

    /**
     * This is the purchase entry point. It creates an order for the product, and payway is held
     * only to be passed on to payorder.
     */
    fun submit(product_type: String, product_id: String, payway: Int) {
        val params = HashMap<String, Any>()
        params["product_type"] = product_type
        params["product_id"] = product_id
        params["pay_type"] = 4
        addCompositeDisposable(
            Http.httpUserService.submitOrder(params)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<SubmitOrderBean>() {
                    override fun onSuccess(t: SubmitOrderBean) {
                        // is_buy of 1 ends the flow with submitOrderHadBuy and no payment request.
                        // Any other value continues with the returned order_no.
                        if (t.is_buy == 1)
                            mView.submitOrderHadBuy()
                        else
                            payorder(t.order_no, payway)
                    }

                    override fun onError(e: ApiException) {
                        mView.submitOrderFailure(e.msg)
                    }

                })
        )

    }

}
