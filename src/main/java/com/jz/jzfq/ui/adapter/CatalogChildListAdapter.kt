/*
 * Shows one catalog stage's tasks in item_catalog_child, styled by the purchase flag isbuy that
 * the parent adapter sets. Each bind first resets views that recycled holders may still carry. It
 * then applies the bought (1) or not-bought (0) styling. After that, a homework branch (task_type
 * "12", judged further by live_status, isbuy and is_readable) or a video branch takes over. The
 * content line is collected in a StringBuilder and written once at the end. The default isbuy of
 * -1 matches neither purchase case, so only the resets and the task-type section apply.
 */
package com.jz.jzfq.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jz.jzfq.R
import com.jz.jzfq.model.CataLogBean

/**
 * @Description: 目录列表子项rvAdapter
 */
class CatalogChildListAdapter(data: MutableList<CataLogBean.StageListBean.TaskListBean>) :
    BaseQuickAdapter<CataLogBean.StageListBean.TaskListBean, BaseViewHolder>(R.layout.item_catalog_child, data) {

    //是否买过
    var isbuy: Int = -1

    /**
     * 目录列表子项Adapter展示
     *
     * @param helper 视图
     * @param item  数据
     */
    override fun convert(helper: BaseViewHolder, item: CataLogBean.StageListBean.TaskListBean) {
        helper.setText(R.id.tv_item_title, item.name)

        // Pieces are appended in bind order and written to tv_item_content only at the last step.
        val sb = StringBuilder()

        //是否买过 0=未购买 1=已购买
        helper.setGone(R.id.iv_item_isfinish, isbuy == 0)
        // These are the defaults before branching. With isbuy 0, the finish icon is hidden and the
        // try label shown; with 1 it is the reverse. The status block always starts hidden and
        // only the bought branch can show it again.
        helper.setGone(R.id.tv_item_try, isbuy == 1)
        helper.setGone(R.id.lly_item_status, true)

        // Only the last row loses its divider. For example, with 5 tasks the row at
        // adapterPosition 4 has no line.
        helper.setGone(R.id.v_item_line, helper.adapterPosition == data.lastIndex)


        //最近学习标记默认不显示
        helper.setGone(R.id.tv_item_last_study, true)
        // This resets the icon because a recycled holder may still show the checked image from an
        // is_learn row.
        helper.setImageResource(R.id.iv_item_isfinish, R.mipmap.icon_checker_nor)

        when (isbuy) {
            0 -> {
                // A free task in an unbought list looks readable: no lock icon, and the try label
                // shown.
                if (item.is_free == 1){//免费试听
                    helper.setTextColor(R.id.tv_item_title, context.resources.getColor(R.color.zlib_333333))
                    helper.setTextColor(R.id.tv_item_content, context.resources.getColor(R.color.color_BBBBBB))
                    helper.setGone(R.id.iv_item_islock, true)
                    helper.setGone(R.id.tv_item_try, false)
                }else{//锁定
                    helper.setTextColor(R.id.tv_item_title, context.resources.getColor(R.color.color_999999))
                    helper.setTextColor(R.id.tv_item_content, context.resources.getColor(R.color.color_BBBBBB))
                    helper.setGone(R.id.iv_item_islock, false)
                    helper.setGone(R.id.tv_item_try, true)
                }
            }

            1 -> {
                val tv_status = helper.getView<TextView>(R.id.tv_item_status)
                val title = helper.getView<TextView>(R.id.tv_item_title)

                //需要解锁时间的元素
                helper.setGone(R.id.iv_item_islock, item.is_readable == 1)
                // In a bought list, readable tasks hide the lock and show the status block.
                // Unreadable ones show the lock and keep the status block hidden.
                helper.setGone(R.id.lly_item_status, item.is_readable == 0)

                //内容文字默认灰色
                helper.setTextColor(R.id.tv_item_content, context.resources.getColor(R.color.color_BBBBBB))
                if (item.is_readable == 1) {
                    helper.setTextColor(R.id.tv_item_title, context.resources.getColor(R.color.zlib_333333))
                    helper.setTextColor(R.id.tv_item_status, context.resources.getColor(R.color.white))

                    val tp = title.paint
                    // Bold is cleared first so only the recent-learn case below turns it on, even
                    // for reused holders.
                    tp.isFakeBoldText = false

                    //已完成
                    if (item.is_learn == 1) {
                        helper.setTextColor(R.id.tv_item_title, context.resources.getColor(R.color.black))
                        helper.setImageResource(R.id.iv_item_isfinish, R.mipmap.icon_checker_checked)
                        helper.setText(R.id.tv_item_status, "复习")
                        // Finished tasks get the black title, checked icon, 复习 text and finished
                        // drawable, whatever is_recent_learn says.
                        tv_status.setCompoundDrawablesWithIntrinsicBounds(context.resources.getDrawable(R.mipmap.icon_finished), null, null, null)
                    } else {
                        helper.setText(R.id.tv_item_status, "学习")
                        helper.setTextColor(R.id.tv_item_status, context.resources.getColor(R.color.white))
                        tv_status.setCompoundDrawablesWithIntrinsicBounds(context.resources.getDrawable(R.mipmap.icon_try_w), null, null, null)

                        //最近学习加粗与变色
                        if (item.is_recent_learn == 1) {
                            val tp = title.paint
                            tp.isFakeBoldText = true
                            helper.setTextColor(R.id.tv_item_title, context.resources.getColor(R.color.color_FA912D))

                            //最近学习标签
                            helper.setGone(R.id.tv_item_last_study, false)
                            // The tag is a separate view. The content text then begins with " | ",
                            // so the tag is followed by a separator.
                            sb.append(" | ")
                        } else {
                            helper.setTextColor(R.id.tv_item_title, context.resources.getColor(R.color.zlib_333333))
                        }
                    }
                } else {//未到解锁时间
                    helper.setTextColor(R.id.tv_item_title, context.resources.getColor(R.color.color_999999))
                }
            }
        }

        // Homework tasks show the homework title row only when work_title has text.
        if (item.task_type == "12") {//作业
            helper.setGone(R.id.ll_item_homework_title_layout, item.work_title.isNullOrEmpty())
            helper.setText(R.id.tv_item_homework_title, item.work_title)

            val tv_status = helper.getView<TextView>(R.id.tv_item_status)

            //设置直播状态 直播状态 1：未开播，2：直播中，3：直播结束，4：已回放
            when (item.live_status) {
                "1" -> {//1：未开播,没有学习
                    tv_status.setCompoundDrawablesWithIntrinsicBounds(context.resources.getDrawable(R.mipmap.icon_try_w), null, null, null)
                    tv_status.text = "学习"
                }
                "2" -> {//2：直播中
                    tv_status.setCompoundDrawablesWithIntrinsicBounds(context.resources.getDrawable(R.mipmap.icon_live_ing), null, null, null)
                    tv_status.text = "直播中"
                }
                "4" -> {//4：已回放
                    tv_status.setCompoundDrawablesWithIntrinsicBounds(context.resources.getDrawable(R.mipmap.icon_try_w), null, null, null)
                    tv_status.text = "回放"
                }

                else -> {
                    // Any other live_status, including "3" and "5", hides the status block. The
                    // checks below may still show tv_item_homework.
                    helper.setGone(R.id.lly_item_status, true)
                }
            }

            //如果有work_title 代表作业，否则代表视频
            if (!item.work_title.isNullOrEmpty()) {
                //优先判断3:已结束 5:已过期
                if ("3" == item.live_status) {
                    // The order matters: ended (3) and expired (5) win over everything, then
                    // not-yet-live (1), then an unbought list, and last readability. For example,
                    // live_status "3" in a bought, readable list still shows the grey 已结束 label.
                    homeworkFinishStatus(helper, "已结束")
                } else if ("5" == item.live_status) {
                    homeworkFinishStatus(helper, "已过期")
                } else if ("1" == item.live_status) {//1：未开播 不能作答与查看
                    helper.setGone(R.id.lly_item_status, true)
                    helper.setGone(R.id.tv_item_try, true)
                    // 未开播 uses the active orange style rather than the grey one from
                    // homeworkFinishStatus.
                    helper.setGone(R.id.tv_item_homework, false)
                    helper.setTextColor(R.id.tv_item_homework, context.resources.getColor(R.color.color_FF5500))
                    helper.setBackgroundResource(R.id.tv_item_homework, R.drawable.shape_fff0c3_22r)
                    helper.setText(R.id.tv_item_homework, "未开播")
                } else if (isbuy == 0) {//未购买 不能作答与查看
                    homeworkFinishStatus(helper, "未解锁")
                    // A locked homework row shows the 未解锁 label in place of the lock icon.
                    helper.setGone(R.id.iv_item_islock, true)
                } else{
                    if (item.is_readable == 1) {//可以作答与查看
                        helper.setGone(R.id.tv_item_homework, false)
                        helper.setTextColor(R.id.tv_item_homework, context.resources.getColor(R.color.color_FF5500))
                        helper.setBackgroundResource(R.id.tv_item_homework, R.drawable.shape_fff0c3_22r)
                        // An is_work of "1" switches the label from writing to viewing the
                        // homework.
                        helper.setText(R.id.tv_item_homework, if ("1" == item.is_work) "查看作业" else "写作业")
                    }else{
                        homeworkFinishStatus(helper, "未解锁")
                        helper.setGone(R.id.iv_item_islock, true)
                    }
                }
            } else {
                // Without work_title the homework label is hidden, and the live-status block set
                // above stays as it is.
                helper.setGone(R.id.tv_item_homework, true)
            }

            // For example, read_count 12 with no expired_date gives "12人学过". A non-empty
            // expired_date adds a full-width bar and that value followed by 前看.
            sb.append(item.read_count.toString() + "人学过")
            if (!item.expired_date.isNullOrEmpty()) {
                sb.append("｜${item.expired_date}前看")
            }
        } else {//视频
            // Both homework views are hidden so a recycled homework holder shows nothing stale.
            helper.setGone(R.id.ll_item_homework_title_layout, true)
            helper.setGone(R.id.tv_item_homework, true)

            if (!item.audio_time.isNullOrEmpty()) {
                // For example, audio_time "05:30" and read_count 8 give "05:30｜8人学过".
                sb.append(item.audio_time + "｜")
            }
            sb.append(item.read_count.toString() + "人学过")
        }

        helper.setText(R.id.tv_item_content, sb.toString())
    }

    /**
     * 作答或者查看元素显示
     *
     * @param status  文本
     */
    private fun homeworkFinishStatus(helper: BaseViewHolder, status: String) {
        // This shared grey style hides the status block and try label and shows tv_item_homework
        // with grey text on the ededed background. It is used for 已结束, 已过期 and both 未解锁 cases.
        helper.setGone(R.id.lly_item_status, true)
        helper.setGone(R.id.tv_item_try, true)
        helper.setGone(R.id.tv_item_homework, false)
        helper.setTextColor(R.id.tv_item_homework, context.resources.getColor(R.color.color_999999))
        helper.setBackgroundResource(R.id.tv_item_homework, R.drawable.shape_ededed_22r)
        helper.setText(R.id.tv_item_homework, status)
    }

}
