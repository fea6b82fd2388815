/*
 * Shows answer options for a test question, labelling each row with a letter and drawing its
 * selected and right-or-wrong state from the two fields below. Both fields are public vars read on
 * every bind, so rows reflect a new value only after they are re-bound.
 */
package com.jz.jzfq.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jz.jzfq.R

class TestListAnswerAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_test_answer, data) {

    var selected: Int = -1 //当前选中的
    var right: Int = -1 //正确答案的位置，-1 表示未判断对错

    override fun convert(helper: BaseViewHolder, item: String) {

        helper.setText(R.id.tv_item_title, getType(helper.adapterPosition) + item)
        helper.setGone(R.id.v_item_line, helper.adapterPosition == data.lastIndex)

        val paint = helper.getView<TextView>(R.id.tv_item_title).paint
        paint.isFakeBoldText = (helper.adapterPosition == selected) //选中字体加粗

        if (helper.adapterPosition == selected) {
            //选中
            helper.setImageResource(R.id.iv_item_ischecked,R.mipmap.icon_test_checked)
            helper.setBackgroundResource(R.id.lly_item_root,R.drawable.shape_fff0c3_2r)
            // The right-or-wrong mark appears only once right is set; while right is -1, the
            // mark's visibility stays as the layout or the last binding left it.
            if (right != -1) {
                helper.setGone(R.id.iv_item_isright, false)
            }
        } else {
            //未选中
            helper.setImageResource(R.id.iv_item_ischecked,R.mipmap.icon_test_normal)
            helper.setBackgroundResource(R.id.lly_item_root,R.drawable.shape_f8f8f8_2r)
            if (right != -1) {
                helper.setGone(R.id.iv_item_isright, true)
            }
        }

        if (right != -1) { //已判断对错
            if (helper.adapterPosition == right) {
                //正确
                helper.setImageResource(R.id.iv_item_isright, R.mipmap.icon_right)
            } else {
                //此项是错误
                helper.setImageResource(R.id.iv_item_isright, R.mipmap.icon_wrong)
            }
        }

    }

    /**
     * Builds the letters A to Z on each call and returns the one at position p with a dot, so 0
     * gives A. and 2 gives C.; any p outside 0 to 25 throws.
     */
    fun getType(p: Int): String {
        val list = mutableListOf<String>()
        for (a in 65..90) {
            list.add(a.toChar().toString())
        }
        return list[p] + "."
    }

}
