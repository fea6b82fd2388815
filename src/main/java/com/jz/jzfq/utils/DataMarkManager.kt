/*
 * Sends analytics events to the server without waiting for them. mark reports a view code with up
 * to two parameters, and recommendMark reports a click on a recommended slot. Results and errors
 * are both ignored.
 */
package com.jz.jzfq.utils

import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.model.BaseCommonBean

/**
 * 数据埋点：页面/入口浏览（api/log/view）与内部推荐点击（api/log/recommend）
 * 1400/1401/1402 底部tab，1403/1404/1405 首页入口，1406 课程详情，1407 书本详情，1408 播放页
 */
object DataMarkManager {

    /**
     * 浏览埋点
     * @param code 埋点编号
     * @param parm1 通常为 product_id
     * @param parm2 通常为 product_type
     */
    fun mark(code: Int, parm1: String = "", parm2: String = "") {
        // A new map is built per call, so separate marks share no state.
        val map = HashMap<String, Any>()
        map["code"] = code
        // Empty strings are left out of the request; for example, mark(1407, "12") sends only code
        // and parm1.
        if (parm1.isNotEmpty()) map["parm1"] = parm1
        if (parm2.isNotEmpty()) map["parm2"] = parm2
        Http.httpBaseService.dataMark(map)
            .compose(RxAsyncTransformer())
            .subscribeWith(object : CommonSubscriber<BaseCommonBean>() {
                override fun onSuccess(t: BaseCommonBean) {
                }

                override fun onError(e: ApiException) {
                }
            })
    }

    /**
     * 推荐位点击埋点
     */
    fun recommendMark(recommend_type: Any, recommend_id: Any, product_id: String = "", product_type: String = "") {
        val map = HashMap<String, Any>()
        // Type and id are sent as given, of any type; only the two product fields are optional.
        map["recommend_type"] = recommend_type
        map["recommend_id"] = recommend_id
        if (product_id.isNotEmpty()) map["product_id"] = product_id
        if (product_type.isNotEmpty()) map["product_type"] = product_type
        // Same fire-and-forget pattern as mark, sent to the recommend endpoint.
        Http.httpBaseService.recommendDataMark(map)
            .compose(RxAsyncTransformer())
            .subscribeWith(object : CommonSubscriber<BaseCommonBean>() {
                override fun onSuccess(t: BaseCommonBean) {
                }

                override fun onError(e: ApiException) {
                }
            })
    }
}
