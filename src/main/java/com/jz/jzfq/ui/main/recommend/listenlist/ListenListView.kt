package com.jz.jzfq.ui.main.recommend.listenlist

import com.jz.jzfq.common.base.baseview.BaseListView
import com.jz.jzfq.model.ListenListBean

/**
 * 每日听书列表
 * */

interface ListenListView : BaseListView<List<ListenListBean>> {
}
