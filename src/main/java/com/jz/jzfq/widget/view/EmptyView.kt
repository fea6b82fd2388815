/*
 * A vertical, centered LinearLayout that inflates viewgroup_empty into itself and offers setters
 * for an icon, a message and an optional button. Both constructors run initView, so the child
 * views exist before any setter is called. The button stays hidden until setBtnText shows it.
 */
package com.jz.jzfq.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jz.jzfq.R

/**
 * 列表空数据时显示：图标、提示语、按钮
 */
class EmptyView : LinearLayout {

    private lateinit var ivIcon: ImageView
    private lateinit var tvMsg: TextView
    private lateinit var tvBtn: TextView

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Inflating with this view as root attaches the layout's children directly, so contentView
        // is this view itself.
        val contentView = LayoutInflater.from(context).inflate(R.layout.viewgroup_empty, this)
        // The !! makes a layout missing any of these ids fail at construction instead of in a
        // later setter.
        ivIcon = contentView.findViewById<ImageView>(R.id.iv_empty_icon)!!
        tvMsg = contentView.findViewById<TextView>(R.id.tv_empty_msg)!!
        tvBtn = contentView.findViewById<TextView>(R.id.tv_empty_btn)!!
        tvBtn.visibility = View.GONE
    }

    fun setIcon(res: Int) {
        ivIcon.setImageResource(res)
    }

    fun setMsg(msg: String) {
        tvMsg.text = msg
    }

    /**
     * 设置按钮文字并显示按钮
     * @return 按钮，供设置点击事件
     */
    fun setBtnText(text: String): TextView {
        // Calling this always shows the button. Nothing in this class hides it again.
        tvBtn.text = text
        tvBtn.visibility = View.VISIBLE
        return tvBtn
    }
}
