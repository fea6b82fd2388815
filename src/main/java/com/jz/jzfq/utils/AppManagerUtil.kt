/*
 * Opens this app's notification settings, and falls back to the app details page when that screen
 * cannot be started.
 */
package com.jz.jzfq.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * 应用管理相关：跳转系统设置
 */
object AppManagerUtil {

    /**
     * 跳转到本应用的通知设置页，不支持时跳转到应用详情页
     */
    fun gotoNotifySetting(context: Context?) {
        if (context == null) return
        val intent = Intent()
        // From Android O the public action and package extra are used; earlier releases get the
        // literal action string with package and uid extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", context.packageName)
            intent.putExtra("app_uid", context.applicationInfo.uid)
        }
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            //应用详情页
            val detail = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // Reached only when the first start throws; if this one fails too, the error is only
            // logged.
            detail.data = Uri.fromParts("package", context.packageName, null)
            detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(detail)
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }
}
