/*
 * Shows ListenListBean items in whatever layout the caller passes. The cover, title, description,
 * duration, learner count and bought tag are filled in from each bean.
 */
package com.jz.jzfq.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jz.jzfq.R
import com.jz.jzfq.extension.loadBookCover
import com.jz.jzfq.model.ListenListBean

/**
 * @Description: 训练营---我的听力与听力分类rvAdapter
 */
class ListenListAdapter(data: MutableList<ListenListBean>, layout:Int) : BaseQuickAdapter<ListenListBean, BaseViewHolder>(layout, data) {

    /**
     * Any layout passed in must contain every id used here, because each bind looks them all up.
     */
    override fun convert(helper: BaseViewHolder, item: ListenListBean) {
        helper.getView<ImageView>(R.id.iv_item_logo).loadBookCover(item.cover)
        helper.setText(R.id.tv_item_title, item.name) //课程标题
        helper.setText(R.id.tv_item_content, item.desc) //内容
        helper.setText(R.id.tv_item_dur, item.audio_time) //专辑时长
        helper.setText(R.id.tv_item_had_study, item.read_count.toString() + "人学习") //学习人数展示格式处理
        // The bought tag is hidden only when is_buy is 0.
        helper.setGone(R.id.iv_item_had_learn, item.is_buy == 0)   //已购买，置灰与显示已购买标签
    }

}
