/*
 * Draws a View into a new ARGB_8888 bitmap, measuring and laying out the view first if it has no
 * size yet.
 */
package com.jz.jzfq.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * 图片相关
 */
object BitmapUtil {

    /**
     * 把已显示的View 画成一张图片
     */
    fun viewConversionBitmap(view: View): Bitmap {
        var w = view.width
        var h = view.height
        // A view with no size is measured with UNSPECIFIED specs so it takes its content size,
        // then laid out at 0,0. The bitmap is at least 1 by 1, because createBitmap throws on a
        // zero width or height.
        if (w <= 0 || h <= 0) {
            //还没布局：按内容测量
            view.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            w = view.measuredWidth
            h = view.measuredHeight
            view.layout(0, 0, w, h)
        }
        val bitmap = Bitmap.createBitmap(maxOf(w, 1), maxOf(h, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }
}
