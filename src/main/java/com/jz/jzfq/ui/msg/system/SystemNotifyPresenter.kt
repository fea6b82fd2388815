/*
 * Builds query maps and sends the notification-list and read requests through
 * Http.httpMainService. Each subscription is registered with addCompositeDisposable. Both list
 * loads send the same limit, page and type values. They differ only in which view callback
 * receives the result, so the fragment can tell a reset apart from an append.
 */
package com.jz.jzfq.ui.msg.system

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.config.Constants
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.BaseCommonBean
import com.jz.jzfq.model.NotifyListBean

class SystemNotifyPresenter(private val mView: SystemNotifyView) : BasePresenter() {

    // 第一页
    fun loadList(page: Int) {
        // The limit is Constants.PAGE_SIZE, and type 2 is sent with every list request made here.
        val map = HashMap<String, Any>()
        map["limit"] = Constants.PAGE_SIZE
        map["page"] = page
        map["type"] = 2
        addCompositeDisposable(
            Http.httpMainService
                .notifyList(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<List<NotifyListBean>>() {

                    override fun onError(e: ApiException) {
                        // A failed first-page load only stops the refresh indicators. The list
                        // already shown stays as it is.
                        mView.loadListFailure(e.msg)
                    }

                    override fun onSuccess(t: List<NotifyListBean>) {
                        // Passed through even when empty. The fragment then clears the list and
                        // turns load-more off.
                        mView.loadInitListSuccess(t)
                    }

                })
        )
    }

    // 阅读
    fun read(id: String) {
        val map = HashMap<String, Any>()
        map["from_source"] = "system"
        map["id"] = id
        addCompositeDisposable(
            Http.httpMainService
                .read(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<BaseCommonBean>() {

                    // Read errors and successes are both ignored, so the fragment is never told
                    // whether marking the item succeeded.
                    override fun onError(e: ApiException) {
                    }

                    override fun onSuccess(t: BaseCommonBean) {

                    }

                })
        )
    }

    fun loadMoreList(page: Int) {
        val map = HashMap<String, Any>()
        map["limit"] = Constants.PAGE_SIZE
        map["page"] = page
        map["type"] = 2
        addCompositeDisposable(
            Http.httpMainService
                .notifyList(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<List<NotifyListBean>>() {

                    override fun onError(e: ApiException) {
                        // This uses the same failure callback as the first-page load. page stays
                        // unchanged, so the next load-more retries this page.
                        mView.loadListFailure(e.msg)
                    }

                    override fun onSuccess(t: List<NotifyListBean>) {
                        // An empty page goes to emptyList instead of loadListMore, so the
                        // fragment's page counter is not advanced past the last real page.
                        if (t.isNullOrEmpty()) {
                            mView.emptyList()
                        } else {
                            mView.loadListMore(t)
                        }
                    }

                })
        )
    }

}
