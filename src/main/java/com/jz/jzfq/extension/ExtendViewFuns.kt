/*
 * Glide loading for book covers and avatars, plus WebView setup and the rendering of HTML text
 * after it passes through JsoupUtil.
 */
package com.jz.jzfq.extension

import android.app.Activity
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.jz.jzfq.R
import com.jz.jzfq.utils.JsoupUtil
import com.melrenia.des.extension.loadCircle
import com.melrenia.des.utils.DensityUtil
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

fun ImageView.loadBookCover(url: String?) {
    // Four corner transformations combine into uneven rounding: 2dp on the left corners and 5dp on
    // the right, each converted to pixels and with a zero margin.
    val transformation = MultiTransformation(
        RoundedCornersTransformation(
            DensityUtil.dp2px(2F),
            0,
            RoundedCornersTransformation.CornerType.TOP_LEFT
        ),
        RoundedCornersTransformation(
            DensityUtil.dp2px(2F),
            0,
            RoundedCornersTransformation.CornerType.BOTTOM_LEFT
        ),

        RoundedCornersTransformation(
            DensityUtil.dp2px(5F),
            0,
            RoundedCornersTransformation.CornerType.TOP_RIGHT
        ),

        RoundedCornersTransformation(
            DensityUtil.dp2px(5F),
            0,
            RoundedCornersTransformation.CornerType.BOTTOM_RIGHT
        )
    )
    // A null url skips the load entirely, so the view keeps whatever image it already shows.
    url?.let {
        Glide.with(context).load(it).centerCrop()
            .apply(RequestOptions.bitmapTransform(transformation))
            .into(this)
    }
}


fun ImageView.loadAvatar(url: String?) {
    loadCircle(url, R.mipmap.icon_def_avatar)
}

fun WebView.initCommonSetting() {
    settings.javaScriptEnabled = true

    settings.defaultTextEncodingName = "utf-8"
    settings.userAgentString
    settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
    settings.loadWithOverviewMode = true
    // Returning true consumes every long press, so the WebView's default long-press handling does
    // not run.
    setOnLongClickListener {
        true
    }
}

fun WebView.loadH5Text(act: Activity, content: String) {
    // The content is first passed through JsoupUtil.getNewData with the activity, then loaded as
    // UTF-8 HTML with null base and history URLs.
    loadDataWithBaseURL(
        null, JsoupUtil.getNewData(
            act,
            content
        ), "text/html", "UTF-8", null
    )
}
