/*
 * Toast look for the toast library's BaseToastStyle: a rounded box with a background color from
 * resources, white 14sp text, bottom gravity and a 160dp upward offset. dp and sp sizes are turned
 * into pixels with the base class helpers.
 */
package com.jz.jzfq.widget.view;

import android.content.Context;
import android.view.Gravity;

import com.hjq.toast.style.BaseToastStyle;
import com.jz.jzfq.R;

public class ToastStyle extends BaseToastStyle {
    /**
     * The context is stored here so the color getters can read resources from it.
     */
    private Context context;

    public ToastStyle(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public int getCornerRadius() {
        return dp2px(5);
    }

    @Override
    public int getBackgroundColor() {
        return context.getResources().getColor(R.color.black_50a);
    }

    @Override
    public int getYOffset() {
        return dp2px(160);
    }

    @Override
    public int getTextColor() {
        return context.getResources().getColor(R.color.white);
    }

    @Override
    public float getTextSize() {
        return sp2px(14);
    }

    @Override
    public int getPaddingStart() {
        // Only start and top padding are overridden here, and the other sides come from the base
        // style.
        return dp2px(15);
    }

    @Override
    public int getPaddingTop() {
        return dp2px(8);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getZ() {
        // A raw 20, not passed through dp2px like the sizes above.
        return 20;
    }
}
