/*
 * Binds StudyListBean items to rows of item_study, choosing what to show by product_type. Type 1
 * rows get a listen badge, an audio_time prefix, a label from the fractional learn_progress and a
 * cover loaded through loadBookCover. Type 5 rows get a course badge, a lesson count, a label
 * comparing learn_count with task_count and the thumb loaded through load.
 */
package com.jz.jzfq.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jz.jzfq.R
import com.jz.jzfq.extension.loadBookCover
import com.jz.jzfq.model.StudyListBean
import com.melrenia.des.extension.dpToPx
import com.melrenia.des.extension.load

class StudyListAdapter(data: MutableList<StudyListBean>) :
    BaseQuickAdapter<StudyListBean, BaseViewHolder>(R.layout.item_study, data) {


    override fun convert(helper: BaseViewHolder, item: StudyListBean) {

        val icon = helper.getView<ImageView>(R.id.iv_item_logo)

        helper.setText(R.id.tv_item_title, item.name)
        helper.setText(R.id.tv_item_name_and_type, item.desc)

        val type = helper.getView<ImageView>(R.id.iv_item_type)
        when (item.product_type) {
            1 -> {
                helper.setImageResource(R.id.iv_item_type, R.mipmap.icon_type_listen)
                // The listen icon gets 2.5dp of right padding, and the type 5 branch resets it to
                // 0, because recycled views keep whatever padding the previous binding left.
                type.setPadding(0, 0, 2.5f.dpToPx(), 0)

                // learn_progress is treated as a fraction: exactly 0.0 reads as not started,
                // exactly 1.0 as finished, and anything else is shown as a whole percentage.
                if (item.learn_progress == 0.0) {
                    // 未开始
                    helper.setText(R.id.tv_item_course_had_study, "未开始")
                    helper.setTextColor(R.id.tv_item_course_had_study, context.resources.getColor(R.color.color_FA912D))
                } else {
                    if (item.learn_progress == 1.0) { //学完
                        helper.setText(R.id.tv_item_course_had_study, "已听完")
                        helper.setTextColor(R.id.tv_item_course_had_study, context.resources.getColor(R.color.color_BBBBBB))
                    } else { //学习中
                        // A null learn_progress reaches this branch because it equals neither 0.0
                        // nor 1.0; the !! then throws and the catch shows 0%. For 0.456, 45.6
                        // truncates to 45, giving 45%.
                        try {
                            helper.setText(R.id.tv_item_course_had_study, "已听" + (item.learn_progress!! * 100).toInt() + "%")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            helper.setText(R.id.tv_item_course_had_study, "已听0%")
                        }
                        helper.setTextColor(R.id.tv_item_course_had_study, context.resources.getColor(R.color.color_FA912D))
                    }
                }

                // The separator is appended only when there is a duration, so an empty or null
                // audio_time leaves the field blank instead of showing a lone bar.
                if (!item.audio_time.isNullOrEmpty()) {
                    helper.setText(R.id.tv_item_course_count, item.audio_time + "｜")
                } else {
                    helper.setText(R.id.tv_item_course_count, "")
                }

                helper.setText(R.id.tv_item_type, "听书")
                icon.loadBookCover(item.cover)
            }
            5 -> {
                helper.setImageResource(R.id.iv_item_type, R.mipmap.icon_type_course)
                type.setPadding(0, 0, 0, 0)
                helper.setText(R.id.tv_item_course_count, item.task_count.toString() + "节课｜")

                if (item.learn_count == 0) {
                    // 未开始
                    helper.setText(R.id.tv_item_course_had_study, "未开始")
                    helper.setTextColor(R.id.tv_item_course_had_study, context.getResources().getColor(R.color.color_FA912D))
                } else {
                    // learn_count is compared with task_count converted to Int, so 3 of 3 lessons
                    // reads as finished while 2 of 3 shows 2/3.
                    if (item.learn_count.equals(item.task_count.toInt())) { //学完
                        helper.setText(R.id.tv_item_course_had_study, "已学完")
                        helper.setTextColor(R.id.tv_item_course_had_study, context.getResources().getColor(R.color.color_BBBBBB))
                    } else { //学习中
                        helper.setText(R.id.tv_item_course_had_study, "已学习" + item.learn_count.toString() + "/" + item.task_count.toString())
                        helper.setTextColor(R.id.tv_item_course_had_study, context.getResources().getColor(R.color.color_FA912D))
                    }
                }

                helper.setText(R.id.tv_item_type, "学习")
                icon.load(item.thumb, 2)

            }
        }
    }
}
