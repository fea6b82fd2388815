/*
 * Shows the audio entries of a play detail in a RecyclerView whose PlayListAdapter is built on the
 * view's own list. add, addAll and clean only change that list, so callers must call update()
 * afterwards for the rows to change.
 */
package com.jz.jzfq.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jz.jzfq.model.PlayDetailBean
import com.jz.jzfq.ui.adapter.PlayListAdapter

/**
 * 播放列表
 * */
class PlayListView : RecyclerView {

    lateinit var playListAdapter: PlayListAdapter
    /**
     * Declaration initializers run before each constructor body, so this list already exists when
     * initView hands it to the adapter.
     */
    val list: MutableList<PlayDetailBean.AudioListBean> = mutableListOf()


    constructor(context: Context) : super(context) {
        initView()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        clipChildren = false
        clipToPadding = false
        isFocusable = false
        // Turned off so the list does not pass nested scrolling to a scrolling parent.
        isNestedScrollingEnabled = false
        //侧滑不发光
        overScrollMode = OVER_SCROLL_NEVER
        playListAdapter = PlayListAdapter(list)
        playListAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn)
        adapter = playListAdapter
    }


    /**
     * 更新列表
     * */
    fun update() {
        // Redraws every row, because add, addAll and clean report no finer change events.
        playListAdapter.notifyDataSetChanged()
    }

    /**
     * 添加
     * 单个
     * */
    fun add(bean: PlayDetailBean.AudioListBean) {
        list.add(bean)
    }

    /**
     * 添加集合
     * */
    fun addAll(bean: List<PlayDetailBean.AudioListBean>) {
        list.addAll(bean)
    }

    /**
     * 清除
     * */
    fun clean() {
        list.clear()
    }


}
