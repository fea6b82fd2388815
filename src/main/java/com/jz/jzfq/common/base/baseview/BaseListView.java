/*
 * Callback contract for a paged list, with separate calls for the first page, later pages, failure
 * and an empty result.
 */
package com.jz.jzfq.common.base.baseview;

/**
 * 分页列表的view
 */
public interface BaseListView<T> {
    void loadInitListSuccess(T t);

    void loadListMore(T t);

    void loadListFailure(String msg);

    void emptyList();
}
