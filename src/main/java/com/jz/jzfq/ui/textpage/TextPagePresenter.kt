/*
 * Builds a string-keyed parameter map for each screen action, sends it through
 * Http.httpMainService or Http.httpUserService, and passes each CommonSubscriber result to a
 * callback on the view. The only shared state is mView, which every success and error handler
 * reports to. Content loads come in init and refresh pairs that use the same endpoint. They differ
 * in which view method gets the result and in whether errors reach the view. Purchasing is
 * chained: submit creates an order and, unless the content is already bought, calls payorder with
 * the returned order number.
 */
package com.jz.jzfq.ui.textpage

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.BaseCommonBean
import com.jz.jzfq.model.NoteNumBean
import com.jz.jzfq.model.PayParamsBean
import com.jz.jzfq.model.PlayDetailBean
import com.jz.jzfq.model.SubmitOrderBean
import com.jz.jzfq.model.TextPageBean
import com.jz.jzfq.model.TrendListBean

/**
 * mView is the single receiver for every result, so a presenter instance serves exactly one
 * TextPageView.
 */
class TextPagePresenter(private val mView: TextPageView) : BasePresenter() {

    /**
     * 功能: 获取音频播放数据
     */
    fun initAudioData(product_id: String, product_type: String, book_id: String, isFree: Int) {

        // Values of different types go in one map, such as Int for is_free and String for the ids,
        // so the map is typed HashMap<String, Any>.
        val map = HashMap<String, Any>()
        map["product_id"] = product_id
        map["product_type"] = product_type
        map["book_id"] = book_id
        map["is_free"] = isFree

        // A PlayDetailBean goes to initAudioDataSuccess, and an ApiException's msg goes to
        // initAudioDataFailure.
        addCompositeDisposable(Http.httpMainService.getPlayingDetail(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<PlayDetailBean>() {
                    override fun onSuccess(t: PlayDetailBean) {
                        mView.initAudioDataSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                        mView.initAudioDataFailure(e.msg)
                    }

                }))

    }

    /**
     * Loads course text by product_id and chapter_id through getCourseTextPage, the same endpoint
     * refreshCourseStatus uses.
     */
    fun initCourseData(product_id: String, chapter_id: String) {

        val map = HashMap<String, Any>()
        map["product_id"] = product_id
        map["chapter_id"] = chapter_id

        // On success the bean goes to initSuccess, inherited from BaseInitView. On error the
        // message goes to initFailure.
        addCompositeDisposable(Http.httpMainService.getCourseTextPage(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<TextPageBean>() {
                    override fun onSuccess(t: TextPageBean) {
                        mView.initSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                        mView.initFailure(e.msg)
                    }

                }))

    }

    /**
     * Sends the same request as initCourseData but hands the result to refreshStatus instead of
     * initSuccess. Errors are swallowed, so a failed refresh leaves the view in its current state
     * with no callback.
     */
    fun refreshCourseStatus(product_id: String, chapter_id: String) {

        val map = HashMap<String, Any>()
        map["product_id"] = product_id
        map["chapter_id"] = chapter_id

        addCompositeDisposable(Http.httpMainService.getCourseTextPage(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<TextPageBean>() {
                    override fun onSuccess(t: TextPageBean) {
                        mView.refreshStatus(t)
                    }

                    override fun onError(e: ApiException) {
                    }

                }))
    }

    /**
     * The refresh counterpart of initListenData: same three keys and the same getListenTextPage
     * endpoint. The result goes to refreshStatus and errors are ignored.
     */
    fun refreshListenStatus(book_id: String, product_type: String, product_id: String) {

        val map = hashMapOf<String, Any>()
        map["book_id"] = book_id
        map["product_type"] = product_type
        map["product_id"] = product_id

        addCompositeDisposable(Http.httpMainService.getListenTextPage(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<TextPageBean>() {
                    override fun onSuccess(t: TextPageBean) {
                        mView.refreshStatus(t)
                    }

                    override fun onError(e: ApiException) {
                    }

                }))
    }

    /**
     * Loads text for listen-type content, keyed by book_id, product_type and product_id. Success
     * and failure are reported the same way as in initCourseData.
     */
    fun initListenData(book_id: String, product_type: String, product_id: String) {


        val map = hashMapOf<String, Any>()
        map["book_id"] = book_id
        map["product_type"] = product_type
        map["product_id"] = product_id

        addCompositeDisposable(Http.httpMainService.getListenTextPage(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<TextPageBean>() {
                    override fun onSuccess(t: TextPageBean) {
                        mView.initSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                        mView.initFailure(e.msg)
                    }

                }))
    }

    /**
     * Requests counts through getNoteNum and passes the NoteNumBean to getNoteNumSuccess. An error
     * produces no view callback at all.
     */
    fun getEvaNum(product_type: String, product_id: String, book_id: String) {

        val map = hashMapOf<String, Any>()
        map["product_type"] = product_type
        map["product_id"] = product_id
        map["book_id"] = book_id

        addCompositeDisposable(Http.httpMainService.getNoteNum(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<NoteNumBean>() {
                    override fun onSuccess(t: NoteNumBean) {
                        mView.getNoteNumSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                    }

                }))
    }

    /**
     * Posts the user's input as detail, with is_public always set to 1.
     */
    fun addTrend(product_id: String, product_type: String, book_id: String, input: String) {
        val map = hashMapOf<String, Any>()
        map["is_public"] = 1
        map["detail"] = input
        map["product_id"] = product_id
        map["product_type"] = product_type
        // book_id is only sent when non-empty; an empty string leaves the key out of the request,
        // while every other method here always sends it.
        if (book_id.isNotEmpty()) map["book_id"] = book_id

        addCompositeDisposable(Http.httpMainService.addTrend(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<TrendListBean>() {
                    override fun onSuccess(t: TrendListBean) {
                        mView.submitSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                        mView.submitFailure(e.msg)
                    }

                }))

    }

    /**
     * Both subscriber callbacks are empty, so the outcome of this progress report never reaches
     * the view.
     */
    fun reportLog(product_id: String, product_type: String, book_id: String, len: Long) {
        //上报文稿进度日志
        val map = HashMap<String, Any>()
        map["len"] = len
        map["product_id"] = product_id
        map["product_type"] = product_type
        map["book_id"] = book_id


        Http.httpMainService.logTextPageProgress(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<BaseCommonBean>() {

                    override fun onError(e: ApiException) {

                    }

                    override fun onSuccess(t: BaseCommonBean) {

                    }
                })
    }

    /**
     * 按订单号发起支付，type 为支付方式
     */
    private fun payorder(order_no: String, type: Int) {
        val map = hashMapOf<String, Any>()
        map["order_no"] = order_no
        // pay_type is the same fixed value submit sends. pay_tool carries the caller's type, which
        // also comes back to the view through submitOrderSuccess.
        map["pay_type"] = 4
        map["pay_tool"] = type

        addCompositeDisposable(Http.httpUserService.payOrder(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<PayParamsBean>() {
                    override fun onSuccess(t: PayParamsBean) {
                        mView.submitOrderSuccess(t, type)
                    }

                    override fun onError(e: ApiException) {
                        mView.submitOrderFailure(e.msg)
                    }

                }))
    }

    /**
     * First step of a purchase: submitOrder creates the order, and type is held only to be passed
     * on to payorder.
     */
    fun submit(product_type: String, product_id: String, type: Int) {
        val map = hashMapOf<String, Any>()
        map["product_type"] = product_type
        map["product_id"] = product_id
        map["pay_type"] = 4

        addCompositeDisposable(Http.httpUserService.submitOrder(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<SubmitOrderBean>() {
                    override fun onSuccess(t: SubmitOrderBean) {
                        // is_buy == 1 ends the flow at submitOrderHadBuy without a payment
                        // request. Any other value, for example 0, calls payorder with the
                        // returned order_no and the original type.
                        if (t.is_buy == 1) {
                            mView.submitOrderHadBuy()
                        } else {
                            payorder(t.order_no, type)
                        }
                    }

                    // A failure here and a failure in payorder both reach the view through
                    // submitOrderFailure, so the view cannot tell which step failed.
                    override fun onError(e: ApiException) {
                        mView.submitOrderFailure(e.msg)
                    }

                }))

    }
}
