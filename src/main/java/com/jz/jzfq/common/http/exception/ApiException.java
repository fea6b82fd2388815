/*
 * Wraps a cause with an error code. The constructor leaves msg null, so whoever builds the
 * exception must fill msg in.
 */
package com.jz.jzfq.common.http.exception;

/**
 * 请求出错后交给页面的异常: code 错误码, msg 给用户看的提示
 */
public class ApiException extends Exception {
    public int code;
    public String msg;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }
}
