/*
 * Runs the two network steps for feedback. First it uploads the picked picture paths through
 * UpLoadPhotoUtil. Then it submits the text and a JSON list of the uploaded paths to the main
 * service. Both subscriptions go through addCompositeDisposable, and the results return to
 * FeedbackView.
 */
package com.jz.jzfq.ui.main.mine.feedback

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.BaseCommonBean
import com.jz.jzfq.utils.UpLoadPhotoUtil
import com.melrenia.des.extension.toJson

import java.util.HashMap

class FeedbackPresenter(private val mView: FeedbackView) : BasePresenter() {
    fun submit(input: String, list: List<String>) {
        val map = HashMap<String, Any>()
        map["content"] = input
        // images is sent as a single string built by toJson rather than as a map of separate
        // entries, so any number of paths fits in one field.
        map["images"] = list.toJson()
        addCompositeDisposable(Http.httpMainService.submitFeedback(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<BaseCommonBean>() {
                    override fun onSuccess(t: BaseCommonBean) {
                        mView.submitSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                        mView.submitFailure(e.msg)
                    }

                }))
    }

    /**
     * 上传图片, 没有图片时直接回调成功
     */
    fun uploads(list: List<String>, listener: UpLoadPhotoUtil.OnUploadListListener) {
        // The listener is called synchronously here, so with no pictures the submit request starts
        // inside the click handler itself.
        if (list.isEmpty()) {
            listener.uploadSuccess(mutableListOf())
            return
        }
        // upLoadFile can return null, and in that case nothing is registered for disposal.
        UpLoadPhotoUtil.newInstance().setOnUploadListListener(listener).upLoadFile(list)?.let { addCompositeDisposable(it) }
    }
}
