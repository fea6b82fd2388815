/*
 * A horizontal row of picked image paths followed by a "+" footer. The footer opens the photo
 * picker limited to the free slots, appends the returned paths and redraws. update hides the
 * footer once three paths are held.
 */
package com.jz.jzfq.widget.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jz.jzfq.ui.adapter.PickPicListAdapter
import com.jz.jzfq.utils.PhotoPickDialogUtil

/**
 * 选择图片列表（意见反馈 rlv_feedback_pick_pic），横向一行：末尾的“+”打开拍照/相册，最多 MAX_COUNT 张
 * list 为已选图片的本地路径
 */
class PickPicListView : RecyclerView {

    lateinit var pickPicListAdapter: PickPicListAdapter
    val list: MutableList<String> = mutableListOf()
    private lateinit var addView: TextView

    companion object {
        /**
         * Upper bound on list.size; both the picker limit and the take below are derived from it.
         */
        const val MAX_COUNT = 3
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        isNestedScrollingEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        pickPicListAdapter = PickPicListAdapter(list)
        adapter = pickPicListAdapter

        // Sizes are in dp, so at density 3 the button is 240px square with 12px margins.
        val density = resources.displayMetrics.density
        addView = TextView(context)
        addView.text = "+"
        addView.textSize = 32f
        addView.gravity = Gravity.CENTER
        addView.setTextColor(Color.GRAY)
        addView.setBackgroundColor(Color.parseColor("#F2F2F2"))
        addView.layoutParams = LinearLayout.LayoutParams((80 * density).toInt(), (80 * density).toInt()).apply {
            val margin = (4 * density).toInt()
            setMargins(margin, margin, margin, margin)
        }
        addView.setOnClickListener {
            // The free-slot count is read at click time, so with two images held the picker is
            // asked for one.
            PhotoPickDialogUtil.newInstance()
                .setSelectCount(MAX_COUNT - list.size)
                .setOnPickListener(object : PhotoPickDialogUtil.OnPickListener {
                    override fun onSelected(paths: List<String>) {
                        // take trims an oversized result: if three paths come back while two are
                        // held, only the first is added.
                        addAll(paths.take(MAX_COUNT - list.size))
                        update()
                    }
                })
                .show(context as FragmentActivity)
        }
        // The footer keeps the "+" after the images in the same row.
        pickPicListAdapter.addFooterView(addView, orientation = LinearLayout.HORIZONTAL)
    }

    fun update() {
        // The footer's visibility is set only here, so call update after addAll or clean as well.
        addView.visibility = if (list.size < MAX_COUNT) VISIBLE else GONE
        pickPicListAdapter.notifyDataSetChanged()
    }

    fun addAll(beans: List<String>) {
        list.addAll(beans)
    }

    fun clean() {
        list.clear()
    }
}
