/*
 * Converts dp to whole pixels using the system display density, rounding to the nearest pixel:
 * 10dp at density 2.75 gives 27.5 + 0.5, which truncates to 28.
 */
package com.melrenia.des.utils;

import android.content.res.Resources;

/**
 * 尺寸转换工具类
 */
public class DensityUtil {

    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(int dpValue) {
        return dp2px((float) dpValue);
    }
}
