/*
 * Sends the two story requests for the detail screen, each with a single "id" entry, and hands the
 * results to StoryDetailView. The detail load ends in initSuccess or initFailure, and the like
 * request ends in submitSuccess or submitFailure. Each subscription is passed to
 * addCompositeDisposable from BasePresenter.
 */
package com.jz.jzfq.ui.main.recommend.story.detail

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.StoryDetailBean
import com.jz.jzfq.model.StoryListBean

class StoryDetailPresenter(private val mView: StoryDetailView) : BasePresenter() {
    fun initData(id: String) {
        addCompositeDisposable(Http.httpMainService.getStoryDetail(hashMapOf("id" to id))
            .compose(RxAsyncTransformer())
            .subscribeWith(object :
                CommonSubscriber<StoryDetailBean>() {
                override fun onSuccess(t: StoryDetailBean) {
                    mView.initSuccess(t)
                }

                override fun onError(e: ApiException) {
                    mView.initFailure(e.msg)
                }
            }))
    }

    /**
     * The server answers a like with a StoryListBean, and the view copies its like_count and
     * is_like onto the like box.
     */
    fun setlike(id: String) {
        addCompositeDisposable(Http.httpMainService.storyLike(hashMapOf("id" to id))
            .compose(RxAsyncTransformer())
            .subscribeWith(object :
                CommonSubscriber<StoryListBean>() {
                override fun onSuccess(t: StoryListBean) {
                    mView.submitSuccess(t)


                }

                override fun onError(e: ApiException) {
                    mView.submitFailure(e.msg)
                }
            }))
    }
}
