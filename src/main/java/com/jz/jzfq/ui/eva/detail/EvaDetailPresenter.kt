/*
 * Drives an evaluation detail screen by sending network requests and passing the results to the
 * EvaDetailView it was built with. Each method builds a parameter HashMap and sends it through
 * Http.httpMainService. It applies RxAsyncTransformer and registers the subscription with
 * addCompositeDisposable from BasePresenter. Results and error messages go to the matching view
 * callback. Liking or unliking the note reloads the detail through initData, while the comment
 * like calls ignore both outcomes. Every request except the note like and unlike sends type 3
 * alongside note_id.
 */
package com.jz.jzfq.ui.eva.detail

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.config.Constants
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.BaseCommonBean
import com.jz.jzfq.model.CommentListBean
import com.jz.jzfq.model.TrendDetailBean
import com.jz.jzfq.model.TrendListBean

class EvaDetailPresenter(private val mView: EvaDetailView) : BasePresenter() {


    /**
     * 初始化数据
     */
    fun initData(id: String) {

        // Loads the note's detail from type 3 and note_id.
        val map = HashMap<String, Any>()
        map["type"] = 3
        map["note_id"] = id
        addCompositeDisposable(
                Http.httpMainService
                        .getTrendDetail(map)
                        .compose(RxAsyncTransformer())
                        .subscribeWith(object : CommonSubscriber<TrendDetailBean>() {
                            // Hands the whole TrendDetailBean to the view; this also runs after a
                            // successful like or unlike of the note, because those methods call
                            // initData again.
                            override fun onSuccess(t: TrendDetailBean) {
                                mView.initSuccess(t)
                            }

                            override fun onError(e: ApiException) {
                                // Only the exception's message reaches the view.
                                mView.initFailure(e.msg)
                            }
                        })
        )
    }

    /**
     * 提交评论
     */
    fun addComment(id: String, detail: String) {

        // Submits comment text for the note; the response is typed as TrendListBean and goes to
        // submitSuccess, not as a comment list.
        val map = HashMap<String, Any>()
        map["type"] = 3
        map["detail"] = detail
        map["note_id"] = id
        addCompositeDisposable(
                Http.httpMainService
                        .addComment(map)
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
     * 分页获取数据集合
     */
    fun loadList(page: Int, note_id: String) {

        // Fetches one page of comments with PAGE_SIZE items per page; page is sent as given, so
        // the caller decides whether counting starts at 0 or 1.
        val map = HashMap<String, Any>()
        map["limit"] = Constants.PAGE_SIZE
        map["page"] = page
        map["note_id"] = note_id
        map["type"] = 3
        addCompositeDisposable(
                Http.httpMainService
                        .getComments(map)
                        .compose(RxAsyncTransformer())
                        .subscribeWith(object : CommonSubscriber<List<CommentListBean>>() {
                            override fun onSuccess(t: List<CommentListBean>) {
                                // An empty first page still goes to loadInitListSuccess, unlike
                                // loadMoreList, which reports an empty page through emptyList.
                                mView.loadInitListSuccess(t)
                            }

                            override fun onError(e: ApiException) {
                                mView.loadListFailure(e.msg)
                            }
                        })
        )
    }

    /**
     * 分页获取更多
     */
    fun loadMoreList(page: Int, note_id: String) {

        // Sends the same request as loadList; only the handling of the result differs.
        val map = HashMap<String, Any>()
        map["limit"] = Constants.PAGE_SIZE
        map["page"] = page
        map["note_id"] = note_id
        map["type"] = 3
        addCompositeDisposable(
                Http.httpMainService
                        .getComments(map)
                        .compose(RxAsyncTransformer())
                        .subscribeWith(object : CommonSubscriber<List<CommentListBean>>() {
                            override fun onSuccess(t: List<CommentListBean>) {
                                // An empty page is taken as the end of the list: for example, a
                                // request for page 3 that returns no items calls emptyList instead
                                // of appending.
                                if (t.isEmpty()) {
                                    mView.emptyList()
                                } else {
                                    mView.loadListMore(t)
                                }

                            }

                            override fun onError(e: ApiException) {
                                // Both list loads share loadListFailure, so this callback does not
                                // tell the view which load failed.
                                mView.loadListFailure(e.msg)
                            }
                        })
        )
    }

    /**
     * 取消点赞
     */
    fun setTrendUnLike(id: String) {

        // Only note_id is sent here, with no type, unlike the comment like calls.
        val map = HashMap<String, Any>()
        map["note_id"] = id
        addCompositeDisposable(Http.httpMainService
                .setUnLike(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<BaseCommonBean>() {
                    // Errors are dropped: the view is not told, and the detail is not reloaded.
                    override fun onError(e: ApiException) {
                    }

                    override fun onSuccess(t: BaseCommonBean) {
                        // Reloads the detail with the same id, so the view gets the note as the
                        // server holds it after the change, at the cost of a second request.
                        initData(id)
                    }
                }))
    }

    /**
     * 点赞
     */
    fun setTrendLike(id: String) {

        val map = HashMap<String, Any>()
        map["note_id"] = id
        addCompositeDisposable(Http.httpMainService
                .setLike(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<BaseCommonBean>() {
                    override fun onError(e: ApiException) {
                    }

                    override fun onSuccess(t: BaseCommonBean) {
                        // As in setTrendUnLike, success triggers initData(id), which reports
                        // through initSuccess or initFailure.
                        initData(id)
                    }
                }))
    }

    /**
     * 取消点赞(评论)
     */
    fun setCommentUnLike(id: String) {

        // The id goes under the note_id key with type 3; the caller decides which item it names.
        val map = HashMap<String, Any>()
        map["note_id"] = id
        map["type"] = 3
        addCompositeDisposable(Http.httpMainService
                .setCommentUnLike(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<BaseCommonBean>() {
                    // Both callbacks are empty: the view hears nothing of the result, and no
                    // reload follows.
                    override fun onError(e: ApiException) {

                    }

                    override fun onSuccess(t: BaseCommonBean) {

                    }
                }))
    }

    /**
     * 点赞(评论)
     */
    fun setCommentLike(id: String) {

        val map = HashMap<String, Any>()
        map["note_id"] = id
        map["type"] = 3
        addCompositeDisposable(Http.httpMainService
                .setCommentLike(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<BaseCommonBean>() {
                    // As in setCommentUnLike, both result callbacks do nothing.
                    override fun onError(e: ApiException) {

                    }

                    override fun onSuccess(t: BaseCommonBean) {

                    }
                }))
    }
}
