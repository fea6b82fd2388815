/*
 * Shows TestListBean entries in a vertical list on a white background, using a TestListAdapter
 * built on the view's list. The BaseRecylerViewImp methods only change that list, so update() must
 * be called after add, addAll or clean for the rows to change.
 */
package com.jz.jzfq.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jz.jzfq.R
import com.jz.jzfq.model.TestListBean
import com.jz.jzfq.ui.adapter.TestListAdapter
import com.jz.jzkjapp.common.base.imp.BaseRecylerViewImp

/**
 * 测试列表
 */
class TestListView : RecyclerView, BaseRecylerViewImp<TestListBean.ListBean> {


    lateinit var listAdapter: TestListAdapter
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Filled only through add and addAll, and it is the list the adapter is created on.
     */
    val list: MutableList<TestListBean.ListBean> = mutableListOf()


    constructor(context: Context) : super(context) {

        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        setBackgroundColor(resources.getColor(R.color.white))
        clipChildren = false
        // Rows are not clipped to the padding, so they can scroll through the padding area.
        clipToPadding = false
        overScrollMode = OVER_SCROLL_NEVER

        linearLayoutManager = LinearLayoutManager(context)
        //垂直排版
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        layoutManager = linearLayoutManager

        listAdapter = TestListAdapter(list)
        adapter = listAdapter
        //条目渐显动画
        listAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn)

        // Runs while the list is still empty, because both constructors call initView before any
        // add.
        listAdapter.notifyDataSetChanged()

    }


    override fun update() {
        // Redraws every row, because the list-editing methods report no finer change events.
        listAdapter.notifyDataSetChanged()
    }

    override fun add(bean: TestListBean.ListBean) {
        list.add(bean)
    }

    override fun addAll(beans: List<TestListBean.ListBean>) {
        list.addAll(beans)
    }

    override fun clean() {
        list.clear()
    }


}
