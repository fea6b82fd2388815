/*
 * A CoordinatorLayout that, when the show_float attribute is true, creates a FloatView and reads
 * its bottom margin while inflating. The FloatView is not added to the layout until getFloatView
 * is first called, which attaches it at the bottom with a ScrollBehavior.
 */
package com.jz.jzfq.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.jz.jzfq.R

/**
 * 通用的Coordinator 悬浮按钮
 *@see FloatView
 */
class CommonCoordinator : CoordinatorLayout {
    /**
     * Stays null when show_float is false or when no attributes were supplied.
     */
    private var mFloatView: FloatView? = null
    private var mFloatViewMarginBottom = 0

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)

    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // The single-argument constructor passes null, so no float view is made.
        attrs?.let {
            val typeArray = context.obtainStyledAttributes(attrs, R.styleable.CommonCoordinator)
            val showFloat = typeArray.getBoolean(R.styleable.CommonCoordinator_show_float, false)
            if (showFloat) {
                mFloatView = FloatView(context)
                mFloatViewMarginBottom =
                    typeArray.getDimensionPixelSize(
                        R.styleable.CommonCoordinator_float_margin_bottom,
                        0
                    )
            }
            // Recycled only after both attributes have been read.
            typeArray.recycle()
        }
    }

    fun getFloatView(): FloatView? {
        // The parent check stops repeat calls from adding the view twice, and it re-adds the view
        // if it has been detached.
        if (mFloatView != null && mFloatView?.parent == null) {
            val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, 0, 0, mFloatViewMarginBottom)
            layoutParams.behavior = ScrollBehavior(context, null)
            layoutParams.gravity = Gravity.BOTTOM
            addView(mFloatView, layoutParams)
        }
        return mFloatView
    }

}
