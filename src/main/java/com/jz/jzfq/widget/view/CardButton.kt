/*
 * A TextView that builds its own background from XML attributes. The enabled state gets a rounded
 * rectangle with the configured fill and optional stroke. The disabled state gets the same corners
 * with a fixed grey fill. Both go into a StateListDrawable, and on API 23+ a ripple foreground is
 * added. norBg is kept so setBgColor can recolor the enabled look later. The two
 * createRectangleDrawable overloads return standalone drawables and do not touch the view.
 */
package com.jz.jzfq.widget.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jz.jzfq.R

class CardButton : TextView {
    /**
     * State sets for the StateListDrawable; the negated attribute matches when state_enabled is
     * false.
     */
    private val STATE_NORMAL = intArrayOf(android.R.attr.state_enabled)
    private val STATE_DISABLE = intArrayOf(-android.R.attr.state_enabled)
    /**
     * Enabled-state drawable, retained for setBgColor; stays null when the view is built without
     * attributes.
     */
    private var norBg: GradientDrawable? = null

    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        // With no AttributeSet nothing below runs: no background, no centering gravity, no ripple.
        if (attrs != null) {
            val attrTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CardButton)
            val topLeft = attrTypedArray.getDimension(R.styleable.CardButton_card_top_left_radius, 0f)
            val topRight = attrTypedArray.getDimension(R.styleable.CardButton_card_top_right_radius, 0f)
            val bottomLeft = attrTypedArray.getDimension(R.styleable.CardButton_card_bottom_left_radius, 0f)
            val bottomRight = attrTypedArray.getDimension(R.styleable.CardButton_card_bottom_right_radius, 0f)
            // A positive card_radius overrides all four per-corner values.
            val radius = attrTypedArray.getDimension(R.styleable.CardButton_card_radius, 0f)
            val backColor = attrTypedArray.getColor(R.styleable.CardButton_card_bg_color, resources.getColor(R.color.transparent))
            val strokeWidth = attrTypedArray.getDimension(R.styleable.CardButton_card_stroke_width, 0f)
            val strokeColor = attrTypedArray.getColor(R.styleable.CardButton_card_stroke_color, resources.getColor(R.color.transparent))
            attrTypedArray.recycle()
            val btnDrawable = StateListDrawable()
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            try {
                norBg = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    // For example, radius 8 rounds every corner by 8; with radius 0, topLeft 10
                    // and the rest 0 gives cornerRadii [10,10,0,0,0,0,0,0], an x,y pair per corner
                    // clockwise from top-left.
                    if (radius > 0) {
                        cornerRadius = radius
                    } else {
                        cornerRadii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
                    }
                    // The stroke is added only for a positive width, which is truncated to whole
                    // pixels, so 1.5 becomes 1.
                    if (strokeWidth > 0) {
                        setStroke(strokeWidth.toInt(), strokeColor)
                    }
                    setColor(backColor)
                }
                // 点击波纹效果
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // View.setForeground exists from API 23; setting clickable lets the view take
                    // the pressed state the ripple reacts to.
                    foreground = resources.getDrawable(R.drawable.ripple_common_btn)
                    isClickable = true
                }
                val disabledBg = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    if (radius > 0) {
                        cornerRadius = radius
                    } else {
                        cornerRadii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
                    }
                    // The disabled look ignores card_bg_color and the stroke and uses a fixed
                    // color.
                    setColor(ContextCompat.getColor(context, R.color.color_7D7876))
                }
                btnDrawable.addState(STATE_DISABLE, disabledBg)
                btnDrawable.addState(STATE_NORMAL, norBg)
                background = btnDrawable
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }

    /**
     * Recolors only the enabled-state drawable; the disabled color is unaffected, and the call
     * does nothing when norBg is null.
     */
    fun setBgColor(color: Int) {
        norBg?.setColor(color)
    }

    /**
     * 创建圆角矩形的Drawable
     *
     * @param color       背景颜色
     * @param strokeColor 边框颜色
     * @param strokeWidth 边框宽度
     * @param radius      各个角的圆角弧度,依次为左上、右上、右下、左下,长度为4时才生效
     */
    fun createRectangleDrawable(color: Int, strokeColor: Int, strokeWidth: Int, radius: FloatArray?): GradientDrawable {
        return try {
            val gradientDrawable = GradientDrawable()
            gradientDrawable.shape = GradientDrawable.RECTANGLE
            gradientDrawable.setColor(color)
            gradientDrawable.setStroke(strokeWidth, strokeColor)
            // Only an array of exactly four values is applied, each expanded to an x,y pair;
            // [4,4,0,0] rounds just the top corners, and null or any other length leaves square
            // corners.
            if (radius != null && radius.size == 4) {
                gradientDrawable.cornerRadii = floatArrayOf(radius[0],
                        radius[0],
                        radius[1], radius[1],
                        radius[2], radius[2],
                        radius[3], radius[3])
            }
            gradientDrawable
        } catch (e: Exception) {
            // Any exception yields a plain default GradientDrawable, so callers always receive a
            // non-null drawable.
            GradientDrawable()
        }
    }

    /**
     * 创建圆角矩形的Drawable
     *
     * @param color       背景颜色
     * @param strokeColor 边框颜色
     * @param strokeWidth 边框宽度
     * @param radius      所有角的圆角弧度
     */
    fun createRectangleDrawable(color: Int, strokeColor: Int, strokeWidth: Int, radius: Float): GradientDrawable {
        return try {
            val gradientDrawable = GradientDrawable()
            gradientDrawable.shape = GradientDrawable.RECTANGLE
            gradientDrawable.setColor(color)
            gradientDrawable.setStroke(strokeWidth, strokeColor)
            // Unlike the array overload, one value rounds all four corners equally.
            gradientDrawable.cornerRadius = radius
            gradientDrawable
        } catch (e: Exception) {
            GradientDrawable()
        }
    }
}
