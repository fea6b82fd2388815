/*
 * Callbacks for catalog loading, inherited from BaseInitView, plus the three outcomes of
 * submitting an order.
 */
package com.jz.jzfq.ui.course.unpurchased

import com.jz.jzfq.common.base.baseview.BaseInitView
import com.jz.jzfq.model.CataLogBean
import com.jz.jzfq.model.PayParamsBean

interface UnPurchasedView : BaseInitView<CataLogBean> {
    fun submitOrderHadBuy()
    fun submitOrderSuccess(bean: PayParamsBean, payway: Int)
    fun submitOrderFailure(e: String)
}
