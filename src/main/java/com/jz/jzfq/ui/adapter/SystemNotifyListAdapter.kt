/*
 * Binds NotifyListBean items to rows of item_system_notify: a shortened nickname, an action title
 * chosen by type, time, detail, avatar, and reduced opacity for read rows.
 */
package com.jz.jzfq.ui.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jz.jzfq.R
import com.jz.jzfq.extension.loadAvatar
import com.jz.jzfq.model.NotifyListBean

class SystemNotifyListAdapter(data: MutableList<NotifyListBean>) :
    BaseQuickAdapter<NotifyListBean, BaseViewHolder>(R.layout.item_system_notify, data) {

    override fun convert(helper: BaseViewHolder, item: NotifyListBean) {

        // Names longer than four characters keep their first four plus an ellipsis, because the
        // range 0..3 is inclusive; a six-character name becomes four characters followed by ...
        if (item.nickname.length > 4) {
            helper.setText(R.id.tv_item_name, item.nickname.substring(0..3) + "...")
        } else {
            helper.setText(R.id.tv_item_name, item.nickname)
        }

        // Only types 1 and 2 set the title, so any other type keeps the text the recycled view
        // held before.
        when (item.type) {
            1 -> helper.setText(R.id.tv_item_title, "点评了你的评论")
            2 -> helper.setText(R.id.tv_item_title, "喜欢了你的评论")
        }

        helper.setText(R.id.tv_item_date, item.time)
        helper.setText(R.id.tv_item_content, item.detail)

        helper.getView<ImageView>(R.id.iv_item_logo).loadAvatar(item.avatarurl)

        val lly = helper.getView<LinearLayout>(R.id.lly_item_root)

        if (item.is_read == 1) {
            lly.alpha = 0.6f
        } else {
            lly.alpha = 1f
        }
    }
}
