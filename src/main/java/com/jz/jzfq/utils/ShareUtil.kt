/*
 * Shares web links and images through the WeChat SDK. Link shares load an optional thumbnail on a
 * background thread, then build the message on the UI thread. Image shares draw a view into a
 * bitmap and scale it down for the thumbnail. Every path ends in send, and thumbnails are
 * recompressed to aim for 32KB.
 */
package com.jz.jzfq.utils

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import com.bumptech.glide.Glide
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.common.config.RunEnvironmentConfig
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream

/**
 * 微信分享：网页链接（好友/朋友圈）与图片（好友/朋友圈）
 */
object ShareUtil {

    /**
     * Thumbnail width in pixels; link thumbnails are center-cropped to 120 by 120.
     */
    private const val THUMB_SIZE = 120

    /**
     * 分享链接到朋友圈
     */
    fun shareWeChatFriend(act: Activity, title: String?, desc: String?, url: String?, img: String?) {
        // Goes to the timeline scene, while shareWeChat goes to the session scene.
        loadThumbAndShare(act, title, desc, url, img, SendMessageToWX.Req.WXSceneTimeline, null)
    }

    /**
     * 分享链接给微信好友（加载缩略图时显示加载框）
     */
    fun shareWeChat(act: BaseActivity<*>, title: String?, desc: String?, url: String?, img: String?) {
        act.showLoadingDialog()
        // The loading dialog is dismissed on the UI thread once the thumbnail attempt ends,
        // whether or not the thumbnail loaded.
        loadThumbAndShare(act, title, desc, url, img, SendMessageToWX.Req.WXSceneSession) {
            act.dismissLoadingDialog()
        }
    }

    /**
     * 把View 画成图片分享到朋友圈
     */
    fun shareImgWeChat(act: Activity, view: View) {
        shareImg(act, BitmapUtil.viewConversionBitmap(view), SendMessageToWX.Req.WXSceneTimeline)
    }

    /**
     * 把View 画成图片分享给微信好友
     */
    fun shareImgWeChatFriend(act: Activity, view: View) {
        shareImg(act, BitmapUtil.viewConversionBitmap(view), SendMessageToWX.Req.WXSceneSession)
    }

    private fun loadThumbAndShare(
        act: Activity, title: String?, desc: String?, url: String?, img: String?, scene: Int,
        onLoaded: (() -> Unit)?
    ) {
        // Glide's submit().get() blocks, so it runs on a plain thread rather than the UI thread.
        Thread {
            var thumb: Bitmap? = null
            if (!img.isNullOrEmpty()) {
                try {
                    thumb = Glide.with(act.applicationContext).asBitmap().load(img)
                        .centerCrop().submit(THUMB_SIZE, THUMB_SIZE).get()
                } catch (e: Exception) {
                    // A failed or missing image leaves thumb null, and the link is shared without
                    // a thumbnail.
                    e.printStackTrace()
                }
            }
            act.runOnUiThread {
                onLoaded?.invoke()
                shareWeb(act, title, desc, url, thumb, scene)
            }
        }.start()
    }

    private fun shareWeb(act: Activity, title: String?, desc: String?, url: String?, thumb: Bitmap?, scene: Int) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url ?: ""
        val msg = WXMediaMessage(webpage)
        msg.title = title ?: ""
        msg.description = desc ?: ""
        if (thumb != null) {
            msg.thumbData = bmpToByteArray(thumb)
        }
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        req.scene = scene
        send(act, req)
    }

    private fun shareImg(act: Activity, bmp: Bitmap, scene: Int) {
        val imgObj = WXImageObject(bmp)
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj
        // Width is fixed at 120 and the height keeps the aspect ratio, so a 1080x1920 bitmap gives
        // 120x213. Both maxOf guards prevent a division by zero and a zero-height bitmap.
        val thumb = Bitmap.createScaledBitmap(
            bmp, THUMB_SIZE, maxOf(1, THUMB_SIZE * bmp.height / maxOf(1, bmp.width)), true
        )
        msg.thumbData = bmpToByteArray(thumb)
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("img")
        req.message = msg
        req.scene = scene
        send(act, req)
    }

    private fun send(act: Activity, req: SendMessageToWX.Req) {
        // A client is created and registered with the configured app id for each share.
        val api = WXAPIFactory.createWXAPI(act, RunEnvironmentConfig.wechatAppId)
        api.registerApp(RunEnvironmentConfig.wechatAppId)
        api.sendReq(req)
    }

    /**
     * 微信缩略图不能超过32k
     */
    private fun bmpToByteArray(bmp: Bitmap): ByteArray {
        var quality = 90
        var bytes: ByteArray
        // Quality steps through 90, 80 and so on down to 20, stopping once the JPEG is at most
        // 32KB. If it is still larger at 20, that result is returned anyway.
        do {
            val output = ByteArrayOutputStream()
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output)
            bytes = output.toByteArray()
            quality -= 10
        } while (bytes.size > 32 * 1024 && quality > 10)
        return bytes
    }

    private fun buildTransaction(type: String): String {
        // Type plus the current milliseconds, giving each request its own transaction string.
        return type + System.currentTimeMillis()
    }
}
