/*
 * Fetches the order list one page at a time and forwards the results to MyOrderListView. Both
 * loaders send the same limit, page and type parameters and register their subscription through
 * addCompositeDisposable. They differ only in how a successful answer is routed: loadList always
 * replaces the list, while loadMoreList separates empty pages from data. Errors from either loader
 * go to loadListFailure.
 */
package com.jz.jzfq.ui.main.mine.order

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.config.Constants
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.OrderListBean

import java.util.HashMap

class MyOrderListPresenter(private val mView: MyOrderListView) : BasePresenter() {

    fun loadList(page: Int) {
        val params = HashMap<String, Any>()
        params["limit"] = Constants.PAGE_SIZE
        params["page"] = page
        params["type"] = 2
        addCompositeDisposable(
            Http.httpMainService.orderList(params)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<List<OrderListBean>>() {
                    // Any first-page result, including an empty one, goes to loadInitListSuccess,
                    // which decides about load-more itself.
                    override fun onSuccess(t: List<OrderListBean>) {
                        mView.loadInitListSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                        mView.loadListFailure(e.msg)
                    }

                })
        )
    }

    fun loadMoreList(page: Int) {
        val params = HashMap<String, Any>()
        params["limit"] = Constants.PAGE_SIZE
        params["page"] = page
        params["type"] = 2
        addCompositeDisposable(
            Http.httpMainService.orderList(params)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<List<OrderListBean>>() {
                    override fun onSuccess(t: List<OrderListBean>) {
                        // An empty later page means no more data, so emptyList turns load-more off
                        // without changing the page counter.
                        if (t.isEmpty()) {
                            mView.emptyList()
                        } else {
                            mView.loadListMore(t)
                        }
                    }

                    override fun onError(e: ApiException) {
                        mView.loadListFailure(e.msg)
                    }

                })
        )
    }
}
