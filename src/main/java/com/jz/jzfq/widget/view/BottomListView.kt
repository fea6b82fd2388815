/*
 * A RecyclerView that owns a CommonListBean list and a BottomListAdapter created over it at
 * construction. add, addAll and clean change only the list, so the caller must call update
 * afterwards to redraw the rows.
 */
package com.jz.jzfq.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jz.jzfq.model.CommonListBean
import com.jz.jzfq.ui.adapter.BottomListAdapter

class BottomListView : RecyclerView {
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // Children may draw outside bounds and padding, the view takes no focus, nested scrolling
        // is off and no overscroll glow is shown.
        clipChildren = false
        clipToPadding = false
        isFocusable = false
        isNestedScrollingEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
        // The adapter holds this same list object, so the mutators below change what it displays.
        bottomListAdapter = BottomListAdapter(list)
        bottomListAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn)
        adapter = bottomListAdapter
    }

    lateinit var bottomListAdapter: BottomListAdapter
    val list = mutableListOf<CommonListBean>()

    /**
     * Full refresh; required after add, addAll or clean, which only touch the list.
     */
    fun update() {
        bottomListAdapter.notifyDataSetChanged()
    }

    fun add(bean: CommonListBean) {
        list.add(bean)
    }

    fun addAll(bean: List<CommonListBean>) {
        list.addAll(bean)
    }

    fun clean() {
        list.clear()
    }
}
