/*
 * Builds story-list and like requests against Http.httpMainService, runs each through
 * RxAsyncTransformer, registers it with addCompositeDisposable and forwards results to
 * StoryListView. loadList and loadMoreList call the same endpoint with the same parameters. They
 * differ only in which view callbacks receive the result; loadMoreList sends an empty page to
 * emptyList.
 */
package com.jz.jzfq.ui.main.recommend.story

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.config.Constants
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.StoryListBean
import java.util.HashMap

class StoryListPresenter(private val mView: StoryListView) : BasePresenter() {
    /**
     * Always treated as a first-page result: loadInitListSuccess replaces the view's list and sets
     * its page to 1, whatever page is passed.
     */
    fun loadList(page: Int) {
        val param = HashMap<String, Any>()
        // Same limit as loadMoreList, so page numbers from both methods map to the same slices.
        param["limit"] = Constants.PAGE_SIZE
        param["page"] = page
        addCompositeDisposable(
            Http.httpMainService.getStoryList(param)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<List<StoryListBean>>() {
                    override fun onSuccess(t: List<StoryListBean>) {
                        mView.loadInitListSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                        mView.loadListFailure(e.msg)
                    }
                })
        )
    }

    /**
     * The reply is the updated item, which the view matches to its row by id.
     */
    fun setlike(id: String) {
        val param = HashMap<String, Any>()
        param["id"] = id
        addCompositeDisposable(
            Http.httpMainService.storyLike(param)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<StoryListBean>() {
                    override fun onSuccess(t: StoryListBean) {
                        mView.submitSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                        mView.submitFailure(e.msg)
                    }
                })
        )
    }

    fun loadMoreList(page: Int) {
        val param = HashMap<String, Any>()
        param["limit"] = Constants.PAGE_SIZE
        param["page"] = page
        addCompositeDisposable(
            Http.httpMainService.getStoryList(param)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<List<StoryListBean>>() {
                    override fun onSuccess(t: List<StoryListBean>) {
                        // For example, with three pages of data, a request for page 4 returns [],
                        // so emptyList turns load-more off.
                        if (t.isEmpty()) mView.emptyList() else mView.loadListMore(t)
                    }

                    override fun onError(e: ApiException) {
                        mView.loadListFailure(e.msg)
                    }
                })
        )
    }

}
