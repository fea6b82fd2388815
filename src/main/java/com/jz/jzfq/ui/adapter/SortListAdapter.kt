/*
 * Binds CommonListBean items to rows of item_sort, showing each title and showing the check icon
 * only on items whose isCheck flag is true.
 */
package com.jz.jzfq.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jz.jzfq.R
import com.jz.jzfq.model.CommonListBean

class SortListAdapter(data: MutableList<CommonListBean>) :
    BaseQuickAdapter<CommonListBean, BaseViewHolder>(R.layout.item_sort, data) {


    override fun convert(helper: BaseViewHolder, item: CommonListBean) {
        helper.setText(R.id.tv_item_title, item.title)
        helper.setGone(R.id.iv_item_ischeck, !item.isCheck)
    }
}
