/*
 * Shows a single ongoing progress notification while an update downloads, through one lazily
 * created shared instance. Each updateNotify call below 100 posts or replaces the notification
 * under a fixed ID, creating a low-importance channel first on Android O and later. A call with
 * 100 cancels it through close. close only acts after updateNotify has stored the
 * NotificationManager.
 */
package com.jz.jzfq.notify

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.jz.jzfq.R
import com.jz.jzfq.ui.splash.SplashActivity

class DownloadNotify {
    var notificationManager: NotificationManager? = null

    private val CHANNELID = "jz_download"
    private val NOTIFY_ID = 91015

    companion object {
        /**
         * Kotlin's default lazy mode is synchronized, so only one instance is created on first
         * access, even across threads.
         */
        val INSTANCE: DownloadNotify by lazy{DownloadNotify()}
    }

    fun updateNotify(context: Context, percent: Int) {
        // Only exactly 100 ends the notification; values such as 101 or -5 fall through and go to
        // setProgress unchanged.
        if (percent == 100) {
            close()
        } else {
            notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel(context)
            }
            val startAPPIntent = Intent(context, SplashActivity::class.java)
            startAPPIntent.action = Intent.ACTION_MAIN
            startAPPIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls, so
            // tapping the notification opens SplashActivity as a launcher entry.
            val mPendingIntent = PendingIntent.getActivity(
                context, 0, startAPPIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            val builder = NotificationCompat.Builder(context, CHANNELID)
            builder.setSmallIcon(R.mipmap.ic_launcher_round)
                .setOngoing(true)
                .setShowWhen(false)
                .setContentTitle("正在下载更新...")
                .setProgress(100, percent, false)
                .setContentIntent(mPendingIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            val publicNotification = builder.build()
            builder.setPublicVersion(publicNotification)
            publicNotification.visibility = NotificationCompat.VISIBILITY_PUBLIC
            // Reusing NOTIFY_ID replaces the earlier progress notification rather than adding
            // another.
            notificationManager?.notify(NOTIFY_ID, publicNotification)
        }
    }

    fun close() {
        notificationManager?.cancel(NOTIFY_ID)
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createChannel(context: Context) {
        val manager = NotificationManagerCompat.from(context)
        // Returns early when the channel already exists, because recreating a channel cannot
        // change its importance.
        val mChannel = manager.getNotificationChannel(CHANNELID)
        if (mChannel != null) {
            return
        }
        val name = context.getString(R.string.app_name)
        val description = context.getString(R.string.app_name)
        val importance = NotificationManager.IMPORTANCE_LOW
        val channel = NotificationChannel(CHANNELID, name, importance)
        channel.description = description
        channel.enableVibration(false)
        channel.enableLights(false)
        manager.createNotificationChannel(channel)
    }
}
