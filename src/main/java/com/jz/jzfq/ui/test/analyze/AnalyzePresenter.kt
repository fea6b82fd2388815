/*
 * Loads explanation data for AnalyzeActivity from one of two endpoints and passes the outcome back
 * to the view. Each method builds a parameter map, runs the request through RxAsyncTransformer and
 * registers the subscription with addCompositeDisposable. A success passes the TestAnalyzeBean to
 * initSuccess, and an ApiException passes its msg to initFailure. The caller's mode decides which
 * method runs: homework mode uses the chapter-based request, and final-exam mode uses the
 * product-only request.
 */
package com.jz.jzfq.ui.test.analyze

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.TestAnalyzeBean
import java.util.HashMap

class AnalyzePresenter(private val mView: AnalyzeView) : BasePresenter() {

    /**
     * The homework request sends both product_id and chapter_id as parameters.
     */
    fun initHomeworkData(product_id: String, chapter_id: String) {
        val map = HashMap<String, Any>()
        map["product_id"] = product_id
        map["chapter_id"] = chapter_id
        addCompositeDisposable(
                Http.httpMainService.getHomeworkExplain(map)
                        .compose(RxAsyncTransformer())
                        .subscribeWith(object : CommonSubscriber<TestAnalyzeBean>() {
                            override fun onSuccess(t: TestAnalyzeBean) {
                                mView.initSuccess(t)
                            }

                            override fun onError(e: ApiException) {
                                mView.initFailure(e.msg)
                            }
                        })
        )
    }

    /**
     * Final-exam explanations are requested by product_id alone, with no chapter sent.
     */
    fun initFinalExamData(product_id: String) {
        val map = HashMap<String, Any>()
        map["product_id"] = product_id
        addCompositeDisposable(
                Http.httpMainService.getFinancingExamExplain(map)
                        .compose(RxAsyncTransformer())
                        .subscribeWith(object : CommonSubscriber<TestAnalyzeBean>() {
                            override fun onSuccess(t: TestAnalyzeBean) {
                                mView.initSuccess(t)
                            }

                            override fun onError(e: ApiException) {
                                mView.initFailure(e.msg)
                            }
                        })
        )
    }

}
