/*
 * Callbacks for the category request: one receives the loaded category list, the other an error
 * message.
 */
package com.jz.jzfq.ui.main.recommend.listenlist

import com.jz.jzfq.model.ListenTypeListBean

/**
 * 每日听书
 * */
interface ListenMainListView {
    fun initTypesSuccess(types: List<ListenTypeListBean>)
    fun initTypesFailure(msg: String)
}
