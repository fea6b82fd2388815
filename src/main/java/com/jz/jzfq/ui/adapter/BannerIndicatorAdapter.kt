/*
 * Draws one indicator item per banner entry, and convert activates only the row whose adapter
 * position equals curSelected, so callers must notify after changing that value.
 */
package com.jz.jzfq.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jz.jzfq.R

class BannerIndicatorAdapter(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_banner_indicator, data) {

    /**
     * Index of the highlighted dot; 0 highlights the first, and a value outside the list
     * highlights none.
     */
    var curSelected = 0

    override fun convert(helper: BaseViewHolder, item: String) {
        val itemLogo = helper.getView<ImageView>(R.id.iv_item_logo)
        itemLogo.isActivated = curSelected == helper.adapterPosition
    }
}
