/*
 * Kotlin extension functions for View and RecyclerView. There are one-line visibility setters,
 * item decorations that add a 1-pixel coloured divider or transparent spacing between list items,
 * and a data-refresh call that waits while the list is laying out. Both decorations choose between
 * horizontal and vertical behaviour through the private isHorizontal check.
 */
package com.melrenia.des.extension

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.des.utils.DensityUtil

/**
        对view 的扩展函数
*/

///////////////////// 显示隐藏 /////////////////////
fun View.viewShow(isShow: Boolean) {
    // False gives GONE rather than INVISIBLE, so the view also gives up its layout space.
    visibility = if (isShow) View.VISIBLE else View.GONE
}

fun View.viewGone() {
    visibility = View.GONE
}

fun View.viewVisible() {
    visibility = View.VISIBLE
}

fun View.viewInvisible() {
    visibility = View.INVISIBLE
}

///////////////////// RecyclerView /////////////////////

//列表是否横向
private fun RecyclerView.isHorizontal(): Boolean {
    val lm = layoutManager
    // Only a LinearLayoutManager, or a subclass such as GridLayoutManager, set to HORIZONTAL
    // counts as horizontal; any other layout manager, or none, is treated as vertical.
    return lm is LinearLayoutManager && lm.orientation == RecyclerView.HORIZONTAL
}

/**
 * 分割线(1px)
 * @param colorRes 分割线颜色
 * @param isShowLast 最后一项下面是否也画分割线
 */
fun RecyclerView.addDivider(@ColorRes colorRes: Int, isShowLast: Boolean) {
    val paint = Paint().apply { color = ContextCompat.getColor(context, colorRes) }
    // The thickness is in raw pixels, not dp, so the line stays one physical pixel at every screen
    // density.
    val size = 1
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        private fun needDivider(parent: RecyclerView, view: View): Boolean {
            val position = parent.getChildAdapterPosition(view)
            val count = parent.adapter?.itemCount ?: 0
            // Views that are being removed report NO_POSITION and get no divider. With isShowLast
            // false, the last adapter position also gets none: with 5 items, only positions 0 to 3
            // get a divider.
            return position != RecyclerView.NO_POSITION && (isShowLast || position < count - 1)
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (!needDivider(parent, view)) return
            // This reserves the pixel to the right of horizontal items or below vertical ones,
            // which is where onDraw paints the line.
            if (parent.isHorizontal()) outRect.right = size else outRect.bottom = size
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                if (!needDivider(parent, child)) continue
                // Horizontal dividers span the child's own height. Vertical dividers span the
                // list's width inside its left and right padding. onDraw paints beneath the items,
                // so the gap reserved in getItemOffsets is what keeps the line visible.
                if (parent.isHorizontal()) {
                    val left = child.right.toFloat()
                    c.drawRect(left, child.top.toFloat(), left + size, child.bottom.toFloat(), paint)
                } else {
                    val top = child.bottom.toFloat()
                    c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + size, paint)
                }
            }
        }
    })
}

/**
 * 间隔(透明)
 * @param spaceDp 间隔 dp
 * @param isIncludeEdge 第一项之前和两边是否也留间隔
 */
fun RecyclerView.addSpaceDivider(spaceDp: Float, isIncludeEdge: Boolean) {
    // The dp value is converted to pixels once, when the decoration is added, using the system
    // display density.
    val space = DensityUtil.dp2px(spaceDp)
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return
            val count = parent.adapter?.itemCount ?: 0
            if (parent.isHorizontal()) {
                // With edges on, every item gets the gap on both cross-axis sides and after
                // itself, and only the first item also gets it before itself. With 8dp, neighbours
                // are therefore 8dp apart, not 16.
                if (isIncludeEdge) {
                    outRect.top = space
                    outRect.bottom = space
                    if (position == 0) outRect.left = space
                    outRect.right = space
                } else if (position < count - 1) {
                    outRect.right = space
                }
            } else {
                if (isIncludeEdge) {
                    outRect.left = space
                    outRect.right = space
                    if (position == 0) outRect.top = space
                    outRect.bottom = space
                } else if (position < count - 1) {
                    outRect.bottom = space
                }
            }
        }
    })
}

/**
 * 刷新列表, 列表正在计算布局时延后刷新
 */
fun RecyclerView.runSafeNotifyData() {
    // RecyclerView throws IllegalStateException if notifyDataSetChanged is called during a layout
    // pass, so in that case the call is posted to run afterwards.
    if (isComputingLayout) {
        post { adapter?.notifyDataSetChanged() }
    } else {
        adapter?.notifyDataSetChanged()
    }
}
