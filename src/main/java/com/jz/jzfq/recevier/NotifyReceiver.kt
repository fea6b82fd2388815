/*
 * Receives the media notification's button broadcasts and drives the shared AudioPlayerManager.
 * The play/pause action toggles playback based on isPlaying, and the close action pauses and
 * removes the notification.
 */
package com.jz.jzfq.recevier

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jz.jzfq.player.AudioPlayerManager
import com.jz.jzfq.player.NotifyManager

class NotifyReceiver : BroadcastReceiver() {
    companion object {
        val ACTION_PLAY_OR_PAUSE = "action_play_or_pause"
        val ACTION_CLOSE = "action_close"
    }

    override fun onReceive(context: Context?, intent: Intent) {
        val action = intent.action
        if (action == ACTION_PLAY_OR_PAUSE) {
            if (AudioPlayerManager.instance.isPlaying()) {
                AudioPlayerManager.instance.pause()
            } else {
                AudioPlayerManager.instance.resume()
            }
        } else if (action == ACTION_CLOSE) {
            // Pauses without updating the notification, since the next line closes it.
            AudioPlayerManager.instance.pause(isUpDateNotify = false)
            NotifyManager.instance.closeMediaNotify()
        }
    }
}
