/*
 * A vertical book list that owns its data: callers change it through add, addAll or clean, then
 * call update. A click opens the common detail screen for the book's product id and type. The
 * click handler casts the context to Activity, so the view must be created in an activity.
 */
package com.jz.jzfq.widget.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jz.jzfq.R
import com.jz.jzfq.extension.startCommonDetailAct
import com.jz.jzfq.model.ListenListBean
import com.jz.jzfq.ui.adapter.ListenListAdapter

/**
 * 听书列表（每日听书分类 rlv_listen_list；首页推荐书本 rlv_recommend_listen，setRecommend(true)）
 * 点击进入书本详情
 */
class ListenListView : RecyclerView {

    /**
     * Created in initView during construction, so it is ready before any caller uses it.
     */
    lateinit var listenListAdapter: ListenListAdapter
    val list: MutableList<ListenListBean> = mutableListOf()
    //是否是首页推荐位（书本数据没有推荐位字段，不上报推荐埋点）
    private var isRecommend = false

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        clipChildren = false
        clipToPadding = false
        overScrollMode = OVER_SCROLL_NEVER
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        layoutManager = linearLayoutManager

        // Rows are inflated from item_listen.
        listenListAdapter = ListenListAdapter(list, R.layout.item_listen)
        adapter = listenListAdapter
        listenListAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn)
        // Unlike CourseListView, no recommend mark is sent, whatever setRecommend was given.
        listenListAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = list[position]
            (context as Activity).startCommonDetailAct(bean.product_id.toString(), bean.product_type.toString())
        }
    }

    fun setRecommend(isRecommend: Boolean) {
        this.isRecommend = isRecommend
    }

    fun update() {
        listenListAdapter.notifyDataSetChanged()
    }

    /**
     * Changes only list; nothing redraws until update.
     */
    fun add(bean: ListenListBean) {
        list.add(bean)
    }

    fun addAll(beans: List<ListenListBean>) {
        list.addAll(beans)
    }

    fun clean() {
        list.clear()
    }
}
