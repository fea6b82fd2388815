/*
 * Loads and submits homework and final-exam question lists for TestListView. Each method puts its
 * ids into a HashMap and calls the matching Http.httpMainService endpoint. It composes
 * RxAsyncTransformer, subscribes with a CommonSubscriber and registers the disposable through
 * addCompositeDisposable. Both load calls report to initSuccess or initFailure, and both submit
 * calls report to submitSuccess or submitFailure, so the view tells them apart only by its own
 * isHomeworkTest flag.
 */
package com.jz.jzfq.ui.test

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.BaseCommonBean
import com.jz.jzfq.model.TestListBean
import com.jz.jzfq.model.TestSubmitBean
import com.melrenia.des.extension.toJson
import java.util.HashMap

class TestListPresenter(private val mView:TestListView):BasePresenter() {
    /**
     * Homework is keyed by both product and chapter, while initFinalExamData needs only the
     * product.
     */
    fun initHomeworkData(product_id:String, chapter_id:String){
        val map = HashMap<String,Any>()
        map["product_id"] = product_id
        map["chapter_id"] = chapter_id
        addCompositeDisposable(Http.httpMainService.getHomework(map)
            .compose(RxAsyncTransformer())
            .subscribeWith(object :CommonSubscriber<TestListBean>(){
                override fun onSuccess(t: TestListBean) {
                    mView.initSuccess(t)
                }

                override fun onError(e: ApiException) {
                    mView.initFailure(e.msg)
                }

            })
        )
    }
    fun submitHomework(list:List<TestSubmitBean>, productId:String, chapterId:String){
        val map = HashMap<String,Any>()
        // The answers go as one JSON string under "response", beside the ids, rather than as
        // separate parameters.
        map["response"] = list.toJson()
        map["product_id"] = productId
        map["chapter_id"] = chapterId
        addCompositeDisposable(Http.httpMainService.submitHomework(map)
            .compose(RxAsyncTransformer())
            .subscribeWith(object :CommonSubscriber<BaseCommonBean>(){
                override fun onSuccess(t: BaseCommonBean) {
                    mView.submitSuccess(t)
                }

                override fun onError(e: ApiException) {
                    mView.submitFailure(e.msg)
                }

            })
        )
    }
    /**
     * Same as submitHomework without a chapter id; success and failure reach the same view
     * callbacks.
     */
    fun submitFinancingExam(list:List<TestSubmitBean>, productId:String){
        val map = HashMap<String,Any>()
        map["response"] = list.toJson()
        map["product_id"] = productId
        addCompositeDisposable(Http.httpMainService.submitFinancingExam(map)
            .compose(RxAsyncTransformer())
            .subscribeWith(object :CommonSubscriber<BaseCommonBean>(){
                override fun onSuccess(t: BaseCommonBean) {
                    mView.submitSuccess(t)
                }

                override fun onError(e: ApiException) {
                    mView.submitFailure(e.msg)
                }

            })
        )
    }
    /**
     * Uses the same init callbacks as initHomeworkData, so the view fills its list the same way
     * for both kinds of test.
     */
    fun initFinalExamData(product_id:String){
        val map = HashMap<String,Any>()
        map["product_id"] = product_id
        addCompositeDisposable(Http.httpMainService.getFinalExam(map)
            .compose(RxAsyncTransformer())
            .subscribeWith(object :CommonSubscriber<TestListBean>(){
                override fun onSuccess(t: TestListBean) {
                    mView.initSuccess(t)
                }

                override fun onError(e: ApiException) {
                    mView.initFailure(e.msg)
                }

            })
        )
    }
}
