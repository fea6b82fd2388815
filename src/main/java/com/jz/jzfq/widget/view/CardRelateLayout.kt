/*
 * A RelativeLayout that builds a rounded-rectangle background from the same card_* attributes as
 * the other card views. On API 23+ it also sets a ripple foreground. It keeps the drawable for an
 * integer-only setBgColor.
 */
package com.jz.jzfq.widget.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.jz.jzfq.R

class CardRelateLayout : RelativeLayout {
    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        // With no AttributeSet no background is built and radiusBg stays null.
        if (attrs != null) {
            val attrTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CardRelateLayout)
            val topLeft = attrTypedArray.getDimension(R.styleable.CardRelateLayout_card_top_left_radius, 0f)
            val topRight = attrTypedArray.getDimension(R.styleable.CardRelateLayout_card_top_right_radius, 0f)
            val bottomLeft = attrTypedArray.getDimension(R.styleable.CardRelateLayout_card_bottom_left_radius, 0f)
            val bottomRight = attrTypedArray.getDimension(R.styleable.CardRelateLayout_card_bottom_right_radius, 0f)
            // A positive card_radius replaces the four per-corner values.
            val radius = attrTypedArray.getDimension(R.styleable.CardRelateLayout_card_radius, 0f)
            val backColor = attrTypedArray.getColor(R.styleable.CardRelateLayout_card_bg_color, resources.getColor(R.color.transparent))
            attrTypedArray.recycle()
            try {
                radiusBg = GradientDrawable()
                radiusBg?.shape = GradientDrawable.RECTANGLE //矩形
                if (radius > 0) {
                    radiusBg?.cornerRadius = radius
                } else {
                    // Each corner contributes an x,y pair clockwise from top-left; topLeft 6 and
                    // topRight 6 with the rest 0 rounds only the top edge.
                    radiusBg?.cornerRadii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
                }
                // The fill defaults to transparent when card_bg_color is not given.
                radiusBg?.setColor(backColor)
                background = radiusBg
                // 点击波纹效果
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // View.setForeground is available only from API 23, hence the version check.
                    foreground = resources.getDrawable(R.drawable.ripple_common_btn)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 动态设置背景颜色
     */
    fun setBgColor(color: Int) {
        // Recolors the stored drawable in place; without attributes this does nothing.
        radiusBg?.setColor(color)
    }
    /**
     * Set only in initView when attributes were supplied.
     */
    private var radiusBg: GradientDrawable? = null
}
