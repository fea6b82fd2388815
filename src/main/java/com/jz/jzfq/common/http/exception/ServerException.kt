package com.jz.jzfq.common.http.exception

/**
 * 后台返回的错误(code 不是成功)
 */
class ServerException(val code: Int, val msg: String) : RuntimeException(msg)
