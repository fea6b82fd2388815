/*
 * Builds request parameter maps for hot trends, paged trend lists and new trend posts, and sends
 * each through Http.httpMainService with RxAsyncTransformer. Each subscription is handed to
 * addCompositeDisposable from BasePresenter. Results and ApiException messages go to the matching
 * EvaListView callbacks. loadList and loadMoreList send identical parameters and differ only in
 * how the response is routed, so the caller tracks the page number.
 */
package com.jz.jzfq.ui.eva

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.config.Constants
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.TrendAllListBean
import com.jz.jzfq.model.TrendListBean

class EvaListPresenter(private val mView: EvaListView): BasePresenter() {

    /**
     * Always sends book_id, even when empty, unlike the other requests, which leave it out when
     * blank; the whole hot list goes to initSuccess.
     */
    fun initHot(product_id: String,product_type: String,book_id: String){
        val map = HashMap<String, Any>()
        map["product_id"] = product_id
        map["product_type"] = product_type
        map["book_id"] = book_id

        addCompositeDisposable(
                Http.httpMainService.getHotTrend(map)
                        .compose(RxAsyncTransformer())
                        .subscribeWith(object : CommonSubscriber<List<TrendListBean>>() {
                            override fun onSuccess(t: List<TrendListBean>) {
                                mView.initSuccess(t)
                            }


                            override fun onError(e: ApiException) {
                                mView.initFailure(e.msg)
                            }
                        })
        )

    }

    /**
     * Used for the first page: the whole response goes to loadInitListSuccess even when note_list
     * is empty, so the view handles an empty first page itself.
     */
    fun loadList(page: Int,product_id: String,product_type: String,book_id: String,is_mine: Int){
        val map = HashMap<String, Any>()
        map["limit"] = Constants.PAGE_SIZE
        map["page"] = page
        map["product_id"] = product_id
        map["product_type"] = product_type
        map["is_total"] = 1
        map["is_mine"] = is_mine
        // A blank book_id is left out of the map rather than sent as an empty string.
        if (book_id.isNotEmpty()){
            map["book_id"] = book_id
        }

        addCompositeDisposable(
                Http.httpMainService.getTrend(map)
                        .compose(RxAsyncTransformer())
                        .subscribeWith(object : CommonSubscriber<TrendAllListBean>() {
                            override fun onSuccess(t: TrendAllListBean) {
                                mView.loadInitListSuccess(t)
                            }

                            override fun onError(e: ApiException) {
                                mView.loadListFailure(e.msg)
                            }
                        })
        )
    }

    fun addTrend(product_id: String,product_type: String,book_id: String,input: String){
        val map = HashMap<String, Any>()
        // is_public is always 1 here, and the user's text travels as detail.
        map["is_public"] = 1
        map["detail"] = input
        map["product_id"] = product_id
        map["product_type"] = product_type
        if (book_id.isNotEmpty()){
            map["book_id"] = book_id
        }

        addCompositeDisposable(
                Http.httpMainService.addTrend(map)
                        .compose(RxAsyncTransformer())
                        .subscribeWith(object : CommonSubscriber<TrendListBean>() {
                            override fun onSuccess(t: TrendListBean) {
                                mView.submitSuccess(t)
                            }

                            override fun onError(e: ApiException) {
                                mView.submitFailure(e.msg)
                            }
                        })
        )

    }

    /**
     * Sends the same parameters as loadList, so the caller must advance page. For example, after
     * page 1 has loaded, calling with page 2 requests the next Constants.PAGE_SIZE entries.
     */
    fun loadMoreList(page: Int,product_id: String,product_type: String,book_id: String,is_mine: Int){
        val map = HashMap<String, Any>()
        map["limit"] = Constants.PAGE_SIZE
        map["page"] = page
        map["product_id"] = product_id
        map["product_type"] = product_type
        map["is_total"] = 1
        map["is_mine"] = is_mine
        if (book_id.isNotEmpty()){
            map["book_id"] = book_id
        }
        addCompositeDisposable(
                Http.httpMainService.getTrend(map)
                        .compose(RxAsyncTransformer())
                        .subscribeWith(object : CommonSubscriber<TrendAllListBean>() {
                            override fun onSuccess(t: TrendAllListBean) {
                                // An empty note_list goes to emptyList instead, so loadListMore
                                // only receives pages with at least one note; failures share
                                // loadListFailure with loadList.
                                if (t.note_list.isEmpty()){
                                    mView.emptyList()
                                }else{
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
