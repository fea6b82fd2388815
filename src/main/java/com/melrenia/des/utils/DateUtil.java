/*
 * Formats a Date with a pattern chosen by the caller, in the default locale. A null date gives an
 * empty string.
 */
package com.melrenia.des.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtil {
    public static final String FORMAT_YMD = "yyyy-MM-dd";

    public static String date2Str(Date date, String format) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }
}
