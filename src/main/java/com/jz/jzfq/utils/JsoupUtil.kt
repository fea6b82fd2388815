/*
 * Rewrites an html fragment into a full document that fits the phone width. Images and videos are
 * capped at full width, and a fixed-scale viewport meta tag and a zero-margin body style are added
 * to the head.
 */
package com.jz.jzfq.utils

import android.app.Activity
import org.jsoup.Jsoup

/**
 * 富文本（后台返回的html片段）适配手机屏幕
 */
object JsoupUtil {

    fun getNewData(act: Activity, data: String): String {
        val doc = Jsoup.parse(data)
        //图片、视频宽度不超过屏幕
        doc.getElementsByTag("img").forEach {
            // Replaces any style attribute the element already had.
            it.attr("style", "max-width:100%;height:auto")
        }
        doc.getElementsByTag("video").forEach {
            it.attr("style", "max-width:100%;height:auto")
        }
        doc.head().appendElement("meta")
            .attr("name", "viewport")
            .attr("content", "width=device-width,initial-scale=1.0,maximum-scale=1.0,user-scalable=no")
        doc.head().appendElement("style")
            .appendText("body{margin:0;padding:0;word-wrap:break-word;}")
        return doc.toString()
    }
}
