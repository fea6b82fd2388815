/*
 * Wraps the two user-service calls behind the activity. Each call builds a string-keyed argument
 * map and runs it through RxAsyncTransformer. It then hands the subscription to BasePresenter
 * through addCompositeDisposable. Finally it forwards either success or the ApiException message
 * to the view.
 */
package com.jz.jzfq.ui.login.bindtel

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.BaseCommonBean

class BindTelPresenter(private val mView: BindTelView) : BasePresenter() {
    fun sendSms(tel: String) {
        val arg = hashMapOf<String,Any>()
        arg["phone"] = tel
        addCompositeDisposable(Http.httpUserService.sendSms(arg)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<BaseCommonBean>() {
                    override fun onSuccess(t: BaseCommonBean) {
                        mView.sendSmsSuccess()
                    }

                    override fun onError(e: ApiException) {
                        mView.sendSmsFailure(e.msg)
                    }
                }))
    }

    fun bindTel(tel: String, code: String) {
        val arg = hashMapOf<String, Any>()
        arg["code"] = code
        arg["phone"] = tel
        addCompositeDisposable(Http.httpUserService.bindTel(arg)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<BaseCommonBean>() {
                    override fun onSuccess(t: BaseCommonBean) {
                        // Passes back the tel this method was called with, not anything from the
                        // response, so the view stores the submitted number.
                        mView.submitSuccess(tel)
                    }

                    override fun onError(e: ApiException) {
                        mView.submitFailure(e.msg)
                    }
                }))
    }

}
