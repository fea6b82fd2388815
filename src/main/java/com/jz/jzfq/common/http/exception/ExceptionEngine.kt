/*
 * Turns any Throwable into an ApiException for subscribers, with code 1001 by default; the
 * server's code is kept only for 1003 and 1014.
 */
package com.jz.jzfq.common.http.exception

object ExceptionEngine {


    fun handleException(e: Throwable): ApiException {
        if (e is ServerException) {
            val ex = ApiException(e, 1001)
            // Any other server code keeps the server's message but still reports 1001.
            when (e.code) {
                1003 -> {
                    ex.msg = "请重新登陆~"
                    ex.code = e.code
                }
                1014 -> {
                    ex.msg = ""
                    ex.code = e.code
                }
                else -> {
                    ex.msg = e.msg
                }
            }
            return ex
        } else {
            val ex = ApiException(e, 1001)
            ex.msg = "访问出错,请重试~"
            return ex
        }
    }
}
