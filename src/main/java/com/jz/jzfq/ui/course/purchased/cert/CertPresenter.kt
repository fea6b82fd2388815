/*
 * Fetches the certificate for a product and diploma identifier and forwards the result to
 * `CertView`. Both values go into a request map, and the call runs through `RxAsyncTransformer`.
 * The subscription is registered with `addCompositeDisposable`, and success or failure is reported
 * to the view.
 */
package com.jz.jzfq.ui.course.purchased.cert

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.CertBean

class CertPresenter(private val mView: CertView) : BasePresenter() {
    fun initData(product_id: String, diploma_spm: String) {
        val map = HashMap<String, Any>()
        map["product_id"] = product_id
        map["diploma_spm"] = diploma_spm
        // Empty strings are sent unchanged if the activity found no extras.
        addCompositeDisposable(
                Http.httpMainService.getCert(map)
                        .compose(RxAsyncTransformer())
                        .subscribeWith(object : CommonSubscriber<CertBean>() {
                            override fun onSuccess(t: CertBean) {
                                mView.initSuccess(t)
                            }

                            override fun onError(e: ApiException) {
                                // Only the error message reaches the view, which then closes the
                                // screen.
                                mView.initFailure(e.msg)
                            }
                        })
        )

    }


}
