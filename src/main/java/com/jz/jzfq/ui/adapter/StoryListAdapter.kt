/*
 * Binds StoryListBean items to rows of item_story: banner image, title, creation time, a formatted
 * read count, and a like checkbox whose state comes from is_like.
 */
package com.jz.jzfq.ui.adapter

import android.widget.CheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jz.jzfq.R
import com.jz.jzfq.model.StoryListBean
import com.melrenia.des.extension.formatNum
import com.melrenia.des.extension.load

class StoryListAdapter(data: MutableList<StoryListBean>) :
    BaseQuickAdapter<StoryListBean, BaseViewHolder>(R.layout.item_story, data) {


    override fun convert(helper: BaseViewHolder, item: StoryListBean) {

        helper.getView<ImageView>(R.id.iv_item_logo).load(item.banner, 2)
        helper.setText(R.id.tv_item_title, item.title)
        helper.setText(R.id.tv_item_date, item.create_time)

        helper.setText(R.id.tv_item_read_count, item.read_count.formatNum())

        val cb = helper.getView<CheckBox>(R.id.cb_item_like_count)
        cb.isChecked = item.is_like == 1
        // The checkbox is enabled only while is_like is 0, so an item already liked (1) shows as
        // checked and cannot be toggled again from the row.
        cb.isEnabled = item.is_like == 0
        cb.text = item.like_count.formatNum()

    }
}
