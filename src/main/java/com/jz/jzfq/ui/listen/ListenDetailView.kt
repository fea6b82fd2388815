/*
 * Contract the detail screen implements. Detail-load and order callbacks come from the base view
 * interfaces, and the two recommendation callbacks are declared here.
 */
package com.jz.jzfq.ui.listen

import com.jz.jzfq.common.base.baseview.BaseInitView
import com.jz.jzfq.common.base.baseview.BaseSubmitView
import com.jz.jzfq.model.ListenDetailBean
import com.jz.jzfq.model.ListenRecommendListBean
import com.jz.jzfq.model.SubmitOrderBean

interface ListenDetailView:BaseInitView<ListenDetailBean>,BaseSubmitView<SubmitOrderBean> {
    fun loadRecommendSuccess(t: List<ListenRecommendListBean>)
    fun loadRecommendFailure(msg: String)
}
