/*
 * Binds each recommended book bean to one item_listen_recommend_list row, loading its cover into
 * the image and its name and description into the two text views.
 */
package com.jz.jzfq.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jz.jzfq.R
import com.jz.jzfq.extension.loadBookCover
import com.jz.jzfq.model.ListenRecommendListBean

/**
 * 书本详情页 “猜你喜欢” 推荐书本
 */
class ListenRecommendListAdapter(data: MutableList<ListenRecommendListBean>) :
    BaseQuickAdapter<ListenRecommendListBean, BaseViewHolder>(R.layout.item_listen_recommend_list, data) {

    /**
     * Called for each row that becomes visible, so every field of a recycled view is overwritten;
     * nothing is kept between binds.
     */
    override fun convert(helper: BaseViewHolder, item: ListenRecommendListBean) {
        helper.getView<ImageView>(R.id.iv_item_logo).loadBookCover(item.cover)
        helper.setText(R.id.tv_item_title, item.name)
        helper.setText(R.id.tv_item_content, item.desc)
    }
}
