/*
 * Builds paged query maps, fetches listen items over HTTP and sends the results to the view.
 * loadList treats every result as a replacement first page. loadMoreList tells empty pages apart
 * from data to append. Both register their subscriptions through addCompositeDisposable and report
 * errors to loadListFailure with the ApiException message.
 */
package com.jz.jzfq.ui.main.recommend.listenlist

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.config.Constants
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.ListenListBean

/**
 * 每日听书列表
 * */
class ListenListPresenter constructor(private val mView: ListenListView) : BasePresenter() {


    /**
     * The page number is passed through unchanged, and any success here goes to
     * loadInitListSuccess, which replaces the whole list.
     */
    fun loadList(page: Int, typeid: Int) {
        val map: HashMap<String, Any> = HashMap()
        map["limit"] = Constants.PAGE_SIZE
        map["page"] = page
        // For example, loadList(1, 7) sends limit, page=1 and son_module_id=7, while loadList(1,
        // -1) sends only limit and page.
        if (typeid != -1) {
            map["son_module_id"] = typeid
        }
        addCompositeDisposable(Http.httpMainService
                .getListenList(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<List<ListenListBean>>() {
                    override fun onSuccess(t: List<ListenListBean>) {
                        mView.loadInitListSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                        mView.loadListFailure(e.msg)
                    }


                })
        )
    }

    fun loadMoreList(page: Int, typeid: Int) {
        val map: HashMap<String, Any> = HashMap()
        map["limit"] = Constants.PAGE_SIZE
        map["page"] = page
        if (typeid != -1) {
            map["son_module_id"] = typeid
        }
        addCompositeDisposable(Http.httpMainService
                .getListenList(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<List<ListenListBean>>() {
                    override fun onSuccess(t: List<ListenListBean>) {
                        // An empty page goes to emptyList instead of loadListMore, so the
                        // fragment's page counter does not move past the last page that had data.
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
