/*
 * Lays out TagListBean tags in wrapping rows using a Flexbox layout manager and a TagListAdapter
 * built on the view's list. add, addAll and clean from BaseRecylerViewImp only edit that list, and
 * update() must follow for the tags to redraw.
 */
package com.jz.jzfq.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.jz.jzfq.model.TagListBean
import com.jz.jzfq.ui.adapter.TagListAdapter
import com.jz.jzkjapp.common.base.imp.BaseRecylerViewImp

/**
 * 标签数据
 * */
class TagListView : RecyclerView, BaseRecylerViewImp<TagListBean> {

    lateinit var tagListAdapter: TagListAdapter
    /**
     * Declaration initializers run before the constructor bodies, so this list exists when
     * initView gives it to the adapter.
     */
    val list: MutableList<TagListBean> = mutableListOf()


    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        clipChildren = false
        clipToPadding = false
        // Nested scrolling and focus are off so the tags take neither scrolling nor focus from a
        // parent.
        isNestedScrollingEnabled = false
        isFocusable = false
        overScrollMode = OVER_SCROLL_NEVER
        //主轴为水平方向，起点在左端
        val manager = FlexboxLayoutManager(context, FlexDirection.ROW)
        //交叉轴起点对齐
        manager.alignItems = AlignItems.FLEX_START
        //设置布局管理器
        layoutManager = manager

        tagListAdapter = TagListAdapter(list)
        adapter = tagListAdapter

        // Items fade in when they first appear.
        tagListAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn)
    }


    override fun update() {
        // Redraws every tag, because the list-editing methods report no finer change events.
        tagListAdapter.notifyDataSetChanged()
    }

    override fun add(bean: TagListBean) {
        list.add(bean)
    }

    override fun addAll(beans: List<TagListBean>) {
        list.addAll(beans)
    }

    override fun clean() {
        list.clear()
    }


}
