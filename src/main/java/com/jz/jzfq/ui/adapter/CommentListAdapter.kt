/*
 * Binds each CommentListBean to an item_comment row: the avatar, name and text, a relative time
 * built from the timestamp, and a like box showing the count.
 */
package com.jz.jzfq.ui.adapter

import android.widget.CheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jz.jzfq.R
import com.jz.jzfq.extension.loadAvatar
import com.jz.jzfq.model.CommentListBean
import com.jz.jzfq.utils.TimeFormatUtil
import java.util.Date

/**
 * 笔记详情的回复列表
 */
class CommentListAdapter(data: MutableList<CommentListBean>) :
    BaseQuickAdapter<CommentListBean, BaseViewHolder>(R.layout.item_comment, data) {

    override fun convert(helper: BaseViewHolder, item: CommentListBean) {
        helper.getView<ImageView>(R.id.iv_item_logo).loadAvatar(item.avatarurl)
        helper.setText(R.id.tv_item_username, item.nickname)
        helper.setText(R.id.tv_item_content, item.detail)
        // Date takes milliseconds, so item.timestamp is read as milliseconds since the epoch.
        helper.setText(R.id.tv_item_date, TimeFormatUtil.getInterval(Date(item.timestamp)))

        //点赞：已点赞的不能再点
        val cb = helper.getView<CheckBox>(R.id.cb_item_like)
        // Both checked and enabled are set on every bind because rows are reused. is_like 1 gives
        // a checked, disabled box, 0 gives unchecked and enabled, and any other value gives
        // unchecked and disabled. Nothing here writes back to item.
        cb.isChecked = item.is_like == 1
        cb.isEnabled = item.is_like == 0
        cb.text = item.likes.toString()
    }
}
