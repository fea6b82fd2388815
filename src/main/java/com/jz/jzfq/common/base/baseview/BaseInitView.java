/*
 * Callback contract for a first data load: initSuccess gets the result, initFailure gets a
 * message.
 */
package com.jz.jzfq.common.base.baseview;

/**
 * 初始化数据的view
 */
public interface BaseInitView<T> {
    void initSuccess(T t);

    void initFailure(String msg);
}
