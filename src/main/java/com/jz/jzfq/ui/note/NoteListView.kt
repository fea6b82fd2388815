/*
 * Lists the callbacks NoteListPresenter reports to: list loading and submit callbacks come from
 * the two base views, and the hot-list pair is added here.
 */
package com.jz.jzfq.ui.note

import com.jz.jzfq.common.base.baseview.BaseListView
import com.jz.jzfq.common.base.baseview.BaseSubmitView
import com.jz.jzfq.model.TrendAllListBean
import com.jz.jzfq.model.TrendListBean

interface NoteListView : BaseSubmitView<TrendListBean>,BaseListView<TrendAllListBean> {
    fun initHotSuccess(data: List<TrendListBean>)
    fun initHotFailure(msg: String)
}
