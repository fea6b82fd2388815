/*
 * Generic response envelope that pairs a status code and a message with a typed payload.
 */
package com.jz.jzfq.model;

/**
 * 接口返回的外层: {"code":200,"msg":"success","data":...}
 */
public class BaseResult<T> {
    /**
     * CommonTransformer compares code against this value to decide whether to emit data or raise
     * ServerException.
     */
    public static final int CODE_SUCCESS = 200;

    private int code;
    private String msg;
    /**
     * May be null even when code is 200; CommonTransformer treats that case as a failure.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
