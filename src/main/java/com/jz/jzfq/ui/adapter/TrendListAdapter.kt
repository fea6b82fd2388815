/*
 * Binds TrendListBean items to rows of item_trend: avatar, nickname, detail, a relative time from
 * timestamp, comment count, a like checkbox driven by is_like, and a VIP badge.
 */
package com.jz.jzfq.ui.adapter

import android.widget.CheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jz.jzfq.R
import com.jz.jzfq.extension.loadAvatar
import com.jz.jzfq.model.TrendListBean
import com.jz.jzfq.utils.TimeFormatUtil
import java.util.Date

class TrendListAdapter(data: MutableList<TrendListBean>) :
    BaseQuickAdapter<TrendListBean, BaseViewHolder>(R.layout.item_trend, data) {


    override fun convert(helper: BaseViewHolder, item: TrendListBean) {


        helper.getView<ImageView>(R.id.iv_item_logo).loadAvatar(item.avatarurl)
        helper.setText(R.id.tv_item_username, item.nickname)
        helper.setText(R.id.tv_item_content, item.detail)

        // timestamp goes straight into Date, which takes milliseconds since the epoch, and
        // TimeFormatUtil.getInterval turns that date into the shown text.
        helper.setText(R.id.tv_item_date, TimeFormatUtil.getInterval(Date(item.timestamp)))
        helper.setText(R.id.tv_item_eva, item.comments.toString())


        val cb = helper.getView<CheckBox>(R.id.cb_item_like)
        cb.isChecked = item.is_like == 1
        cb.isEnabled = item.is_like == 0
        cb.text = item.likes.toString()
        // The badge is hidden for every is_fin_vip value except 1.
        helper.setGone(R.id.iv_item_isvip, item.is_fin_vip != 1)
    }

}
