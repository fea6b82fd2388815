/*
 * Fetches the final-exam home details for one product and hands them to ExamHomeView. The request
 * sends product_id as its only parameter, runs through RxAsyncTransformer and is tracked by
 * addCompositeDisposable. A success passes the ExamDetailBean to initSuccess, and an ApiException
 * passes its msg to initFailure.
 */
package com.jz.jzfq.ui.test.examhome

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.ExamDetailBean
import java.util.HashMap

class ExamHomePresenter(private val mView: ExamHomeView) : BasePresenter() {

    fun initData( product_id: String) {
        val map = HashMap<String, Any>()
        map["product_id"] = product_id
        addCompositeDisposable(
                Http.httpMainService.getExamhome(map)
                        .compose(RxAsyncTransformer())
                        .subscribeWith(object : CommonSubscriber<ExamDetailBean>() {
                            override fun onSuccess(t: ExamDetailBean) {
                                mView.initSuccess(t)
                            }

                            override fun onError(e: ApiException) {
                                mView.initFailure(e.msg)
                            }
                        })
        )
    }
}
