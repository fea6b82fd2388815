/*
 * Glide shortcuts that load a URL, Bitmap or resource into an ImageView with a chosen crop, a
 * circle or rounded corners. The URL variants skip the request entirely when the URL is null,
 * leaving whatever the view showed before. The Bitmap and resource variants always start a
 * request. Corner radii are given in dp and go through DensityUtil.dp2px before reaching
 * RoundedCorners.
 */
package com.melrenia.des.extension

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.melrenia.des.R
import com.melrenia.des.utils.DensityUtil

/**
        对imageVew 的扩展函数
*/

//简单加载加入占位图
fun ImageView.load(url: String?) {
    // Shows the default colour while loading and on failure, then scales the image to fill the
    // view and crops the overflow.
    url?.let {
        Glide.with(context).load(it)
            .placeholder(R.color.default_color)
            .error(R.color.default_color)
            .centerCrop()
            .into(this)
    }
}

//简单加载加入占位图
fun ImageView.loadNoCorp(url: String?) {
    // centerInside scales the whole image to fit without cropping, so empty bands may remain
    // around it.
    url?.let {
        Glide.with(context).load(it)
            .placeholder(R.color.default_color)
            .error(R.color.default_color)
            .centerInside()
            .into(this)
    }
}

fun ImageView.loadNoCorp(url: String?,radius:Int) {
    url?.let {
        // Corners are rounded after CenterInside, so they follow the fitted image rather than the
        // view edges.
        Glide.with(context).load(it).apply(RequestOptions().transform(CenterInside(), RoundedCorners(DensityUtil.dp2px(radius))))
            .placeholder(R.color.default_color)
            .error(R.color.default_color)
            .into(this)
    }
}

//加载圆形头像
fun ImageView.loadCircle(url: String?) {
    // A null URL skips the request, so the default avatar is not shown either.
    url?.let {
        Glide.with(context).load(it).apply(RequestOptions().centerCrop().circleCrop())
            .placeholder(R.drawable.voal_def_avatar)
            .error(R.drawable.voal_def_avatar)
            .into(this)
    }
}

//加载圆形(默认图可加)
fun ImageView.loadCircle(defRes: Int) {
    // Loads a local drawable and crops it to a circle, with no placeholder or error image set.
    Glide.with(context).load(defRes).apply(RequestOptions().centerCrop().circleCrop())
        .into(this)
}

//加载圆形(默认图可加)
fun ImageView.loadCircle(url: String?, defRes: Int) {
    url?.let {
        Glide.with(context).load(it).apply(RequestOptions().centerCrop().circleCrop())
            .placeholder(defRes)
            .error(defRes)
            .into(this)
    }
}

//加载圆形头像
fun ImageView.loadCircle(bmp: Bitmap) {
    // Bitmap source, so the circle crop runs with no placeholder or error image.
    Glide.with(context).load(bmp).apply(RequestOptions().centerCrop().circleCrop())
        .into(this)
}

//加载圆角图片
fun ImageView.load(bmp: Bitmap, radius: Int) {
    // CenterCrop runs before RoundedCorners, so the corners are cut on the already cropped image.
    // Reversing the order would crop the rounded edges away.
    Glide.with(context).load(bmp)
        .apply(
            RequestOptions()
                .transform(
                    //中间开始裁剪(无变形地方是中间)
                    CenterCrop(), RoundedCorners(DensityUtil.dp2px(radius))
                )
        )
        .into(this)
}

//加载图片(中间裁剪)
fun ImageView.load(bmp: Bitmap) {
    // Only CenterCrop is applied, so the bitmap fills the view with square corners.
    Glide.with(context).load(bmp)
        .apply(
            RequestOptions()
                .transform(
                    //中间开始裁剪(无变形地方是中间)
                    CenterCrop()
                )
        )
        .into(this)
}

//加载圆角图片
fun ImageView.load(url: String?, radius: Int) {
    url?.let {
        // The placeholder and error colour set before apply still hold, because the applied
        // options set only the transforms.
        Glide.with(context).load(it)
            .placeholder(R.color.default_color)
            .error(R.color.default_color)
            .apply(
                RequestOptions()
                    .transform(
                        //中间开始裁剪(无变形地方是中间)
                        CenterCrop(), RoundedCorners(DensityUtil.dp2px(radius))
                    )
            )
            .into(this)
    }
}

//加载圆角图片(可以自己加占位图，错误图)
fun ImageView.load(url: String?, radius: Int,errorRes: Int) {
    url?.let {
        // placeholder and error are each set twice. Glide keeps the later calls, so errorRes shows
        // both while loading and on failure, not the default colour.
        Glide.with(context).load(it)
            .placeholder(R.color.default_color)
            .error(R.color.default_color)
            .apply(
                RequestOptions()
                    .transform(
                        //中间开始裁剪(无变形地方是中间)
                        CenterCrop(), RoundedCorners(DensityUtil.dp2px(radius))

                    )
            )
            .placeholder(errorRes)
            .error(errorRes)
            .into(this)
    }
}

/**
 * Same crop-then-round chain as the Bitmap variant, for a drawable resource and with no
 * placeholder.
 */
fun ImageView.load(resId: Int, radius: Int) {
    Glide.with(context).load(resId)
            .apply(
                    RequestOptions()
                            .transform(
                                    //中间开始裁剪(无变形地方是中间)
                                    CenterCrop(), RoundedCorners(DensityUtil.dp2px(radius))

                            )
            )
            .into(this)

}


fun ImageView.load(resId: Int) {
    // Plain load with no transform or placeholder, so the ImageView's own scaleType decides how
    // the image fits.
    Glide.with(context).load(resId)
            .into(this)

}
