// Stand-in for BaseToastStyle (com.hjq.toast.style, ToastUtils 8.x), not served here: only what the app calls.
package com.hjq.toast.style;

import android.content.Context;
import android.util.TypedValue;

/** The look of ToastUtils' toasts: a rounded background with padded text, placed by gravity and yOffset. */
public abstract class BaseToastStyle {
    private final Context mContext;

    public BaseToastStyle(Context context) {
        mContext = context;
    }

    protected int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    protected int sp2px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, mContext.getResources().getDisplayMetrics());
    }

    /** Background corner radius, px. */
    public abstract int getCornerRadius();

    public abstract int getBackgroundColor();

    /** Distance from the gravity edge, px. */
    public abstract int getYOffset();

    public abstract int getTextColor();

    /** Text size, px. */
    public abstract float getTextSize();

    /** Left and right padding, px. */
    public abstract int getPaddingStart();

    /** Top and bottom padding, px. */
    public abstract int getPaddingTop();

    /** Toast gravity (android.view.Gravity). */
    public abstract int getGravity();

    /** Elevation of the toast view, px. */
    public abstract int getZ();
}
