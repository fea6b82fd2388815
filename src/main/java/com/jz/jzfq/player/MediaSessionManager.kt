/*
 * Connects a system MediaSession to AudioPlayerManager. Transport callbacks from headset buttons,
 * the lock screen or system media controls are forwarded to the player, and the player's title,
 * cover, duration, position and speed are pushed back to the session. One lazily created instance
 * holds the session. init must run with a Service before updateMetaData or updatePlaybackState do
 * anything, and release clears the session so a later init can build a new one. The player counts
 * in seconds and the session in milliseconds, so values are scaled by 1000 in each direction.
 */
package com.jz.jzfq.player

import android.app.Service
import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.PlaybackState
import com.jz.jzfq.model.AudioInfoBean

/**
 * 媒体会话：让耳机线控、锁屏与系统媒体控制能控制播放，并显示当前音频信息
 */
class MediaSessionManager private constructor() {

    private var mediaSession: MediaSession? = null

    companion object {
        /**
         * Created on the first get() call by Kotlin's default synchronized lazy initializer.
         */
        private val instance: MediaSessionManager by lazy {
            MediaSessionManager()
        }

        fun get(): MediaSessionManager = instance

        /**
         * These actions are reported in every playback state. Controllers are not offered any
         * transport control that is missing from this mask.
         */
        private const val ACTIONS = PlaybackState.ACTION_PLAY or
                PlaybackState.ACTION_PAUSE or
                PlaybackState.ACTION_PLAY_PAUSE or
                PlaybackState.ACTION_SEEK_TO or
                PlaybackState.ACTION_STOP
    }

    fun init(service: Service) {
        // A second init is ignored while a session exists, so the first session stays in use until
        // release is called.
        if (mediaSession != null) return
        val session = MediaSession(service, "MusicService")
        session.setCallback(object : MediaSession.Callback() {
            override fun onPlay() {
                AudioPlayerManager.instance.resume()
            }

            override fun onPause() {
                AudioPlayerManager.instance.pause()
            }

            override fun onStop() {
                // Stop is mapped to a pause rather than a full stop of the player.
                AudioPlayerManager.instance.pause()
            }

            override fun onSeekTo(pos: Long) {
                // The session sends milliseconds and integer division turns them into seconds. For
                // example, 65999 ms seeks to 65 s.
                AudioPlayerManager.instance.setCurPlayPosition(pos / 1000)
            }
        })
        // setFlags is deprecated on newer platforms. The flags are still set here so media buttons
        // and transport controls route to this session on older versions.
        @Suppress("DEPRECATION")
        session.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS or MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS)
        // The session must be active to receive media button and transport events.
        session.isActive = true
        mediaSession = session
    }

    /**
     * 服务销毁时释放会话
     */
    fun release() {
        mediaSession?.release()
        mediaSession = null
    }

    /**
     * 更新当前播放的音频信息
     */
    fun updateMetaData(bean: AudioInfoBean) {
        // Before init or after release, this call does nothing.
        val session = mediaSession ?: return
        // Duration is stored in milliseconds: a cduration of 180 becomes 180000.
        val metadata = MediaMetadata.Builder()
            .putString(MediaMetadata.METADATA_KEY_TITLE, bean.cname)
            .putString(MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI, bean.ccover)
            .putLong(MediaMetadata.METADATA_KEY_DURATION, bean.cduration * 1000)
            .build()
        session.setMetadata(metadata)
        // The playback state is refreshed right after the metadata so position and play state
        // match the new track.
        updatePlaybackState()
    }

    /**
     * 更新播放状态（播放/暂停、进度、倍速）
     */
    fun updatePlaybackState() {
        val session = mediaSession ?: return
        val manager = AudioPlayerManager.instance
        val isPlaying = manager.isPlaying()
        val state = if (isPlaying) PlaybackState.STATE_PLAYING else PlaybackState.STATE_PAUSED
        // A speed of zero or less is reported as 1x. While paused, the reported speed is 0 so
        // controllers stop advancing the position.
        val speed = manager.getSpeed().let { if (it <= 0f) 1f else it }
        // The position goes in as milliseconds; for example, 42 s becomes 42000.
        session.setPlaybackState(
            PlaybackState.Builder()
                .setActions(ACTIONS)
                .setState(state, manager.getCurrentPosition() * 1000L, if (isPlaying) speed else 0f)
                .build()
        )
    }
}
