/*
 * Issues the three network requests behind the listen detail screen: item detail, recommendations
 * and order submission. Each result goes to the matching success or failure method of the view.
 * Every request builds a parameter map, runs through RxAsyncTransformer, and registers its
 * subscription with addCompositeDisposable. The calls do not depend on one another, so the order
 * comes from the activity.
 */
package com.jz.jzfq.ui.listen

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.ListenDetailBean
import com.jz.jzfq.model.ListenRecommendListBean
import com.jz.jzfq.model.SubmitOrderBean

import java.util.HashMap

class ListenDetailPresenter(private val mView: ListenDetailView) : BasePresenter() {

    /**
     * The same id is sent under both product_id and book_id.
     */
    fun loadData(id: String, type: String) {
        val params = HashMap<String, Any>()
        params["product_id"] = id
        params["book_id"] = id
        params["product_type"] = type
        addCompositeDisposable(Http.httpMainService.getListenDetail(params)
            .compose(RxAsyncTransformer()).subscribeWith(object : CommonSubscriber<ListenDetailBean>() {

                override fun onError(e: ApiException) {
                    mView.initFailure(e.msg)
                }

                override fun onSuccess(t: ListenDetailBean) {
                    mView.initSuccess(t)
                }

            })
        )

    }

    /**
     * Each call starts a separate request, so repeated presses of the change button each deliver
     * their own result to loadRecommendSuccess.
     */
    fun loadRecommend(id: String, type: String) {
        val params = HashMap<String, Any>()
        params["product_id"] = id
        params["product_type"] = type
        addCompositeDisposable(Http.httpMainService.getListenDetaillRecommends(params)
            .compose(RxAsyncTransformer()).subscribeWith(object : CommonSubscriber<List<ListenRecommendListBean>>() {

                override fun onError(e: ApiException) {
                    mView.loadRecommendFailure(e.msg)
                }

                override fun onSuccess(t: List<ListenRecommendListBean>) {
                    mView.loadRecommendSuccess(t)
                }

            })
        )

    }

    /**
     * The arguments come type first, then id, and the activity calls submit(type, id) in that
     * order.
     */
    fun submit(
        product_type: String,
        product_id: String,
    ) {

        val params = HashMap<String, Any>()
        params["product_type"] = product_type
        params["product_id"] = product_id
        // pay_type is always sent as 4.
        params["pay_type"] = 4

        addCompositeDisposable(Http.httpUserService.submitOrder(params)
            .compose(RxAsyncTransformer()).subscribeWith(object : CommonSubscriber<SubmitOrderBean>() {

                override fun onSuccess(t: SubmitOrderBean) {
                    mView.submitSuccess(t)
                }

                override fun onError(e: ApiException) {
                    mView.submitFailure(e.msg)
                }

            })
        )
    }

}
