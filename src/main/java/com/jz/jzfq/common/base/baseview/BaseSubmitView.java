/*
 * Callback contract for a submit action: submitSuccess gets the result, submitFailure gets a
 * message.
 */
package com.jz.jzfq.common.base.baseview;

/**
 * 提交数据的view
 */
public interface BaseSubmitView<T> {
    void submitSuccess(T t);

    void submitFailure(String msg);
}
