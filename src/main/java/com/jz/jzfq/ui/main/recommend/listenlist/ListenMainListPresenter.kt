/*
 * Fetches the list of listen categories with one HTTP request and passes either the list or the
 * ApiException message to the view. The subscription is registered through addCompositeDisposable.
 */
package com.jz.jzfq.ui.main.recommend.listenlist

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.ListenTypeListBean

/**
 * 每日听书
 * */
class ListenMainListPresenter constructor(private val mView: ListenMainListView) : BasePresenter() {

    fun initTypes() {
        // The map is sent empty, so the request carries no paging or filter parameters.
        val map: HashMap<String, Any> = HashMap()
        addCompositeDisposable(Http.httpMainService
                .getListenTypeList(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<List<ListenTypeListBean>>() {
                    override fun onSuccess(t: List<ListenTypeListBean>) {
                        // The list is passed on unchanged, so the tabs after "全部" follow the order
                        // of this list.
                        mView.initTypesSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                        mView.initTypesFailure(e.msg)
                    }

                })
        )
    }
}
