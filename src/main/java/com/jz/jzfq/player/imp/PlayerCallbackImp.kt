/*
 * Callbacks for player state changes. Start, playing and pause pass the current AudioInfoBean; the
 * others pass nothing.
 */
package com.jz.jzfq.player.imp

import com.jz.jzfq.model.AudioInfoBean

interface PlayerCallbackImp {
    fun onPreStart(audioInfoBean: AudioInfoBean)
    fun onPlaying(audioInfoBean: AudioInfoBean)
    fun onPlayError()
    fun onPlayPause(audioInfoBean: AudioInfoBean)
    fun onPlayStop()
    fun onPlayFinish()
    fun onPlayReset()
}
