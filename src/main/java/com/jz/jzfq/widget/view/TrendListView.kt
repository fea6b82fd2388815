/*
 * Shows a feed of TrendListBean rows in a vertical RecyclerView through a TrendListAdapter built
 * on its own list field. Callers fill it with add, addAll and clean, which only change the list,
 * and then call update to redraw, so data changes stay hidden until update runs. Tapping a row
 * opens EvaDetailActivity for that row's id. Taps on the like, share and reply controls go to
 * TrendListItemChildClickListener, which reads and writes the same list and calls back into
 * callUMReply for analytics.
 */
package com.jz.jzfq.widget.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jz.jzfq.R
import com.jz.jzfq.model.TrendListBean
import com.jz.jzfq.ui.adapter.TrendListAdapter
import com.jz.jzfq.ui.eva.detail.EvaDetailActivity
import com.jz.jzkjapp.common.base.imp.BaseRecylerViewImp
import com.umeng.analytics.MobclickAgent
import com.melrenia.des.extension.addSpaceDivider
import com.melrenia.des.extension.startAct
import com.melrenia.des.utils.DensityUtil

class TrendListView : RecyclerView, BaseRecylerViewImp<TrendListBean> {

    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Picks the analytics key in callUMReply, and the default 0 matches neither 1 nor 5, so no
     * events are sent until a caller sets it.
     */
    var product_type = 0
    lateinit var trendListAdapter: TrendListAdapter
    /**
     * Passed to the adapter at construction and indexed by adapter position in the click handlers;
     * it is never replaced, only changed in place.
     */
    val list = mutableListOf<TrendListBean>()

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {

        // With clipping off and the 15dp side padding set below, rows can draw into the padding
        // while scrolling instead of being cut at its edge.
        clipChildren = false
        clipToPadding = false
        //过度滑动
        overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        layoutManager = linearLayoutManager
        trendListAdapter = TrendListAdapter(list)
        adapter = trendListAdapter
        addSpaceDivider(15f, false)
        trendListAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn)
        setPadding(DensityUtil.dp2px(15f), 0, DensityUtil.dp2px(15f), 0)
        // Only these three child ids reach the child click listener, so a new button needs its id
        // added here and a matching branch in the listener.
        trendListAdapter.addChildClickViewIds(R.id.cb_item_like, R.id.tv_item_share, R.id.tv_item_eva)
        trendListAdapter.setOnItemChildClickListener(TrendListItemChildClickListener(this))
        trendListAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = list[position]
            val bundle = Bundle()
            // The detail screen receives the row id under the key intent_id.
            bundle.putString("intent_id", bean.id)
            (context as Activity).startAct(EvaDetailActivity::class.java, bundle)
        }
    }


    fun callUMReply(context: Context, key: String, name: String, type: Int) {
        // Type 1 logs the name as book_name and type 5 logs it as course_name, while any other
        // type logs nothing.
        when (type) {
            1 -> {
                val umMap = hashMapOf<String, String>()
                umMap["book_name"] = name
                MobclickAgent.onEvent(
                    context,
                    key,
                    umMap
                )
            }
            5 -> {
                val umMap = hashMapOf<String, String>()
                umMap["course_name"] = name
                MobclickAgent.onEvent(
                    context,
                    key,
                    umMap
                )
            }
        }
    }

    //显示没有数据的view
    fun initEmptyView() {
        trendListAdapter.setEmptyView(
            View.inflate(context, R.layout.viewgroup_empty_note, null)
        )
    }

    /**
     * Changes only the list; call update afterwards to show it.
     */
    override fun add(bean: TrendListBean) {
        list.add(bean)
    }

    override fun addAll(beans: List<TrendListBean>) {
        list.addAll(beans)
    }

    /**
     * Redraws every row, since the add and clean methods send no finer notifications.
     */
    override fun update() {
        trendListAdapter.notifyDataSetChanged()
    }

    override fun clean() {
        list.clear()
    }

}
