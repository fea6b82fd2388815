/*
 * Fetches pages of the study list from the main HTTP service and reports them to StudyListView.
 * Both methods send the same limit, page and order parameters and register their subscription with
 * the base presenter's composite disposable. They differ only in how a result is routed: a first
 * page is always handed over as is, while a further page that comes back empty is reported as the
 * end of the list.
 */
package com.jz.jzfq.ui.main.study.list

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.config.Constants
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.StudyListBean

class StudyListPresenter(private val mView: StudyListView) : BasePresenter() {
    fun loadList(page:Int, order: Int){
        val map = hashMapOf<String, Any>()
        map["limit"] = Constants.PAGE_SIZE
        map["page"]=page
        map["order"]=order
        Http.httpMainService
            .getStudyList(map)
            .compose(RxAsyncTransformer())
            .subscribeWith(object : CommonSubscriber<List<StudyListBean>>(){
                override fun onSuccess(t: List<StudyListBean>) {
                    // Even an empty first page goes here; the fragment then clears the list and
                    // turns load-more off.
                    mView.loadInitListSuccess(t)
                }

                override fun onError(e: ApiException) {
                    mView.loadListFailure(e.msg)
                }
            }).also { addCompositeDisposable(it) }
    }

    fun loadMoreList(page:Int, order: Int){
        val map = hashMapOf<String, Any>()
        map["limit"] = Constants.PAGE_SIZE
        map["page"]=page
        map["order"]=order
        Http.httpMainService
            .getStudyList(map)
            .compose(RxAsyncTransformer())
            .subscribeWith(object : CommonSubscriber<List<StudyListBean>>(){
                override fun onSuccess(t: List<StudyListBean>) {
                    // Null or empty means there is no next page.
                    if (t.isNullOrEmpty()){
                        mView.emptyList()
                    }else{
                        mView.loadListMore(t)
                    }
                }

                override fun onError(e: ApiException) {
                    mView.loadListFailure(e.msg)
                }
            }).also { addCompositeDisposable(it) }
    }
}
