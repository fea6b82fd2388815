package com.jz.jzfq.ui.main.mine.order

import com.jz.jzfq.common.base.baseview.BaseListView
import com.jz.jzfq.model.OrderListBean

/**
 * Callbacks the order list presenter uses to deliver pages and failures.
 */
interface MyOrderListView : BaseListView<List<OrderListBean>>
