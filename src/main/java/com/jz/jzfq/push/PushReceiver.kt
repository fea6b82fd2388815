/*
 * Handles JPush callbacks: arriving notifications and custom messages are only logged as JSON,
 * while opening a notification starts MainActivity in a new task with the notification extras
 * attached.
 */
package com.jz.jzfq.push

import android.content.Context
import android.content.Intent

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.jz.jzfq.ui.main.MainActivity
import com.melrenia.des.extension.toJson
import com.melrenia.des.utils.LogUtil
import org.json.JSONObject

class PushReceiver : JPushMessageReceiver() {
    private val TAG = "zjw_push"


    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage) {
        super.onNotifyMessageArrived(context, message)
        LogUtil.d(message.toJson())
    }


    /*********** 只能获取自定义消息相关数据，但通知栏内容不在此处处理 */
    override fun onMessage(context: Context?, customMessage: CustomMessage) {
        super.onMessage(context, customMessage)
        LogUtil.d(TAG, "自定义消息:" + customMessage.toJson())
    }


    // 打开通知后的处理操作
    override fun onNotifyMessageOpened(
        context: Context,
        notificationMessage: NotificationMessage
    ) {

        val mainIntent = Intent(context, MainActivity::class.java).apply {
            putExtra("intent_info", notificationMessage.notificationExtras)
            // the extras carry the route (intent_router, intent_id, intent_type) that MainActivity.checkRouter reads
            notificationMessage.notificationExtras?.let { runCatching { JSONObject(it) }.getOrNull() }?.let { o -> o.keys().forEach { k -> putExtra(k, o.optString(k)) } }
            // This assignment replaces any other flags; NEW_TASK is required because the
            // receiver's context is not an Activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(mainIntent)

    }
}
