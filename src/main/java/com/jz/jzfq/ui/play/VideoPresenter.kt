/*
 * All three methods call getVideoDetail with product_type, product_id and book_id. They differ in
 * the optional keys they send and in which VideoView callback receives the result. initData is the
 * first load and reports through the init callbacks, refreshInitData fetches again and passes the
 * result to refreshData, and changeStage reports through the submit callbacks. Each subscription
 * is tracked with addCompositeDisposable.
 */
package com.jz.jzfq.ui.play

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.VideoDetailBean

class VideoPresenter(private val mView: VideoView) : BasePresenter() {

    /**
     * is_free is sent only when free is non-empty, and it is sent as the String itself. stage_id
     * follows the same non-empty rule.
     */
    fun initData(id: String, type: String, bookid: String, free: String, stage_id: String) {
        val map = hashMapOf<String, Any>()
        map["product_type"] = type
        map["product_id"] = id
        map["book_id"] = bookid
        if (free.isNotEmpty()) {
            map["is_free"] = free
        }
        if (stage_id.isNotEmpty()) {
            map["stage_id"] = stage_id
        }
        addCompositeDisposable(Http.httpMainService
                .getVideoDetail(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<VideoDetailBean>() {
                    override fun onSuccess(t: VideoDetailBean) {
                        mView.initSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                        mView.initFailure(e.msg)
                    }
                }))
    }

    /**
     * Never sends is_free, whatever the first load used.
     */
    fun refreshInitData(id: String, type: String, bookid: String, stage_id: String) {
        val map = hashMapOf<String, Any>()
        map["product_type"] = type
        map["product_id"] = id
        map["book_id"] = bookid
        if (stage_id.isNotEmpty()) {
            map["stage_id"] = stage_id
        }
        addCompositeDisposable(Http.httpMainService
                .getVideoDetail(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<VideoDetailBean>() {
                    override fun onSuccess(t: VideoDetailBean) {
                        mView.refreshData(t)
                    }

                    // Failures are dropped: the view gets no callback, so it keeps showing what it
                    // had before.
                    override fun onError(e: ApiException) {
                    }
                }))
    }

    fun changeStage(id: String, type: String, bookid: String, stage_id: String) {
        val map = hashMapOf<String, Any>()
        map["product_type"] = type
        map["product_id"] = id
        map["book_id"] = bookid
        if (stage_id.isNotEmpty()) {
            map["stage_id"] = stage_id
        }
        addCompositeDisposable(Http.httpMainService
                .getVideoDetail(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<VideoDetailBean>() {
                    override fun onSuccess(t: VideoDetailBean) {
                        // The requested stage_id is parsed with toInt and written onto the result,
                        // so the view sees the stage it asked for. For example, "3" becomes
                        // stage_id 3 before submitSuccess is called.
                        t.stage_id = stage_id.toInt()
                        mView.submitSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                        mView.submitFailure(e.msg)
                    }
                }))
    }
}
