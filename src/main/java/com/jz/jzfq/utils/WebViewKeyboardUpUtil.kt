/*
 * Keeps focused inputs visible on full-screen pages by resizing the activity's content view to the
 * visible area while the soft keyboard is open.
 */
package com.jz.jzfq.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

/**
 * 全屏/沉浸式下软键盘遮挡网页输入框：键盘弹出时把内容区高度缩到可见区域
 */
object WebViewKeyboardUpUtil {

    fun assistActivity(activity: Activity) {
        val content = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
        val childOfContent: View = content.getChildAt(0) ?: return
        val layoutParams = childOfContent.layoutParams
        // Kept by the listener between layout passes, so work is done only when the visible height
        // changes.
        var usableHeightPrevious = 0
        childOfContent.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            childOfContent.getWindowVisibleDisplayFrame(r)
            val usableHeightNow = r.bottom - r.top
            if (usableHeightNow != usableHeightPrevious) {
                val usableHeightSansKeyboard = childOfContent.rootView.height
                val heightDifference = usableHeightSansKeyboard - usableHeightNow
                // A shrink of more than a quarter of the root height counts as a keyboard. A root
                // of 2000 and a visible height of 1200 differ by 800, which is over 500, so the
                // height becomes 1200. A 100px difference restores MATCH_PARENT.
                if (heightDifference > usableHeightSansKeyboard / 4) {
                    // 键盘弹出
                    layoutParams.height = usableHeightSansKeyboard - heightDifference
                } else {
                    // 键盘收起
                    layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT
                }
                childOfContent.requestLayout()
                usableHeightPrevious = usableHeightNow
            }
        }
    }
}
