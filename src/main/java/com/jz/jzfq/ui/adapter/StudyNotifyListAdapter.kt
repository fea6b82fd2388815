/*
 * Binds NotifyListBean items to rows of item_study_notify, showing name, time and detail and
 * dimming the rows already read.
 */
package com.jz.jzfq.ui.adapter

import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jz.jzfq.R
import com.jz.jzfq.model.NotifyListBean

class StudyNotifyListAdapter(data: MutableList<NotifyListBean>) :
    BaseQuickAdapter<NotifyListBean, BaseViewHolder>(R.layout.item_study_notify, data) {


    override fun convert(helper: BaseViewHolder, item: NotifyListBean) {
        helper.setText(R.id.tv_item_title, item.name)

        helper.setText(R.id.tv_item_date, item.time)

        helper.setText(R.id.tv_item_content, item.detail)

        val lly = helper.getView<LinearLayout>(R.id.lly_item_root)

        // Alpha is set in both branches so that a recycled row dimmed for a read item returns to
        // full opacity for an unread one; only is_read 1 dims.
        if (item.is_read == 1) {
            lly.alpha = 0.6f
        } else {
            lly.alpha = 1f
        }
    }
}
