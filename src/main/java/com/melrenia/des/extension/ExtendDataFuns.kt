/*
 * Top-level helpers that turn numbers into display strings (clock time, prices, fixed decimals,
 * padded digits, counts in 万, Chinese digits) and convert between JSON and objects through Gson.
 * Each function is stateless and builds any formatter it needs on every call.
 */
package com.melrenia.des.extension

import com.google.gson.Gson
import com.melrenia.des.utils.DensityUtil
import com.melrenia.des.utils.GsonUtil
import java.text.DecimalFormat
import java.util.Locale

/**
      定义数据和扩展函数
 */

///////////////////// 时间相关 /////////////////////

//秒  ->  00:00:00

/**
 *  01:20:00
 */
fun Int.formatSeconds(): String {
    // The format is picked by range. Zero or less gives "00:00", under an hour gives mm:ss, and
    // from 3600 on hours are added. For example, 75 gives "01:15" and 3725 gives "01:02:05". Hours
    // are not capped, so 360000 gives "100:00:00".
    return when {
        this <= 0 -> "00:00"
        this < 60 -> String.format(Locale.getDefault(), "00:%02d", this % 60)
        this < 3600 -> String.format(Locale.getDefault(), "%02d:%02d", this / 60, this % 60)
        else -> String.format(Locale.getDefault(), "%02d:%02d:%02d", this / 3600, (this % 3600) / 60, this % 60)
    }
}

/**
 * Long twin of the Int version, with the same ranges and output.
 */
fun Long.formatSeconds(): String {
    return when {
        this <= 0L -> "00:00"
        this < 60L -> String.format(Locale.getDefault(), "00:%02d", this % 60)
        this < 3600L -> String.format(Locale.getDefault(), "%02d:%02d", this / 60, this % 60)
        else -> String.format(Locale.getDefault(), "%02d:%02d:%02d", this / 3600, (this % 3600) / 60, this % 60)
    }
}

///////////////////// 格式化相关 /////////////////////
//分  ->  元
fun String.toPrice(): String {
    return (this.toDouble() * 0.01).toInt().toString()
}

fun Int.toPrice(): String {
    return (this * 0.01).toInt().toString()
}

fun Double.toPrice(): String {
    return (this * 0.01).toInt().toString()
}

fun Long.toPrice(): String {
    return (this * 0.01).toInt().toString()
}

//小数保留两位
fun Double.keepTwoDecimals(): String {
    // DecimalFormat rounds half-even and uses the default locale's decimal mark, so 0.125 gives
    // "0.12" and 5.0 gives "5.00".
    val formatter = DecimalFormat("#0.00")
    return formatter.format(this)
}

//小数保留两位
fun Int.keepTwoDecimals(): String {
    val formatter = DecimalFormat("#0.00")
    return formatter.format(this)
}

//小数保留一位
fun Double.keepOneDecimals(): String {
    // One-decimal form of the same rounding, so 1.25 gives "1.2".
    val formatter = DecimalFormat("#0.0")
    return formatter.format(this)
}

//小数保留一位
fun Int.keepOneDecimals(): String {
    val formatter = DecimalFormat("#0.0")
    return formatter.format(this)
}

//指定位数转成对应int 位不够补0
fun Int.keepInt(formatLength: Int): String {
    // Left-pads with zeros up to formatLength digits, so 7.keepInt(3) gives "007". A number longer
    // than formatLength, such as 12345, is printed in full.
    return String.format("%0${formatLength}d", this)
}

//将集合拼接成String, item1[insert]item2 ...
fun List<Any>.splice(insertStr: String): String {
    // Appends each item followed by the separator, then trims one trailing separator. [1, 2, 3]
    // with ", " gives "1, 2, 3", and an empty list gives an empty result.
    var result = ""
    forEach {
        result += "$it$insertStr"
    }
    //去掉最后一个分隔符
    return result.dropLast(insertStr.length)
}

///////////////////// 数据转换相关 /////////////////////

//json -> bean
fun <T> String.toBean(clazz: Class<T>): T {
    // Builds a fresh Gson and maps the JSON onto clazz. Malformed JSON makes Gson throw
    // JsonSyntaxException.
    return Gson().fromJson(this, clazz)
}

//json -> beans
fun <T> String.toBeans(clazz: Class<T>): MutableList<T> {
    return GsonUtil.parseString2List(this, clazz)
}

//bean -> json
fun Any.toJson(): String {
    return Gson().toJson(this)
}

///////////////////// 尺寸相关 /////////////////////

/*
   控件尺寸相关
*/
//dp2px
fun Float.dpToPx(): Int {
    return DensityUtil.dp2px(this)
}

/**
 *  通用格式化
 *
 */
fun Int.formatNum(): String {
    // Values under 10000 are shown as they are. Larger ones are divided by 10000, kept to one
    // decimal and given 万, so 12345 gives "1.2万" and 15000 gives "1.5万".
    if (this < 10000) return this.toString()
    else return (this * 0.001 * 0.1).keepOneDecimals() + "万"
}

fun Int.toChineseNum(): String {
    // Only 1 to 9 map to a Chinese digit. Zero, negatives and 10 or more yield an empty string.
    return when(this){
        1 -> "一"
        2 -> "二"
        3 -> "三"
        4 -> "四"
        5 -> "五"
        6 -> "六"
        7 -> "七"
        8 -> "八"
        9 -> "九"
        else -> ""
    }
}
