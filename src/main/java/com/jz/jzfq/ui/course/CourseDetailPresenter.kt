/*
 * Wraps three server calls for the course detail screen. Each one builds a map of product_type and
 * product_id and runs through RxAsyncTransformer. Its CommonSubscriber then forwards success or
 * ApiException to the matching CourseDetailView method. initData and refreshOrder call the same
 * getCourseDetail endpoint but report to different callbacks, so the view can handle the first
 * load and polling differently. Every subscription is registered with addCompositeDisposable.
 */
package com.jz.jzfq.ui.course

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.AddClassShareBean
import com.jz.jzfq.model.CourseDetailBean

class CourseDetailPresenter(private val mView: CourseDetailView) : BasePresenter() {
    fun initData(product_id: String, product_type: String) {
        val map = HashMap<String, Any>()
        map["product_type"] = product_type
        map["product_id"] = product_id
        addCompositeDisposable(Http.httpMainService
                .getCourseDetail(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<CourseDetailBean>() {
                    // The first load's result goes to initSuccess, which builds the fragments;
                    // errors go to initFailure, which closes the screen.
                    override fun onSuccess(t: CourseDetailBean) = mView.initSuccess(t)
                    override fun onError(e: ApiException) = mView.initFailure(e.msg)
                }))
    }
    /**
     * Called on every countdown tick, so several requests can be in flight; each result goes to
     * refreshOrderSuccess, which ignores repeats.
     */
    fun refreshOrder(product_id: String, product_type: String) {
        val map = HashMap<String, Any>()
        map["product_type"] = product_type
        map["product_id"] = product_id
        addCompositeDisposable(Http.httpMainService
                .getCourseDetail(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<CourseDetailBean>() {
                    override fun onSuccess(t: CourseDetailBean) = mView.refreshOrderSuccess(t)
                    override fun onError(e: ApiException) = mView.refreshOrderFailure(e.msg)
                }))
    }
    /**
     * isShow is not sent to the server; it is captured and handed back on success so the view
     * knows whether to open the dialog.
     */
    fun getClassQrcode(product_id: String, product_type: String, isShow: Boolean ) {
        val map = HashMap<String, Any>()
        map["product_type"] = product_type
        map["product_id"] = product_id
        addCompositeDisposable(Http.httpMainService
                .getAddClassShareQrCode(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<AddClassShareBean>() {
                    override fun onSuccess(t: AddClassShareBean) = mView.getAddClassQrcodeSuccess(t,isShow)
                    override fun onError(e: ApiException) = mView.getAddClassQrcodeFailure(e.msg)
                }))
    }
}
