/*
 * Sends the login screen's two network requests and reports results to LoginView. Each request
 * builds a parameter map, runs through RxAsyncTransformer, and adds its subscription to the
 * presenter's composite disposable; CommonSubscriber then routes the result to onSuccess or
 * onError.
 */
package com.jz.jzfq.ui.login

import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.config.RunEnvironmentConfig
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.AccountCancelBean
import com.jz.jzfq.model.UserMainInfoBean

class LoginPresenter (
        private val mView: LoginView
): BasePresenter(){
        /**
         * Sends the WeChat authorization code with the configured app id; success delivers the
         * user bean to submitSuccess, failure passes the API message to submitFailure, which the
         * activity toasts only when non-empty.
         */
        fun wxLogin(code: String) {
            val map = HashMap<String, Any>()
            map["code"] = code
            map["appid"] = RunEnvironmentConfig.wechatAppId
            addCompositeDisposable(
                    Http.httpUserService.loginByWechat(map)
                            .compose(RxAsyncTransformer())
                            .subscribeWith(object : CommonSubscriber<UserMainInfoBean>() {
                                override fun onSuccess(t: UserMainInfoBean) {
                                    mView.submitSuccess(t)
                                }

                                override fun onError(e: ApiException) {
                                    mView.submitFailure(e.msg)
                                }

                            })
            )
        }

    /**
     * Always sends type "2" as a string; only a successful response reaches the view, through
     * accountCancelInfoSuccess.
     */
    fun getCancelAccountContent() {
        val map = HashMap<String, Any>()
        map["type"] = "2"
        addCompositeDisposable(
                Http.httpUserService.getCancelAccountContent(map)
                        .compose(RxAsyncTransformer())
                        .subscribeWith(object : CommonSubscriber<AccountCancelBean>() {
                            override fun onSuccess(t: AccountCancelBean) {
                                mView.accountCancelInfoSuccess(t)
                            }

                            override fun onError(e: ApiException) {
                            }

                        })
        )
    }

}
