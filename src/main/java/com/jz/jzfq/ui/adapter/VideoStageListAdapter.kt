/*
 * Binds VideoDetailBean entries to rows of item_video_task with a title, a cover image, and a
 * title colour and icon chosen from isCheck and can_listen.
 */
package com.jz.jzfq.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jz.jzfq.R
import com.jz.jzfq.model.VideoDetailBean
import com.melrenia.des.extension.load

class VideoStageListAdapter(data: MutableList<VideoDetailBean>?) :
    BaseQuickAdapter<VideoDetailBean, BaseViewHolder>(R.layout.item_video_task, data) {


    override fun convert(helper: BaseViewHolder, item: VideoDetailBean) {
        helper.setText(R.id.tv_item_title, item.name)
        // Order matters: a checked entry is highlighted even if can_listen is not 1, a listenable
        // entry gets the default colour, and only the remaining entries show iv_item_type with a
        // grey title.
        if (item.isCheck) {
            helper.setTextColor(R.id.tv_item_title, context.resources.getColor(R.color.color_FA912D))
            helper.setGone(R.id.iv_item_type, true)
        } else if (item.can_listen == 1) {
            helper.setTextColor(R.id.tv_item_title, context.resources.getColor(R.color.zlib_333333))
            helper.setGone(R.id.iv_item_type, true)
        } else {
            helper.setTextColor(R.id.tv_item_title, context.resources.getColor(R.color.color_999999))
            helper.setGone(R.id.iv_item_type, false)
        }
        helper.getView<ImageView>(R.id.iv_item_logo).load(item.cover, 5)
    }
}
