/*
 * Callback contract for an audio player to report when it is prepared with a duration, playback
 * progress with position and speed, pause, stop, finish and error messages.
 */
package com.jz.jzfq.service.imp

interface PlayerCallbackImp {
    /**
     * 音频准备好
     */
    fun onPreStart(duration: Long)

    /**
     * 播放中的进度
     */
    fun onPlaying(curPosition: Int, duration: Long, speed: Float)

    /**
     * 播放结束
     */
    fun onFinish()

    /**
     * 暂停
     */
    fun onPause(curPosition: Int, duration: Long)

    /**
     * 停止
     */
    fun onStop()

    /**
     * 错误
     */
    fun onError(msg: String)
}
