/*
 * Requests pages of the course list, sending Constants.PAGE_SIZE as the limit along with the given
 * page number, and reports to a CourseListView. loadList and loadMoreList send the same request
 * and differ only in where the result goes. loadList results always go to loadInitListSuccess,
 * while loadMoreList separates empty pages from new items. Both send errors to loadListFailure
 * with the server message.
 */
package com.jz.jzfq.ui.main.recommend.courselist

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.config.Constants
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.CourseListBean

class CourseListPresenter(private val mView: CourseListView) : BasePresenter(){

    /**
     * The page is passed through unchanged. The activity calls this with 1 for refresh and resume.
     */
    fun loadList(page: Int) {
        val map = HashMap<String, Any>()
        map["limit"] = Constants.PAGE_SIZE
        map["page"] = page
        addCompositeDisposable(
            Http.httpMainService
                .getCourseList(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<List<CourseListBean>>() {
                    override fun onSuccess(t: List<CourseListBean>) {
                        // An empty first page also comes here, so the view clears its list and
                        // turns load-more off.
                        mView.loadInitListSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                       mView.loadListFailure(e.msg)
                    }
                })
        )
    }

    fun loadMoreList(page:Int){
        val map = HashMap<String, Any>()
        map["limit"] = Constants.PAGE_SIZE
        map["page"] = page
        addCompositeDisposable(
            Http.httpMainService
                .getCourseList(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<List<CourseListBean>>() {
                    override fun onSuccess(t: List<CourseListBean>) {
                        if(t.isNullOrEmpty()){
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
