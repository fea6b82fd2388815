/*
 * Shows each catalog stage in item_catalog_main as a header with a cover, an unlock label and a
 * collapsible child list. Every bind builds a new CatalogChildListAdapter for the stage's
 * task_list and passes on isbuy. Clicks on three child views are turned into Callback.onClick with
 * the stage and task positions, so the owner can act on them.
 */
package com.jz.jzfq.ui.adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jz.jzfq.R
import com.jz.jzfq.model.CataLogBean
import com.melrenia.des.extension.load

/**
 * @Description: 目录主列表rvAdapter
 */
class CatalogMainListAdapter(
    data: MutableList<CataLogBean.StageListBean>
) :
    BaseQuickAdapter<CataLogBean.StageListBean, BaseViewHolder>(R.layout.item_catalog_main, data) {

    //是否买过
    var isbuy: Int = -1

    /**
     * groupPos is the stage position, childPos the task position inside it, and viewId the clicked
     * child view.
     */
    interface Callback {
        fun onClick(groupPos:Int, childPos:Int, viewId:Int)
    }

    /**
     * This must be assigned before any child view is clicked. Reading an unassigned lateinit
     * property throws.
     */
    lateinit var callback:Callback


    /**
     * 目录主列表Adapter
     *
     * @param helper 视图
     * @param item  数据
     */
    override fun convert(helper: BaseViewHolder, item: CataLogBean.StageListBean) {
        helper.setText(R.id.tv_item_title, item.stage_info.name)
        helper.getView<ImageView>(R.id.iv_item_num).load(item.stage_info.cover, 2)

        //解锁状态 0 未解锁，1 已解锁
        if (item.stage_info.is_readable == 1) {
            helper.setText(R.id.tv_item_status, "已解锁")
        } else {
            // A stage that is not readable shows its unlock_time followed by 解锁.
            helper.setText(R.id.tv_item_status, "${item.stage_info.unlock_time}解锁")
        }

        //未购买时隐藏解锁状态
        helper.setGone(R.id.tv_item_status, isbuy == 0)
        val iv_ischecked = helper.getView<ImageView>(R.id.iv_item_ischecked)

        // isCheck acts as the expanded flag. Expanded stages show the child list and hide the
        // divider, and collapsed ones do the opposite.
        helper.setGone(R.id.rlv_item_child, !item.isCheck)
        helper.setGone(R.id.v_item_line, item.isCheck)
        if (item.isCheck) {
            // The arrow is turned 180 degrees when expanded and back to 0 when collapsed.
            iv_ischecked.setRotation(180f)
        } else {
            iv_ischecked.setRotation(0f)
        }

        //子项目录Adapter
        val adapter = CatalogChildListAdapter(item.task_list)
        // The child adapter reads isbuy while binding, so it is set before the adapter is
        // attached.
        adapter.isbuy = isbuy

        val recyclerView = helper.getView<RecyclerView>(R.id.rlv_item_child)
        // The inner list does not scroll on its own inside the outer list.
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.adapter = adapter

        // Only these three ids are registered, so the listener below fires just for them.
        adapter.addChildClickViewIds(R.id.tv_item_homework, R.id.tv_item_try, R.id.lly_item_status)
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, childPos: Int) {
                when (view.id) {
                    R.id.lly_item_status,
                    R.id.tv_item_homework,
                    R.id.tv_item_try ->{
                        // The stage position is read when the click happens, not when the row is
                        // bound.
                        callback.onClick(helper.adapterPosition, childPos, view.id)
                    }

                }

            }
        })
    }
}
