/*
 * Thin wrappers over android.util.Log at debug, info and verbose level. The one-argument forms use
 * the fixed tag LogUtil. A null message is logged as the text "null".
 */
package com.melrenia.des.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
