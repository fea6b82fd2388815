/*
 * Binds each string of the banner list to the ImageView in item_banner through the load extension;
 * the list passed in stays the adapter's backing data, so callers mutate it and notify.
 */
package com.jz.jzfq.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jz.jzfq.R
import com.melrenia.des.extension.load

class BannerAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_banner, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        val itemLogo = helper.getView<ImageView>(R.id.iv_item_logo)
        itemLogo.load(item)
    }
}
