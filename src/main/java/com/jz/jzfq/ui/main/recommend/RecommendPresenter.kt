/*
 * Loads the recommend screen's banner, recommended courses and recommended listen items, each with
 * its own request on Http.httpMainService. Each method builds an empty parameter map, composes the
 * call with RxAsyncTransformer and hands the result or the failure to the matching RecommendView
 * callback. The subscriptions are registered through BasePresenter's addCompositeDisposable. The
 * calls share no state, so they can run in any order.
 */
package com.jz.jzfq.ui.main.recommend

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.BannerBean
import com.jz.jzfq.model.ListenListBean
import com.jz.jzfq.model.RecommendCourseBean

class RecommendPresenter(private val mView: RecommendView) : BasePresenter(){

    fun initData() {
        val map = HashMap<String, Any>()
        // Registering the subscription with the base presenter lets it be tracked beyond this
        // method. Banner failure is the only path here that passes the server message on.
        addCompositeDisposable(
            Http.httpMainService
                .getBanner(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<BannerBean>() {
                    override fun onSuccess(t: BannerBean) {
                        mView.initSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                        mView.initFailure(e.msg)
                    }
                })
        )
    }

    fun loadRecommendCourseData(){
        val map = HashMap<String, Any>()
        addCompositeDisposable(
            Http.httpMainService
                .getRecommendCourse(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<RecommendCourseBean>() {
                    override fun onSuccess(t: RecommendCourseBean) {
                        mView.initRecommendCourseSuccess(t)
                    }
                    // The course and listen failure callbacks carry no message, so the view only
                    // learns that the section failed.
                    override fun onError(e: ApiException) {
                        mView.initRecommendCourseFailure()
                    }
                })
        )
    }

    fun loadRecommendListenData(){
        val map = HashMap<String, Any>()
        addCompositeDisposable(
            Http.httpMainService
                .getRecommendListen(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<List<ListenListBean>>() {
                    override fun onSuccess(t: List<ListenListBean>) {
                        mView.initRecommendListenSuccess(t)
                    }
                    override fun onError(e: ApiException) {
                        mView.initRecommendListenFailure()
                    }
                })
        )
    }

}
