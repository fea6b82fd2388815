/*
 * Binds VideoDetailBean chapters to rows of item_video_chapter, showing a lock icon and a grey
 * title for entries whose can_listen is 0.
 */
package com.jz.jzfq.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jz.jzfq.R
import com.jz.jzfq.model.VideoDetailBean

class VideoChapterListAdapter(data: MutableList<VideoDetailBean>?) :
    BaseQuickAdapter<VideoDetailBean, BaseViewHolder>(R.layout.item_video_chapter, data) {


    override fun convert(helper: BaseViewHolder, item: VideoDetailBean) {
        helper.setText(R.id.tv_item_title, item.name)
        // The lock icon is visible only when can_listen is 0. For other rows isCheck picks the
        // highlight colour over the default, so the locked state wins even when an item is
        // checked.
        helper.setGone(R.id.iv_item_is_lock, item.can_listen != 0)
        if (item.can_listen == 0) {
            helper.setTextColor(R.id.tv_item_title, context.resources.getColor(R.color.color_BBBBBB))
        } else {
            if (item.isCheck) {
                helper.setTextColor(R.id.tv_item_title, context.resources.getColor(R.color.color_FA912D))
            } else {
                helper.setTextColor(R.id.tv_item_title, context.resources.getColor(R.color.zlib_666666))
            }
        }
    }
}
