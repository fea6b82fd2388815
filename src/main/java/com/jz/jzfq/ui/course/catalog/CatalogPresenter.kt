/*
 * Loads a product's catalog. initData sends product_type and product_id to getCatalog, runs the
 * request through RxAsyncTransformer, and passes the bean to initSuccess or the error message to
 * initFailure. Each subscription is registered with addCompositeDisposable.
 */
package com.jz.jzfq.ui.course.catalog

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.CataLogBean

class CatalogPresenter(private val mView: CatalogView) : BasePresenter() {

    fun initData(product_id: String, product_type: String) {

        val parmas = hashMapOf<String, Any>()
        parmas["product_type"] = product_type
        parmas["product_id"] = product_id

        addCompositeDisposable(
            Http.httpMainService
                .getCatalog(parmas)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<CataLogBean>() {
                    override fun onSuccess(t: CataLogBean) {
                        mView.initSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                        mView.initFailure(e.msg)
                    }
                })
        )
    }

}
