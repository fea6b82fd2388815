/*
 * Requests update and user info from the server, sending the app's version name and version code,
 * and hands the parsed result or the error message to its MainView. The request passes through
 * RxAsyncTransformer, and its disposable is added to the base presenter's composite.
 */
package com.jz.jzfq.ui.main

import com.jz.jzfq.common.TApplication
import com.jz.jzfq.common.base.basepresenter.BasePresenter
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.UserMainInfoBean
import com.melrenia.des.utils.SystemUtil

class MainPresenter(private val mView: MainView) : BasePresenter() {
    fun getUpdateInfo() {

        var tempMap = HashMap<String, Any>()
        tempMap["appversion"] = SystemUtil.getAppVersionInfo(TApplication.getInstance()).versionName
        tempMap["appversioncode"] = SystemUtil.getAppVersionInfo(TApplication.getInstance()).versionCode
        // Each call makes a new request; MainActivity calls this on every resume.
        addCompositeDisposable(Http.httpBaseService.getUpdateInfo(tempMap)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<UserMainInfoBean>() {
                    override fun onSuccess(t: UserMainInfoBean) {
                        mView.submitSuccess(t)
                    }

                    override fun onError(e: ApiException) {
                        mView.submitFailure(e.msg)
                    }
                }))
    }

}
