/*
 * One shared listener that resumes or pauses the audio player from the play button.
 */
package com.jz.jzfq.ui.play

import android.widget.CompoundButton
import com.jz.jzfq.player.AudioPlayerManager

/**
 * 播放页 播放/暂停 按钮：只响应用户点击（进度回调里会反复设置选中状态）
 */
object PlayCheckedChangeListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Only a pressed button counts, so setChecked calls made from code do not resume or pause
        // playback.
        if (!buttonView.isPressed) {
            return
        }
        if (isChecked) {
            AudioPlayerManager.instance.resume()
        } else {
            AudioPlayerManager.instance.pause()
        }
    }
}
