/*
 * A vertical course list that owns its data list: callers fill it with add, addAll or clean, then
 * call update to redraw. A click opens the common detail screen for the course's product id and
 * type. When setRecommend(true) was called, a recommend click mark is sent first.
 */
package com.jz.jzfq.widget.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jz.jzfq.extension.startCommonDetailAct
import com.jz.jzfq.model.CourseListBean
import com.jz.jzfq.ui.adapter.CourseListAdapter
import com.jz.jzfq.utils.DataMarkManager

/**
 * 课程列表（课程精选页 rlv_course_list；首页推荐课程 rlv_recommend_course，setRecommend(true)）
 * 点击进入课程详情
 */
class CourseListView : RecyclerView {

    lateinit var courseListAdapter: CourseListAdapter
    /**
     * Handed to the adapter at construction and indexed by click position, so change it only
     * through this view's methods and follow each change with update.
     */
    val list: MutableList<CourseListBean> = mutableListOf()
    //是否是首页推荐位：点击时上报推荐埋点
    private var isRecommend = false

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // Lets children and item animations draw into the padding and beyond child bounds.
        clipChildren = false
        clipToPadding = false
        overScrollMode = OVER_SCROLL_NEVER
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        layoutManager = linearLayoutManager

        courseListAdapter = CourseListAdapter(list)
        adapter = courseListAdapter
        courseListAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn)
        courseListAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = list[position]
            // The mark is sent before navigation, with the product id and type converted to
            // strings.
            if (isRecommend) {
                DataMarkManager.recommendMark(
                    bean.recommend_type,
                    bean.recommend_id,
                    bean.product_id.toString(),
                    bean.product_type.toString()
                )
            }
            (context as Activity).startCommonDetailAct(bean.product_id.toString(), bean.product_type.toString())
        }
    }

    fun setRecommend(isRecommend: Boolean) {
        this.isRecommend = isRecommend
    }

    fun update() {
        courseListAdapter.notifyDataSetChanged()
    }

    fun add(bean: CourseListBean) {
        list.add(bean)
    }

    fun addAll(beans: List<CourseListBean>) {
        list.addAll(beans)
    }

    /**
     * Like add and addAll, does not redraw; call update afterwards.
     */
    fun clean() {
        list.clear()
    }
}
