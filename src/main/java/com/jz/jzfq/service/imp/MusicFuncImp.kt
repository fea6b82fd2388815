/*
 * Declares the playback commands and queries that MusicService's binder implements; play takes a
 * URL and either starts or switches tracks.
 */
package com.jz.jzfq.service.imp

/**
* 音频播放服务接口
 */

interface MusicFuncImp {

    fun setCurPlayPosition(position: Long);

    fun getSpeed(): Float

    fun setSpeed(speed: Float)

    fun getDuration(): Long

    fun getCurrentPosition(): Int

    fun isPlaying(): Boolean

    /**
     * 开始、切换
     */
    fun play(url: String)

    /**
     * 停止
     */
    fun stop()

    /**
     * 暂停
     */
    fun pause()

    /**
     * 继续播放
     */
    fun resume()
}
