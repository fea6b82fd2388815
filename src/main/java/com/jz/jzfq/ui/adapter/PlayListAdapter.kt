/*
 * Binds audio list entries to rows of item_play_list, showing each entry's name and audio_time and
 * marking the entry whose isCheck flag is set.
 */
package com.jz.jzfq.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jz.jzfq.R
import com.jz.jzfq.model.PlayDetailBean

class PlayListAdapter(data: MutableList<PlayDetailBean.AudioListBean>?) :
    BaseQuickAdapter<PlayDetailBean.AudioListBean, BaseViewHolder>(R.layout.item_play_list, data) {


    override fun convert(helper: BaseViewHolder, item: PlayDetailBean.AudioListBean) {
        helper.setText(R.id.tv_item_title, item.name)
        val paint = helper.getView<TextView>(R.id.tv_item_title).paint
        // The isCheck flag drives the bold text, the highlight colour and the check icon together,
        // so changing it and re-binding the row updates all three at once.
        paint.isFakeBoldText = item.isCheck
        if (item.isCheck) {
            helper.setTextColor(R.id.tv_item_title, context.resources.getColor(R.color.color_FA912D))
        } else {
            helper.setTextColor(R.id.tv_item_title, context.resources.getColor(R.color.zlib_333333))
        }
        helper.setGone(R.id.iv_item_ischeck, !item.isCheck)

        helper.setText(R.id.tv_item_dur, item.audio_time)
    }
}
