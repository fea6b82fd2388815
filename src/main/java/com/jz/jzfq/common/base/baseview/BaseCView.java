/*
 * View contract with a single call for showing a short message.
 */
package com.jz.jzfq.common.base.baseview;

/**
 * 页面的公共view
 */
public interface BaseCView {
    void showToast(String msg);
}
