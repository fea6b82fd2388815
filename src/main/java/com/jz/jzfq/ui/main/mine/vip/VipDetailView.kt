/*
 * Callbacks the VIP detail presenter reports to: the detail load through the base init view, plus
 * order outcomes.
 */
package com.jz.jzfq.ui.main.mine.vip

import com.jz.jzfq.common.base.baseview.BaseInitView
import com.jz.jzfq.model.PayParamsBean
import com.jz.jzfq.model.VipDetailBean

public interface VipDetailView : BaseInitView<VipDetailBean> {

    fun submitOrderFailure(e: String)

    fun submitOrderSuccess(bean: PayParamsBean, payway: Int)

    fun submitOrderHadBuy()
}
