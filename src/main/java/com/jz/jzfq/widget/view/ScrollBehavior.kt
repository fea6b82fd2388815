/*
 * A CoordinatorLayout behavior that slides its child below the bottom edge on positive vertical
 * scroll deltas and back on negative ones. Each change is reported to an optional callback. isShow
 * holds the state the latest slide is heading to.
 */
package com.jz.jzfq.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

/**
 * 底部悬浮控件的滑动行为：内容向上滑动时隐藏（移出底部），向下滑动时显示
 */
class ScrollBehavior(context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<View>(context, attrs) {

    var isShow = true
        private set
    /**
     * Set while a slide runs; scroll events during that 200ms window are ignored.
     */
    private var isAnimating = false
    private var callback: Callback? = null

    fun setStateListener(callback: Callback) {
        this.callback = callback
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Only vertical nested scrolls are followed.
        return axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        if (isAnimating) return
        // dy > 0 hides only when shown, and dy < 0 shows only when hidden, so repeated events do
        // not restart the animation.
        if (dy > 0 && isShow) {
            hide(child)
        } else if (dy < 0 && !isShow) {
            show(child)
        }
    }

    private fun hide(child: View) {
        isShow = false
        // The bottom margin is added so the child fully clears the edge: a height of 150 plus a
        // margin of 20 moves it 170px.
        val margin = (child.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        animate(child, (child.height + margin).toFloat())
        // The callback fires as the slide starts, not when it ends.
        callback?.onStateChanged(false)
    }

    private fun show(child: View) {
        isShow = true
        animate(child, 0f)
        callback?.onStateChanged(true)
    }

    private fun animate(child: View, translationY: Float) {
        isAnimating = true
        child.animate().translationY(translationY).setDuration(200)
            .withEndAction { isAnimating = false }
            .start()
    }

    interface Callback {
        fun onStateChanged(isShow: Boolean)
    }
}
