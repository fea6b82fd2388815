/*
 * Shows each CommonListBean of a bottom pop-up list in item_bottom_list. The checked entry gets a
 * bold title in color_FA912D and a visible check icon. Unchecked entries get plain zlib_333333
 * text and no icon.
 */
package com.jz.jzfq.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jz.jzfq.R
import com.jz.jzfq.model.CommonListBean

/**
 * @Description: 弹底窗口rvAdapter
 */
class BottomListAdapter(data: MutableList<CommonListBean>?) : BaseQuickAdapter<CommonListBean, BaseViewHolder>(R.layout.item_bottom_list, data) {

    /**
     * 选项展示，选中项加粗变色并显示勾选标记
     *
     * @param helper 视图
     * @param item  数据
     */
    override fun convert(helper: BaseViewHolder, item: CommonListBean) {
        helper.setText(R.id.tv_item_title, item.title)

        val textView = helper.getView<TextView>(R.id.tv_item_title)
        val tp = textView.paint
        // Bold is set both ways on every bind. Recycled holders keep their TextView paint, so
        // setting it only for checked items would leave stale bold text on later unchecked rows.
        tp.isFakeBoldText = item.isCheck

        if (item.isCheck){
            helper.setTextColor(R.id.tv_item_title, context.resources.getColor(R.color.color_FA912D))
        }else {
            helper.setTextColor(R.id.tv_item_title, context.resources.getColor(R.color.zlib_333333))
        }
        helper.setGone(R.id.iv_item_ischeck, !item.isCheck)
    }
}
