/*
 * Shows each OrderListBean in item_order as a transaction record. It fills in the title, time,
 * price, order number and a fixed paid status. The cover image is loaded differently depending on
 * product_type.
 */
package com.jz.jzfq.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jz.jzfq.R
import com.jz.jzfq.extension.loadBookCover
import com.jz.jzfq.model.OrderListBean
import com.melrenia.des.extension.load

/**
 * @Description: 交易记录rvAdapter
 */
class OrderListAdapter(data: MutableList<OrderListBean>) : BaseQuickAdapter<OrderListBean, BaseViewHolder>(R.layout.item_order, data) {

    override fun convert(helper: BaseViewHolder, item: OrderListBean) {
        helper.setText(R.id.tv_item_title, item.name)   //课程标题
        helper.setText(R.id.tv_item_date, item.order_time) //时间
        helper.setText(R.id.tv_item_price, "¥${item.price}") //课程价格
        helper.setText(R.id.tv_item_id, "订单号：${item.order_no}") //订单号
        // The status text is the same 已付款 for every record.
        helper.setText(R.id.tv_item_status, "已付款")//支付状态
        val iv_logo = helper.getView<ImageView>(R.id.iv_item_logo)  //课程图片
        //0 听力 1精品课
        if (item.product_type == 1) {
            // A product_type of 1 loads cover as a book cover. Any other value loads thumb through
            // load.
            iv_logo.loadBookCover(item.cover)
        } else {
            iv_logo.load(item.thumb)
        }

    }

}
