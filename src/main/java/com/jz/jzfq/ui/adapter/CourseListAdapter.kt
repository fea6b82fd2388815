/*
 * Shows each CourseListBean in item_course: cover, title, lesson count, price, learner count and
 * description. The is_buy flag chooses between the price and the bought tag plus the learn-now
 * label.
 */
package com.jz.jzfq.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jz.jzfq.R
import com.jz.jzfq.model.CourseListBean
import com.melrenia.des.extension.load

/**
 * 购买课程列表rvAdapter
 */
class CourseListAdapter(
    data: MutableList<CourseListBean>
) : BaseQuickAdapter<CourseListBean, BaseViewHolder>(R.layout.item_course, data) {

    /**
     * is_buy switches three views together. With 0 only the price shows; with 1 the bought tag and
     * learn-now label show and the price is hidden.
     */
    override fun convert(helper: BaseViewHolder, item: CourseListBean) {
        //课程图片
        helper.getView<ImageView>(R.id.iv_item_logo).load(item.cover)
        //课程标题
        helper.setText(R.id.tv_item_title, item.name)
        //课程总节数
        helper.setText(R.id.tv_item_course_count, item.task_count.toString() + "节课")
        //课程价格
        helper.setText(R.id.tv_item_price, "¥" + item.price)
        //课程已学习人数
        helper.setText(R.id.tv_item_study_count, item.read_count.toString() + "人学习")
        //发布人信息
        helper.setText(R.id.tv_item_username_and_type, item.desc)

        //是否买过课程 0 没有，1 已买过
        //已购买，置灰与显示已购买标签
        helper.setGone(R.id.iv_item_had_bought, item.is_buy == 0)
        //已购买，隐藏价格
        helper.setGone(R.id.tv_item_price, item.is_buy == 1)
        //未购买，隐藏立即学习
        helper.setGone(R.id.tv_item_goto_learn, item.is_buy == 0)

    }
}
