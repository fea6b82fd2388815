/*
 * Binds TagListBean items to rows of item_tag, showing only each tag's name in the title view.
 */
package com.jz.jzfq.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jz.jzfq.R
import com.jz.jzfq.model.TagListBean

class TagListAdapter(data: MutableList<TagListBean>) :
    BaseQuickAdapter<TagListBean, BaseViewHolder>(R.layout.item_tag, data) {


    override fun convert(helper: BaseViewHolder, item: TagListBean) {
        helper.setText(R.id.tv_item_title, item.name)
    }
}
